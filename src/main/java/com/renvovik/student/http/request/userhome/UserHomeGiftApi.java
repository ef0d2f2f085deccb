/*
 * Paged request for a user's gift list; getApi puts the current userId into
 * personal/{userId}/gift, so userId 12 gives personal/12/gift, while lastId and pageSize stay 0
 * unless set.
 */
package com.renvovik.student.http.request.userhome;

import com.hjq.http.config.IRequestApi;

public class UserHomeGiftApi implements IRequestApi {
    @Override
    public String getApi() {
        return "personal/" + userId + "/gift";
    }
    /** 用户id */
    private int userId;
    /** 页面起始id */
    private int lastId;
    /** 每页数量 */
    private int pageSize;

    public UserHomeGiftApi(int userId) {
        this.userId = userId;
    }

    public UserHomeGiftApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public UserHomeGiftApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public UserHomeGiftApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }


}
