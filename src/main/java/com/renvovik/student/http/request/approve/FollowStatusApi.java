/*
 * Puts the target user id given at construction into the path, so user 12 gives "follow/12". No
 * setter changes the id afterward.
 */
package com.renvovik.student.http.request.approve;

import com.hjq.http.config.IRequestApi;

public class FollowStatusApi  implements IRequestApi {

    private int  targetUserId;

    public FollowStatusApi(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public String getApi() {
        return "follow/"+targetUserId;
    }
}
