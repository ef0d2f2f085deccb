/*
 * Describes a request to the recharge/alipay endpoint, holding a coin value that is set through a
 * setter returning this request.
 */
package com.renvovik.student.wxapi;

import com.hjq.http.config.IRequestApi;

/**
 * 充值阿里api
 */
public class RechargeAliApi implements IRequestApi {
    private int coin;

    public int getCoin() {
        return coin;
    }

    /**
     * Returns this object, so the setter can be chained straight into the request call.
     */
    public RechargeAliApi setCoin(int coin) {
        this.coin = coin;
        return this;
    }

    @Override
    public String getApi() {
        return "recharge/alipay";
    }

}
