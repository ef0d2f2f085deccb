/*
 * Builds a paged request for "order/list/page/receive" from lastId and pageSize, with a getter for
 * each and setters that return this; both ints default to 0.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class HelpSecondLeftApi implements IRequestApi {
    private int lastId;
    private int pageSize;

    public int getLastId() {
        return lastId;
    }

    public HelpSecondLeftApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public HelpSecondLeftApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "order/list/page/receive";
    }
}
