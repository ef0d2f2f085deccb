/*
 * Holds the list of address tags from the answer; each Data entry carries only a tag name. The
 * list stays null until setData is called.
 */
package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * The tags an address may carry (GET addressTag), e.g. 宿舍.
 */
public class AddressTagBean {

    /**
     * Null until set, so a caller should check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
