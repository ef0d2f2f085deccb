/*
 * Carries type, lastId, pageSize, order and filter for the "feed" request; all five are ints that
 * hold 0 until their chained setters are called.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: FriendHomeItemApi
 * @Description: 查询动态列表的接口
 */
public class FriendHomeItemApi implements IRequestApi {

    private int type;
    private int lastId;
    private int pageSize;
    private int order;
    private int filter;

    public FriendHomeItemApi setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * There are no getters, so the values set here can only be read through the fields.
     */
    public FriendHomeItemApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public FriendHomeItemApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public FriendHomeItemApi setOrder(int order) {
        this.order = order;
        return this;
    }

    public FriendHomeItemApi setFilter(int filter) {
        this.filter = filter;
        return this;
    }

    @Override
    public String getApi() {
        return "feed";
    }
}
