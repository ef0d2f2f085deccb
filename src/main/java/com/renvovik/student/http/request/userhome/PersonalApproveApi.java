/*
 * Paged request for one user's approve list. getApi builds the path from userId each time it runs,
 * so calling setUserId after construction changes the target; userId 42 gives personal/42/approve.
 */
package com.renvovik.student.http.request.userhome;

import com.hjq.http.config.IRequestApi;

public class PersonalApproveApi implements IRequestApi {

    @Override
    public String getApi() {
        return "personal/" + userId + "/approve";
    }

    /** 用户id */
    private int userId;
    /** 页面起始id */
    private int lastId;
    /** 每页数量 */
    private int pageSize;

    public PersonalApproveApi(int userId) {
        this.userId = userId;
    }

    public PersonalApproveApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    /**
     * If lastId and pageSize are never set, both stay 0.
     */
    public PersonalApproveApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public PersonalApproveApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
