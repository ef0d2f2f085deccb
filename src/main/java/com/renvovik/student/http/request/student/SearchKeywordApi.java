/*
 * Carries a single keyword string for the "feed/search/tag" request; it stays null until
 * setKeyword is called.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: SearchKeywordApi
 * @Description: 按关键词搜索标签的接口
 */
public class SearchKeywordApi implements IRequestApi {

    private String keyword;

    public SearchKeywordApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public String getApi() {
        return "feed/search/tag";
    }

}
