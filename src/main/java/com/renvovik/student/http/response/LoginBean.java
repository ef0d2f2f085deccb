/*
 * Response type holding the user token, which can only be read, since the class has no setter.
 */
package com.renvovik.student.http.response;

public final class LoginBean {

    /** 用户token */
    private String token;

    public String getToken() {
        return token;
    }
}
