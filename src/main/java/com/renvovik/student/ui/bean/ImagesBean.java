package com.renvovik.student.ui.bean;

import java.io.Serializable;

/**
 * One image of a feed: the thumbnail and the original.
 */
public class ImagesBean implements Serializable {
    private String small;
    private String origin;

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
