/*
 * Holds the account, password, client id and platform for an account login on the "login/account"
 * path. Each setter returns this for chaining, and platform stays 0 if it is never set.
 */
package com.renvovik.student.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * @Description 账号登录
 */
public final class LoginPasswordApi implements IRequestApi {

    private String account;

    private String password;

    private String clientId;

    private int platform;

    /**
     * setAccCount stores the account field.
     */
    public LoginPasswordApi setAccCount(String account) {
        this.account = account;
        return this;
    }

    public LoginPasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginPasswordApi setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public LoginPasswordApi setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    @Override
    public String getApi() {
        return "login/account";
    }
}
