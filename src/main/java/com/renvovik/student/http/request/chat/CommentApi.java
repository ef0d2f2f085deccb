/*
 * Builds a paged request for "comment/receive", holding a lastId cursor and a pageSize that
 * default to 0 and are set through chainable setters.
 */
package com.renvovik.student.http.request.chat;

import com.hjq.http.config.IRequestApi;

public
class CommentApi implements IRequestApi {

    private int lastId;
    private int pageSize;

    public CommentApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public CommentApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "comment/receive";
    }
}
