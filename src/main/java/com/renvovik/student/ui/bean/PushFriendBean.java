/*
 * Collects what a new post sends to the server and turns it into a JSON body with toJson. Images
 * and video travel as keys of files already uploaded, mentioned users as their ids. Gson maps each
 * field name to a JSON key by reflection, so renaming a field changes the request body.
 */
package com.renvovik.student.ui.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * The body of a new post: uploaded media keys, mentioned users, tags, location and who may see it.
 */
public class PushFriendBean {
    private String content;
    private List<String> imageKeys;
    private String videoKey;
    private List<Integer> atUserIds;
    private List<String> tags;
    private AddressBean address;
    /**
     * A primitive, so it is always written to the JSON and reads 0 when never set.
     */
    private int visibleRange;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImageKeys() {
        return imageKeys;
    }

    public void setImageKeys(List<String> imageKeys) {
        this.imageKeys = imageKeys;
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

    /**
     * Builds a fresh Gson on each call; with default Gson settings, fields left null are omitted
     * from the output.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
