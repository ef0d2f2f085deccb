package com.renvovik.student.ui.bean;

/**
 * Follow status of the signed-in user towards another: -1 self, 0 none, 1 following, 2 mutual.
 */
public class FllowStatusBean {
    private int followStatus;

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
