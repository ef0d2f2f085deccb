/*
 * Builds a request for the "at" path, carrying a lastId cursor and a pageSize; the setters return
 * this so calls chain, and unset fields stay 0.
 */
package com.renvovik.student.http.request.chat;

import com.hjq.http.config.IRequestApi;

public class ATApi implements IRequestApi {

    private int lastId;
    private int pageSize;

    public ATApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public ATApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "at";
    }
}
