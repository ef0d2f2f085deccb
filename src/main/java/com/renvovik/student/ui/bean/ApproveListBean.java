package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;

import java.util.List;

/**
 * The users who liked a post, each with the viewer's follow status towards them.
 */
public class ApproveListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements MultiItemEntity {

        private int id;
        /** -1 self, 0 not followed, 1 followed, 2 mutual */
        private int followStatus;
        private UserInfoBean userInfo;

        public int getId() {
            return id;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        @Override
        public int getItemType() {
            return SameRecyclerAdapter.TYPE_APPROVE;
        }
    }
}
