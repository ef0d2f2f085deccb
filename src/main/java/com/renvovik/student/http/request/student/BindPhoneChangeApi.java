/*
 * Carries the current phone and its code, plus the new phone and its code, for "modifyBindPhone".
 * Each setter returns this, and all four strings stay null until set.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: BindPhoneChangeApi
 * @Description: 更换绑定手机号的接口
 */
public class BindPhoneChangeApi implements IRequestApi {

    /** 原手机号*/
    private String phone;

    /** 原手机验证码*/
    private String code;

    /** 需要绑定的手机号*/
    private String changePhone;

    /** 需要绑定的验证码*/
    private String changeCode;

    public BindPhoneChangeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public BindPhoneChangeApi setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * changePhone and changeCode pair with each other just as phone and code do, so mixing up the
     * setter calls would pair old and new values wrongly.
     */
    public BindPhoneChangeApi setChangePhone(String changePhone) {
        this.changePhone = changePhone;
        return this;
    }

    public BindPhoneChangeApi setChangeCode(String changeCode) {
        this.changeCode = changeCode;
        return this;
    }

    @Override
    public String getApi() {
        return "modifyBindPhone";
    }

}
