/*
 * Builds the path from the feed id, so feed 5 gives "feed/5/approve", and also holds a last id and
 * a page size. The feed id comes from the constructor, but setFeedid can replace it later.
 */
package com.renvovik.student.http.request.approve;

import com.hjq.http.config.IRequestApi;

public class ApproveListApi implements IRequestApi {

    private int feedid;

    private int lastId;

    private int pageSize;

    public ApproveListApi(int feedid) {
        this.feedid = feedid;
    }

    /**
     * The path is rebuilt from the current feedid on each call, so it follows the latest setFeedid
     * value. Last id and page size are not part of the path, and both stay 0 until set.
     */
    @Override
    public String getApi() {
        return "feed/"+feedid+"/approve";
    }

    public int getFeedid() {
        return feedid;
    }

    public ApproveListApi setFeedid(int feedid) {
        this.feedid = feedid;
        return this;
    }

    public int getLastId() {
        return lastId;
    }

    public ApproveListApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ApproveListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
