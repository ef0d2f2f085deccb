/*
 * Builds a paged request for the "coupon" path from lastId and pageSize, ints that default to 0
 * and are set through chaining setters.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class DaiJQApi implements IRequestApi {

    private int lastId;
    private int pageSize;

    public DaiJQApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public DaiJQApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "coupon";
    }
}
