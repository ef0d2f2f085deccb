/*
 * Holds a feed id for the "gift" path. setFeedId returns this so it can be chained, and the id is
 * 0 until it is set.
 */
package com.renvovik.student.http.request.approve;

import com.hjq.http.config.IRequestApi;

/**
 * @Description 打赏记录
 */
public class GiftListApi implements IRequestApi {

    private int feedId;

    public int getFeedId() {
        return feedId;
    }

    public GiftListApi setFeedId(int feedId) {
        this.feedId = feedId;
        return this;
    }

    @Override
    public String getApi() {
        return "gift";
    }
}
