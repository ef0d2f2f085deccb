/*
 * Carries one mail address for the "msg/sendMailCode" request; the setter returns this, and there
 * is no getter.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: SendMailCodeApi
 * @Description: 邮箱验证码的接口
 */
public class SendMailCodeApi implements IRequestApi {

    private String mail;


    public SendMailCodeApi setMail(String mail) {
        this.mail = mail;
        return this;
    }

    @Override
    public String getApi() {
        return "msg/sendMailCode";
    }
}
