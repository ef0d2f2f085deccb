/*
 * Holds the blocked-user list as UserInfo entries, each with an id, nickname, avatar and school
 * name. The list stays null until set.
 */
package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * The users the signed-in user has blocked.
 */
public class BlackListBean {
    private List<UserInfo> list;

    public List<UserInfo> getList() {
        return list;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
    }

    public static class UserInfo {
        private int id;
        private String nickname;
        private String avatar;
        /**
         * School name shown with each blocked user. Unlike the other user types here, this one
         * carries no remark name.
         */
        private String schoolName;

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

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }
}
