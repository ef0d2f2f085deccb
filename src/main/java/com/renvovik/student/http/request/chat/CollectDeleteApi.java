/*
 * Targets the same "collect" path as CollectApi but carries only a feedId, which defaults to 0.
 */
package com.renvovik.student.http.request.chat;

import com.hjq.http.config.IRequestApi;

public
class CollectDeleteApi implements IRequestApi {
    private int feedId;

    public CollectDeleteApi setFeedId(int feedId) {
        this.feedId = feedId;
        return this;
    }

    @Override
    public String getApi() {
        return "collect";
    }
}
