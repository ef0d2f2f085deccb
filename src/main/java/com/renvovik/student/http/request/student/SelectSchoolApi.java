/*
 * Carries page and limit for the "school" request. Both ints start at 0, and their setters return
 * this so the calls can be chained.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: SelectSchoolApi
 * @Description: 查询学校的接口
 */
public class SelectSchoolApi implements IRequestApi {

    private int page;
    private int limit;

    public SelectSchoolApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SelectSchoolApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String getApi() {
        return "school";
    }

}
