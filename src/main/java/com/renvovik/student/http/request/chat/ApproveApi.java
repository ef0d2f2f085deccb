/*
 * Builds a paged request for the "approve" path; setLastId and setPageSize each return this so
 * calls chain, and values that are never set default to 0.
 */
package com.renvovik.student.http.request.chat;

import com.hjq.http.config.IRequestApi;

public class ApproveApi implements IRequestApi {

    private int lastId;
    private int pageSize;

    public ApproveApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public ApproveApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "approve";
    }
}
