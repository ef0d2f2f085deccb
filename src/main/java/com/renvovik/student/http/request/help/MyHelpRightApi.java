/*
 * Has the same shape as MyHelpLeftApi but targets "order/list/page/me/pay": lastId and pageSize
 * ints with getters and chaining setters, both 0 until set.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class MyHelpRightApi implements IRequestApi {
    private int lastId;
    private int pageSize;

    public int getLastId() {
        return lastId;
    }

    public MyHelpRightApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public MyHelpRightApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "order/list/page/me/pay";
    }
}
