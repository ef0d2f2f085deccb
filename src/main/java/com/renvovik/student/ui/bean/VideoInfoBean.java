/*
 * A plain holder for the url of a feed's video, with its getter and setter.
 */
package com.renvovik.student.ui.bean;

/**
 * A feed's video.
 */
public class VideoInfoBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
