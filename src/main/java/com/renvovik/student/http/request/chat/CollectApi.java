/*
 * Describes a paged request to the "collect" path using lastId and pageSize, both ints that stay 0
 * until their chaining setters assign them.
 */
package com.renvovik.student.http.request.chat;

import com.hjq.http.config.IRequestApi;

public
class CollectApi implements IRequestApi {

    private int lastId;
    private int pageSize;

    public CollectApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public CollectApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "collect";
    }
}
