package com.renvovik.student.wxapi;

/**
 * The WeChat Pay order the server prepares (recharge/wechat, v2/order/pay/wechat): the fields of
 * a PayReq.
 */
public class WxPayBean {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonce;
    private String timeStamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
