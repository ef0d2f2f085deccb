/*
 * Puts the feed id given at construction into the path, so feed 42 gives "feed/42".
 */
package com.renvovik.student.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 帖子详情
 */
public class FeedDetailApi implements IRequestApi {

    private int feedId;

    public FeedDetailApi(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public String getApi() {
        return "feed/" + feedId;
    }
}
