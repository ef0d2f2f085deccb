package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;

import java.util.List;

/**
 * A page of the users who liked a post.
 */
public class ApproveListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** One like: its id, the liker and whether the viewer follows them. */
    public static class ListBean implements MultiItemEntity {

        private int id;
        private int followStatus;
        private UserInfo userInfo;

        public int getId() {
            return id;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        @Override
        public int getItemType() {
            return SameRecyclerAdapter.TYPE_APPROVE;
        }
    }

    public static class UserInfo {

        private int id;
        private String nickname;
        private String avatar;
        private String remarkName;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRemarkName() {
            return remarkName;
        }
    }
}
