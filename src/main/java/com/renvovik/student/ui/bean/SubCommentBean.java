/*
 * Models one reply under a comment: its text, time, like state and two user records. The nested
 * UserInfoBean shadows the package's top-level UserInfoBean inside this class, so the userInfo
 * field is the smaller nested type with only id, names and avatar. ReplyUserInfoBean has the same
 * shape without the avatar. Neither the outer class nor its nested types implement Serializable,
 * so none of them can go through Java serialization.
 */
package com.renvovik.student.ui.bean;

/**
 * A reply to a comment, with its author and the author of the comment it answers.
 */
public class SubCommentBean {
    private int id;
    private UserInfoBean userInfo;
    /**
     * Null when the response omits it; check before reading the replied user's names.
     */
    private ReplyUserInfoBean replyUserInfo;
    private String content;
    /**
     * A long that reads 0 when the response omits it.
     */
    private long createdAt;
    /**
     * approved and approvedCount are stored apart; toggling a like locally needs both updated,
     * e.g. true with 4 becomes false with 3.
     */
    private boolean approved;
    private int approvedCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public ReplyUserInfoBean getReplyUserInfo() {
        return replyUserInfo;
    }

    public void setReplyUserInfo(ReplyUserInfoBean replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public int getApprovedCount() {
        return approvedCount;
    }

    public void setApprovedCount(int approvedCount) {
        this.approvedCount = approvedCount;
    }

    /**
     * Distinct from com.renvovik.student.ui.bean.UserInfoBean; code outside this class must write
     * SubCommentBean.UserInfoBean to reach it.
     */
    public static class UserInfoBean {
        private int id;
        private String nickname;
        private String remarkName;
        private String avatar;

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

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Has no avatar field, unlike the author's type.
     */
    public static class ReplyUserInfoBean {
        private int id;
        private String nickname;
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

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }
    }
}
