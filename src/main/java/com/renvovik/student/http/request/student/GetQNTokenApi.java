/*
 * Asks "qiniu/token" for a token, carrying one int, isPrivate, that stays 0 unless setIsPrivate
 * changes it.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: GetQNTokenApi
 * @Description: 获取七牛云的token的接口
 */
public class GetQNTokenApi implements IRequestApi {

    private int isPrivate = 0;

    public GetQNTokenApi setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
        return this;
    }

    @Override
    public String getApi() {
        return "qiniu/token";
    }
}
