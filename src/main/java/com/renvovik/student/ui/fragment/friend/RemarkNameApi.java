/*
 * Describes the request that sets a remark name for another user: chained setters fill the name
 * and the target user id, and getApi supplies the relative endpoint path the http library
 * requests.
 */
package com.renvovik.student.ui.fragment.friend;

import com.hjq.http.config.IRequestApi;

public class RemarkNameApi implements IRequestApi {

    private String remarkName;
    private int targetUserId;

    public String getRemarkName() {
        return remarkName;
    }

    public RemarkNameApi setRemarkName(String remarkName) {
        this.remarkName = remarkName;
        return this;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public RemarkNameApi setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "userInfo/remarkName";
    }


}
