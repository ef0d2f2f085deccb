/*
 * Paged request for a user's fans list, with lastId as the page start and pageSize as the page
 * count; the setters return this for chaining.
 */
package com.renvovik.student.http.request.userhome;

import com.hjq.http.config.IRequestApi;

public class PersonalFansApi implements IRequestApi {
    @Override
    public String getApi() {
        // userId is read when getApi is called, so userId 7 gives personal/7/fans even if it was
        // changed after the constructor.
        return "personal/" + userId + "/fans";
    }
    /** 用户id */
    private int userId;
    /** 页面起始id */
    private int lastId;
    /** 每页数量 */
    private int pageSize;

    public PersonalFansApi(int userId) {
        this.userId = userId;
    }

    public PersonalFansApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public PersonalFansApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public PersonalFansApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
