/*
 * Holds one page of likers for a post. Each ListBean pairs a like id and follow status with a
 * UserInfo. It reports a fixed view type, so the multi-type SameRecyclerAdapter draws every entry
 * with its approve layout.
 */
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

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One like: its id, the liker and whether the viewer follows them. */
    public static class ListBean implements MultiItemEntity {

        /**
         * Id of the like record, not of the user; the liker's id is inside userInfo.
         */
        private int id;
        private int followStatus;
        private UserInfo userInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Returns the constant SameRecyclerAdapter.TYPE_APPROVE whatever the data holds, so every
         * liker row shares one layout. There is no field or setter that could change it.
         */
        @Override
        public int getItemType() {
            return SameRecyclerAdapter.TYPE_APPROVE;
        }
    }

    public static class UserInfo {

        private int id;
        private String nickname;
        private String avatar;
        /**
         * Viewer's own remark for this user, held beside the nickname rather than replacing it.
         */
        private String remarkName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }
    }
}
