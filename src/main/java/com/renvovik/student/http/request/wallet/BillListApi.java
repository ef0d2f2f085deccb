/*
 * Paged request for the v2/bill list; unlike the user-home requests, its fixed path holds no user
 * id, and it has getters as well as chaining setters for lastId and pageSize.
 */
package com.renvovik.student.http.request.wallet;

import com.hjq.http.config.IRequestApi;

public class BillListApi implements IRequestApi {
    /** 页面起始id */
    private int lastId;
    /** 每页数量 */
    private int pageSize;

    public int getLastId() {
        return lastId;
    }

    public BillListApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public BillListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "v2/bill";
    }


}
