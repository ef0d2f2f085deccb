/*
 * Holds lastId and pageSize for a paged "order/list/page/pay" request; each has a getter and a
 * chaining setter, and both read 0 until assigned.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class HelpSecondRightApi implements IRequestApi {
    private int lastId;
    private int pageSize;

    public int getLastId() {
        return lastId;
    }

    public HelpSecondRightApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public HelpSecondRightApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "order/list/page/pay";
    }
}
