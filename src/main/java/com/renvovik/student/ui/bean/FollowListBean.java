/*
 * Holds followed users in groups. Each ListBeanX has a title and the users under it as ListBean
 * entries, and each ListBean wraps a UserInfoBean. Lists stay null until set.
 */
package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * The users the signed-in user follows, grouped by the first letter of their name.
 */
public class FollowListBean {
    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    public static class ListBeanX {
        /**
         * Group heading. Groups come in the order the outer list holds them.
         */
        private String title;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Wraps the user one level deeper, so a reader goes from group to entry and then calls
         * getUserInfo.
         */
        public static class ListBean {
            private UserInfoBean userInfo;

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfoBean userInfo) {
                this.userInfo = userInfo;
            }
        }
    }
}
