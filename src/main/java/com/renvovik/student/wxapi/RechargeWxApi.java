/*
 * Describes a request to the recharge/wechat endpoint, holding a coin value that is set through a
 * setter returning this request.
 */
package com.renvovik.student.wxapi;

import com.hjq.http.config.IRequestApi;

/**
 * 充值微信api
 */
public class RechargeWxApi implements IRequestApi {
    private int coin;

    public int getCoin() {
        return coin;
    }

    /**
     * Returns this object, so the setter can be chained straight into the request call.
     */
    public RechargeWxApi setCoin(int coin) {
        this.coin = coin;
        return this;
    }


    @Override
    public String getApi() {
        return "recharge/wechat";
    }

}
