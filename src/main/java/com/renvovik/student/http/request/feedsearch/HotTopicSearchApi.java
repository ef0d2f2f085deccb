/*
 * Builds a keyword search for "feed/search/tag" that pages by pageSize only, with no lastId
 * cursor; keyword is null and pageSize is 0 until set.
 */
package com.renvovik.student.http.request.feedsearch;

import com.hjq.http.config.IRequestApi;

public
class HotTopicSearchApi implements IRequestApi {
    private String keyword;
    private int pageSize;

    public HotTopicSearchApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public HotTopicSearchApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "feed/search/tag";
    }
}
