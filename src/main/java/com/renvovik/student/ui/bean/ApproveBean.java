/*
 * Holds one page of notification rows as ListDate entries. Each row names the acting user through
 * UserInfo and points at posts through Feed objects in three separate fields (feed, feedItem,
 * feedInfo). The int codes type, commentType and giftType mean different things in different
 * lists, so a screen must know which list it asked for before reading them. Every type here is a
 * plain holder whose fields keep Java defaults (null, 0) until set.
 */
package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * One page of a notification list (likes, @s, comments, gifts received; saved posts).
 */
public class ApproveBean {

    /**
     * Null until set; a null here means the page was never filled in.
     */
    private List<ListDate> list;

    public List<ListDate> getList() {
        return list;
    }

    public void setList(List<ListDate> list) {
        this.list = list;
    }

    /** One notification: who did it (userInfo), when, and to which post. */
    public static class ListDate {
        /**
         * Id of the notification row itself, separate from the post id inside feed and the user id
         * inside userInfo.
         */
        private int id;
        private Feed feed;
        private UserInfo userInfo;
        /**
         * Viewer's follow status towards userInfo, kept as a raw int code.
         */
        private int followStatus;
        /** Likes: 0 a post, 1 a comment. @s: 0 in a post, 1 in a comment, 2 in a reply. */
        private int type;
        private long createdAt;
        /** The saved post (collection). */
        private Feed feedItem;
        /** 0 a comment on the user's post, 1 a reply to the user's comment. */
        private int commentType;
        /** What was commented: the comment's text and the post's pictures. */
        private Feed feedInfo;
        /**
         * Gift code for gift notifications. It reads 0 both when unset and for a gift coded 0.
         */
        private int giftType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Feed getFeed() {
            return feed;
        }

        public void setFeed(Feed feed) {
            this.feed = feed;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public Feed getFeedItem() {
            return feedItem;
        }

        public void setFeedItem(Feed feedItem) {
            this.feedItem = feedItem;
        }

        public int getCommentType() {
            return commentType;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }

        public Feed getFeedInfo() {
            return feedInfo;
        }

        public void setFeedInfo(Feed feedInfo) {
            this.feedInfo = feedInfo;
        }

        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }
    }

    /** A post as the notifications show it. */
    public static class Feed {
        /**
         * Reduced post with id, text, pictures, author and time. The same Feed type fills feed,
         * feedItem and feedInfo, so which of them is set tells the reader what kind of row it is.
         */
        private int id;
        private String content;
        private List<ImagesBean> images;
        private UserInfo userInfo;
        private long createdAt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }
    }

    /**
     * Minimal user shared by ListDate and Feed: id, avatar and nickname. Unlike the user types of
     * the other lists, it has no remark name.
     */
    public static class UserInfo {
        private int id;
        private String avatar;
        private String nickname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
