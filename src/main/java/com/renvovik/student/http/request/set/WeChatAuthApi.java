/*
 * Carries an authorization token and an open id for the "bindWeChat" request. Both setters return
 * this for chaining, and neither field has a getter.
 */
package com.renvovik.student.http.request.set;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: WeChatAuthApi
 * @Description: 微信授权的接口
 */
public class WeChatAuthApi implements IRequestApi {

    /** 授权token */
    private String token;
    /** 微信号的id */
    private String openId;

    public WeChatAuthApi setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public WeChatAuthApi setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String getApi() {
        return "bindWeChat";
    }

}
