/*
 * Holds the values for an automatic login on the "login/auto" path: token, op token, operator,
 * client id and a platform number. Each setter stores one field and returns this for chaining.
 * Strings that are never set stay null and platform stays 0.
 */
package com.renvovik.student.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * @Description 登录
 */
public final class LoginApi  implements IRequestApi  {

    private String token;

    private String opToken;

    private String operator;

    private String clientId;

    private int platform;

    public LoginApi setToken(String token) {
        this.token = token;
        return this;
    }

    public LoginApi setOpToken(String opToken) {
        this.opToken = opToken;
        return this;
    }

    /**
     * setOperatorn stores the operator field.
     */
    public LoginApi setOperatorn(String operator) {
        this.operator = operator;
        return this;
    }

    public LoginApi setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public LoginApi setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    @Override
    public String getApi() {
        return "login/auto";
    }
}
