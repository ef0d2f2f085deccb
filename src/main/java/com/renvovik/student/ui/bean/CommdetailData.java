/*
 * Holds one post as its detail screen needs it: author, text, pictures, mentioned users, tags,
 * counters, optional video and address, visibility, and the viewer's own follow, like and save
 * state. It mirrors FriendItem1Bean.ListDate but uses its own nested types. Moving data between
 * the two therefore means copying it field by field. Every field keeps Java defaults until set.
 */
package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * A feed as its detail screen reads it (the detail view of FriendItem1Bean.ListDate).
 */
public class CommdetailData {
    private int id;
    /**
     * Author of the post. Unlike the feed-list UserInfo, it carries no id and no school name.
     */
    private UserInfoBean userInfo;
    private String content;
    private List<ImagesBean> images;
    /**
     * Users @-mentioned in content, each kept as an id and nickname pair.
     */
    private List<AtUserInfosBean> atUserInfos;
    private List<String> tags;
    /**
     * Counters for comments, likes, saves and gifts. Nothing here keeps them in step with approved
     * or collected, so code that toggles either must also change the matching counter. For
     * example, liking with approve at 7 should leave it at 8.
     */
    private CountBean count;
    private long createdAt;
    private VideoInfoBean videoInfo;
    private AddressBean address;
    /**
     * Visibility of the post as a raw int code.
     */
    private int visibleRange;
    /**
     * Viewer's follow status towards the author, as a raw int code.
     */
    private int followStatus;
    /**
     * Whether the viewer has liked the post; false until set.
     */
    private boolean approved;
    /**
     * Whether the viewer has saved the post; false until set.
     */
    private boolean collected;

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

    public List<AtUserInfosBean> getAtUserInfos() {
        return atUserInfos;
    }

    public void setAtUserInfos(List<AtUserInfosBean> atUserInfos) {
        this.atUserInfos = atUserInfos;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public CountBean getCount() {
        return count;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * Author shape with nickname, avatar, remark name and an int identity code.
     */
    public static class UserInfoBean {
        private String nickname;
        private String avatar;
        private String remarkName;
        private int identity;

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

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }

    /**
     * A mentioned user, with the id and nickname that match a mention in content.
     */
    public static class AtUserInfosBean {
        private int id;
        private String nickname;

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
    }

    /**
     * Four independent counts; nothing derives one from another.
     */
    public static class CountBean {
        private int comment;
        private int approve;
        private int collect;
        private int gift;

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getApprove() {
            return approve;
        }

        public void setApprove(int approve) {
            this.approve = approve;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getGift() {
            return gift;
        }

        public void setGift(int gift) {
            this.gift = gift;
        }
    }

    /**
     * Place text wrapped in an object rather than held as a bare string.
     */
    public static class AddressBean {
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
