/*
 * Request for the bindOrNotifyPassword endpoint, built by chaining, since each setter returns
 * this; the verification code, plaintext password and SMS type are set in one expression before
 * the request is sent.
 */
package com.renvovik.student.http.request.userhome;

import com.hjq.http.config.IRequestApi;

public class BindPasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "bindOrNotifyPassword";
    }

    /** 验证码 */
    private String code;
    /** 密码明文 */
    private String password;
    /** 短信内容类型 */
    private int smsType;

    public BindPasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public BindPasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public BindPasswordApi setSmsType(int smsType) {
        this.smsType = smsType;
        return this;
    }
}
