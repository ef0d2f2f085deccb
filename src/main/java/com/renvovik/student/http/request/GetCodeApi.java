/*
 * Holds a phone number for the "code/get" path; setPhone returns this so it can be chained onto
 * construction.
 */
package com.renvovik.student.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * @Description 获取验证码
 */
public final class GetCodeApi implements IRequestApi {

    private String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "code/get";
    }
}
