/*
 * Describes a paged request to the "gift" path; lastId and pageSize are plain ints set by setters
 * that return this for chaining.
 */
package com.renvovik.student.http.request.chat;

import com.hjq.http.config.IRequestApi;

public
class GiftApi implements IRequestApi {

    private int lastId;
    private int pageSize;

    public GiftApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public GiftApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "gift";
    }
}
