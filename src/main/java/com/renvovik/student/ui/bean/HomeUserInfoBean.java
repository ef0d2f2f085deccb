/*
 * Carries the header of a user's home page: id, display texts and three counters. The outer class
 * and its CountBean both implement Serializable, so the whole header can be written with Java
 * serialization; a nested type without it would make that throw NotSerializableException once
 * count is set.
 */
package com.renvovik.student.ui.bean;

import java.io.Serializable;

/**
 * A user's home page header.
 */
public class HomeUserInfoBean implements Serializable {
    private int id;
    private String nickname;
    private String avatar;
    private String coverUrl;
    private String schoolName;
    private String introduction;
    /**
     * Null until set; callers reading getCount().getFans() must check it first.
     */
    private CountBean count;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public CountBean getCount() {
        return count;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    /**
     * Separate from UserInfoBean.CountBean although it holds the same three counters, so one
     * cannot be assigned to the other; values must be copied field by field.
     */
    public static class CountBean implements Serializable {
        private int approve;
        private int fans;
        private int follow;

        public int getApprove() {
            return approve;
        }

        public void setApprove(int approve) {
            this.approve = approve;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }
    }
}
