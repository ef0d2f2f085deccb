/*
 * Paged request for a user's feed at personal/{userId}/feed. The constructor requires the user id,
 * setUserId can retarget it later, and lastId and pageSize, both 0 until set, drive paging.
 */
package com.renvovik.student.http.request.userhome;

import com.hjq.http.config.IRequestApi;

public class UserHomeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "personal/" + userId + "/feed";
    }
    /** 用户id */
    private int userId;
    /** 页面起始id */
    private int lastId;
    /** 每页数量 */
    private int pageSize;

    public UserHomeApi(int userId) {
        this.userId = userId;
    }

    public UserHomeApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public UserHomeApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public UserHomeApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
