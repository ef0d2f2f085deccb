/*
 * Holds a post draft and turns it into JSON with toJson, much as PushFriendBean does but with its
 * own fields. type says which of the three draft shapes applies, and imgPath lists local image
 * paths instead of upload keys. Since Gson maps field names to JSON keys, renaming a field means
 * JSON written under the old key no longer fills it when read back with Gson.
 */
package com.renvovik.student.ui.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * A post kept as a draft: like PushFriendBean, but with local file paths and the post type
 * ("type_only_text", "type_img_and_text" or "type_video_and_text").
 */
public class SaveFriendBean {
    /**
     * Plain text with no check in this class; any string is stored as given.
     */
    private String type;
    private String content;
    private List<String> imgPath;
    /**
     * Keeps the name videoKey as in PushFriendBean even though images here are local paths.
     */
    private String videoKey;
    private List<Integer> atUserIds;
    private List<String> tags;
    private AddressBean address;
    /**
     * A primitive, so it is written to the JSON as 0 even when never set.
     */
    private int visibleRange;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgPath() {
        return imgPath;
    }

    public void setImgPath(List<String> imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public List<Integer> getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(List<Integer> atUserIds) {
        this.atUserIds = atUserIds;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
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

    public String toJson() {
        return new Gson().toJson(this);
    }
}
