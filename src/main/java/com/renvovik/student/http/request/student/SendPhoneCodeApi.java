/*
 * Carries a phone number and smsType for "msg/sendPhoneCode"; smsType starts at 0 unless
 * setSmsType is called.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: SendPhoneCodeApi
 * @Description: 手机号验证码的接口
 */
public class SendPhoneCodeApi implements IRequestApi {

    private String phone;

    /**
     * The explicit 0 equals Java's int default, so dropping the initializer would not change the
     * starting value.
     */
    private int smsType = 0;


    public SendPhoneCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SendPhoneCodeApi setSmsType(int smsType) {
        this.smsType = smsType;
        return this;
    }

    @Override
    public String getApi() {
        return "msg/sendPhoneCode";
    }
}
