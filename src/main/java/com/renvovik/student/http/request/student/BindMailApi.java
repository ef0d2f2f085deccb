/*
 * Carries a mail address and a code for the "bindMail" request. Each setter returns this, so both
 * values can be set in one chain.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: BindMailApi
 * @Description: 绑定邮箱的接口
 */
public class BindMailApi implements IRequestApi {

    private String mail;
    private String code;

    public BindMailApi setMail(String mail) {
        this.mail = mail;
        return this;
    }

    public BindMailApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "bindMail";
    }
}
