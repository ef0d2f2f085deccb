package com.renvovik.student.http.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * The server's answer envelope: {"success": "true"|"false", "code": "...", "message": "...",
 * "data": ...}. A request succeeds when success is "true"; otherwise code names the reason
 * (e.g. NOT_AUTH_SCHOOL, NOT_REAL_NAME_AUTH) and message says it for the user.
 */
public class HttpData<T> {

    private String success;
    private String code;
    private String message;
    private T data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** True when the server reported success. */
    @JSONField(serialize = false)
    public boolean isRequestSucceed() {
        return "true".equalsIgnoreCase(success);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
