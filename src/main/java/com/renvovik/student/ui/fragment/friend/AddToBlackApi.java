/*
 * Request description for the blacklist endpoint, carrying the id of the user to block; the setter
 * returns this so calls can be chained.
 */
package com.renvovik.student.ui.fragment.friend;

import com.hjq.http.config.IRequestApi;

public class AddToBlackApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/blackList";
    }
    /** 目标用户id */
    private  int targetUserId;

    public int getTargetUserId() {
        return targetUserId;
    }

    public AddToBlackApi setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
        return this;
    }
}
