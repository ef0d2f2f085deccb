/*
 * Holds the id of the user to follow for the "follow" path. setFolloweeUserId returns this for
 * chaining, and the id stays 0 if it is never set.
 */
package com.renvovik.student.http.request.approve;

import com.hjq.http.config.IRequestApi;

public class FollowApi implements IRequestApi {

    private int followeeUserId;

    public int getFolloweeUserId() {
        return followeeUserId;
    }

    public FollowApi setFolloweeUserId(int followeeUserId) {
        this.followeeUserId = followeeUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "follow";
    }
}
