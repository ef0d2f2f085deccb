package com.renvovik.student.http.response;

import java.util.List;

/**
 * Hot topics (keyword) or topics found by a search (tagName).
 */
public class HotTopicBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String keyword;
        private String tagName;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        /** The text of the topic's tag: the hot keyword, or the found topic's name. */
        @Override
        public String toString() {
            return keyword != null ? keyword : tagName;
        }
    }
}
