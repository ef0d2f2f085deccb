/*
 * Builds a keyword search against "feed/search/userInfo", paged by lastId and pageSize. The
 * setters chain by returning this; an unset keyword is null and unset paging values are 0.
 */
package com.renvovik.student.http.request.feedsearch;

import com.hjq.http.config.IRequestApi;

/**
 * 搜索好友
 */
public
class FriendSearchApi implements IRequestApi {
    private String keyword;
    private int lastId;
    private int pageSize;

    public FriendSearchApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public FriendSearchApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public FriendSearchApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "feed/search/userInfo";
    }
}
