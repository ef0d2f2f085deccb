/*
 * Holds one page of posts as ListDate rows plus a nextPageUrl string. ListDate serves many lists.
 * It carries both flat post fields (content, images, count, tags, address, video) and a nested
 * Feed, and a reader must know which ones its list fills. It is a MultiItemEntity whose view type
 * is a settable field. It and all of its nested types implement Serializable, so a row can be
 * written with Java serialization, such as into an Android Bundle.
 */
package com.renvovik.student.ui.bean;

import com.renvovik.student.common.MyBaseMultiItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * One page of feeds (the feed list, search results, a user's posts, likes/follows/fans lists).
 * Pages are cursor based: the next page asks for the items after the last id shown.
 */
public class FriendItem1Bean {
    /**
     * Null until set, so a caller should check it before iterating.
     */
    private List<ListDate> list;
    /**
     * Next page as a plain string, kept as given and not parsed here.
     */
    private String nextPageUrl;

    public List<ListDate> getList() {
        return list;
    }

    public void setList(List<ListDate> list) {
        this.list = list;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    /**
     * One row. It extends MyBaseMultiItem and implements MultiItemEntity, with getItemType backed
     * by the itemType field below rather than a constant.
     */
    public static class ListDate extends MyBaseMultiItem implements Serializable, MultiItemEntity {
        private int id;
        /**
         * Second copy of post data beside the flat content and images fields. Which of the two is
         * filled decides where a reader must look.
         */
        private Feed feed;
        private UserInfo userInfo;
        private VideoInfo videoInfo;
        /**
         * Adapter view type. It starts at 0 and changes only through setItemType, so every row
         * never given a type shares type 0.
         */
        private int itemType;
        /**
         * Counters under the row. These are plain ints that nothing here updates when approved or
         * collected change.
         */
        private Count count;
        /**
         * Viewer's follow status towards userInfo, as a raw int code.
         */
        private int followStatus;
        /**
         * Viewer's like state. The accessor is getApproved rather than isApproved, unlike in
         * CommdetailData, so code written against one class won't compile against the other.
         */
        private boolean approved;
        /**
         * Viewer's save state, read through getCollected in the same way.
         */
        private boolean collected;
        /**
         * Pictures of the post held directly on the row, separate from feed.images.
         */
        private List<ImagesBean> images;
        private long createdAt;
        private String content;
        private List<AtUserInfos> atUserInfos;
        /**
         * Tags of the post, as plain strings.
         */
        private List<String> tags;
        private Address address;
        /**
         * Visibility of the post as a raw int code.
         */
        private int visibleRange;
        /**
         * Raw int type from the data, kept apart from itemType so that setting a view type never
         * overwrites it.
         */
        private int type;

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

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(VideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public Count getCount() {
            return count;
        }

        public void setCount(Count count) {
            this.count = count;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }

        public boolean getApproved() {
            return approved;
        }

        public void setApproved(boolean approved) {
            this.approved = approved;
        }

        public boolean getCollected() {
            return collected;
        }

        public void setCollected(boolean collected) {
            this.collected = collected;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<AtUserInfos> getAtUserInfos() {
            return atUserInfos;
        }

        public void setAtUserInfos(List<AtUserInfos> atUserInfos) {
            this.atUserInfos = atUserInfos;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public int getVisibleRange() {
            return visibleRange;
        }

        public void setVisibleRange(int visibleRange) {
            this.visibleRange = visibleRange;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Reduced post nested in a row: id, text and pictures only.
     */
    public static class Feed implements Serializable {
        private int id;
        private String content;
        private List<ImagesBean> images;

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
    }

    /**
     * Author of a row: id, avatar, remark name, identity code, nickname and school name. This is
     * the only user type in this class with both a remark name and a school name.
     */
    public static class UserInfo implements Serializable {
        private int id;
        private String avatar;
        private String remarkName;
        private int identity;
        private String nickname;
        private String schoolName;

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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }

    /**
     * Video holder with only a url.
     */
    public static class VideoInfo implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Four independent counts; none is derived from another.
     */
    public static class Count implements Serializable {
        private int approve;
        private int collect;
        private int gift;
        private int comment;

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

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }
    }

    /**
     * A user @-mentioned in content, as an id and nickname pair.
     */
    public static class AtUserInfos implements Serializable {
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
     * Place text wrapped in an object rather than held as a bare string.
     */
    public static class Address implements Serializable {
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
