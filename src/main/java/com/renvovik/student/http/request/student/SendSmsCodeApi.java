/*
 * Carries a phone number and smsType for "msg/sendSmsCode", a path distinct from
 * SendPhoneCodeApi's even though the fields match.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: SendSmsCodeApi
 * @Description: 手机号验证码的接口
 */
public class SendSmsCodeApi implements IRequestApi {

    private String phone;

    /**
     * There is no initializer, yet smsType still holds 0, Java's int default, until setSmsType
     * runs.
     */
    private int smsType;


    public SendSmsCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SendSmsCodeApi setSmsType(int smsType) {
        this.smsType = smsType;
        return this;
    }

    @Override
    public String getApi() {
        return "msg/sendSmsCode";
    }
}
