/*
 * Builds a "feed/search" request from a type, a keyword and the paging values lastId and pageSize.
 * Each setter returns this, so a request can be built in one chain; keyword stays null and the
 * ints stay 0 until set.
 */
package com.renvovik.student.http.request.feedsearch;

import com.hjq.http.config.IRequestApi;

public
class FeedSearchApi implements IRequestApi {
    private int type;
    private String keyword;
    private int lastId;
    private int pageSize;

    public FeedSearchApi setType(int type) {
        this.type = type;
        return this;
    }

    public FeedSearchApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public FeedSearchApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public FeedSearchApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "feed/search";
    }
}
