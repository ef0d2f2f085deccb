/*
 * Paged request whose path, personal/{userId}/follow, is rebuilt from the current userId on each
 * getApi call, so userId 5 gives personal/5/follow; lastId marks the page start and pageSize the
 * count.
 */
package com.renvovik.student.http.request.userhome;

import com.hjq.http.config.IRequestApi;

public class PersonalFllowApi implements IRequestApi {
    @Override
    public String getApi() {
        return "personal/" + userId + "/follow";
    }
    /** 用户id */
    private int userId;
    /** 页面起始id */
    private int lastId;
    /** 每页数量 */
    private int pageSize;

    public PersonalFllowApi(int userId) {
        this.userId = userId;
    }

    public PersonalFllowApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public PersonalFllowApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public PersonalFllowApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
