/*
 * Holds one page of a post's top-level comments. Each CommentItemBean carries the comment text and
 * time, its author as UserInfoBeanX, the viewer's like state beside the like count, and the reply
 * count beside one reply in subComment. subCommentCount counts every reply while subComment holds
 * a single one. A screen can therefore show that reply and offer more only when the count is above
 * one.
 */
package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * One page of a feed's top-level comments, each with its newest reply as a preview.
 */
public class CommentDetailBean {
    private List<CommentItemBean> list;

    public List<CommentItemBean> getList() {
        return list;
    }

    public void setList(List<CommentItemBean> list) {
        this.list = list;
    }

    public static class CommentItemBean {
        /**
         * Id of this top-level comment, the key for acting on it or its replies.
         */
        private int id;
        private UserInfoBeanX userInfo;
        private String content;
        private long createdAt;
        /**
         * approved and approvedCount are not linked in code, so toggling a like means updating
         * both. For example, approved true with count 4 becomes false with 3.
         */
        private boolean approved;
        private int approvedCount;
        /**
         * Total replies under this comment; 0 means none.
         */
        private int subCommentCount;
        /**
         * A single reply object, not a list, even when subCommentCount is larger.
         */
        private SubCommentBean subComment;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public UserInfoBeanX getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBeanX userInfo) {
            this.userInfo = userInfo;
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

        public int getSubCommentCount() {
            return subCommentCount;
        }

        public void setSubCommentCount(int subCommentCount) {
            this.subCommentCount = subCommentCount;
        }

        public SubCommentBean getSubComment() {
            return subComment;
        }

        public void setSubComment(SubCommentBean subComment) {
            this.subComment = subComment;
        }

        /**
         * Comment author: id, nickname, the viewer's remark name and avatar.
         */
        public static class UserInfoBeanX {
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
    }
}
