package com.renvovik.student.ui.bean;

/**
 * A banner of the me tab: its picture and the page a tap opens.
 */
public class AdvertInfoBean {
    private String adUrl;
    private String jumpUrl;

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
