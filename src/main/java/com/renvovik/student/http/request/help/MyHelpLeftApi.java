/*
 * Requests a page of "order/list/page/me/receive", paged by a lastId cursor and a pageSize that
 * default to 0; getters read them and setters return this for chaining.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class MyHelpLeftApi implements IRequestApi {
    private int lastId;
    private int pageSize;

    public int getLastId() {
        return lastId;
    }

    public MyHelpLeftApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public MyHelpLeftApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "order/list/page/me/receive";
    }
}
