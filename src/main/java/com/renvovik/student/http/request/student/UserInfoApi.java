/*
 * Carries one code string for a request to the "school" path; the setter returns this, and there
 * is no getter.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: UserInfoApi
 * @Description: 获取个人信息的接口
 */
public class UserInfoApi implements IRequestApi {

    private String code;

    public UserInfoApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "school";
    }
}
