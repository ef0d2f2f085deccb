/*
 * Request for the modifyPassword endpoint, carrying the old and new passwords as plain strings;
 * the setters return this for chaining, and any field left unset stays null.
 */
package com.renvovik.student.http.request.userhome;

import com.hjq.http.config.IRequestApi;

public class ModifyPasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return  "modifyPassword";
    }
    /** 旧密码明文 */
    private String oldPassword;
    /** 新密码明文 */
    private String newPassword;

    public ModifyPasswordApi setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }

    public ModifyPasswordApi setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

}
