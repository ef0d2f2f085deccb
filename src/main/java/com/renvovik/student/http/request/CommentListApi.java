/*
 * Holds the feed id, last id and page size for a comment list request and names its path
 * "comment". Each setter returns this, so the calls can be chained.
 */
package com.renvovik.student.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 评论列表
 */
public class CommentListApi implements IRequestApi {

    private int feedId;

    private int lastId;

    private int pageSize;

    public CommentListApi setFeedId(int feedId) {
        this.feedId = feedId;
        return this;
    }

    public CommentListApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public CommentListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "comment";
    }
}
