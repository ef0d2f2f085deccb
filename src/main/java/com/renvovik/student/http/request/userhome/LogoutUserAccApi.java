/*
 * Request for the logout/user endpoint, carrying the logout phone info and the SMS code; both
 * setters return this, so they can be chained.
 */
package com.renvovik.student.http.request.userhome;

import com.hjq.http.config.IRequestApi;

public class LogoutUserAccApi implements IRequestApi {

    @Override
    public String getApi() {
        return "logout/user";
    }

    /** 注销电话  */
    private String logoutInfo;
    /** 用户手机验证码 */
    private String logoutCode;

    public LogoutUserAccApi setLogoutInfo(String logoutInfo) {
        this.logoutInfo = logoutInfo;
        return this;
    }

    public LogoutUserAccApi setLogoutCode(String logoutCode) {
        this.logoutCode = logoutCode;
        return this;
    }

}
