/*
 * Points a request at the "schoolAuth" path with no fields to send; PostAuthInfoStudentApi returns
 * the same path but carries data.
 */
package com.renvovik.student.http.request.set;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: AuthStudentInfoApi
 * @Description: 获取学生信息的接口
 */
public class AuthStudentInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "schoolAuth";
    }

}
