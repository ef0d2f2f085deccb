/*
 * Holds the list of topics a search returned, each carrying only its tag name. toString gives that
 * name, so a row can be shown straight from the object.
 */
package com.renvovik.student.http.response;

import java.util.List;

/**
 * Topics whose name matches a search.
 */
public class HotTopicSearchResultBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        /** The text of the topic's tag. */
        @Override
        public String toString() {
            // Null when the tag name was never set.
            return tagName;
        }
    }
}
