/*
 * Carries phone, code, client id and platform for the "login/phoneCode" request, each set through
 * a setter that returns this for chaining.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: LoginPhoneCodeApi
 * @Description: 手机号登录的接口
 */
public class LoginPhoneCodeApi implements IRequestApi {

    private String phone;
    private String code;
    private String clientId;
    private int platform;

    public LoginPhoneCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LoginPhoneCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginPhoneCodeApi setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * platform is an int, so an unset platform holds 0 rather than null, unlike the three String
     * fields.
     */
    public LoginPhoneCodeApi setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    @Override
    public String getApi() {
        return "login/phoneCode";
    }
}
