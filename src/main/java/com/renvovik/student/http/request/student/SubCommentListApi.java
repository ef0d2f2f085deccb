/*
 * Carries rootCommentId, lastId and pageSize for "comment/sub"; each has a getter and a chained
 * setter, and all start at 0.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: SubCommentListApi
 * @Description: 点击查看回复拉取评论二级数据的接口
 */
public class SubCommentListApi implements IRequestApi {

    private int rootCommentId;
    private int lastId;
    private int pageSize;

    public int getRootCommentId() {
        return rootCommentId;
    }

    /**
     * Per the class description, this identifies the top-level comment whose second-level replies
     * are pulled.
     */
    public SubCommentListApi setRootCommentId(int rootCommentId) {
        this.rootCommentId = rootCommentId;
        return this;
    }

    public int getLastId() {
        return lastId;
    }

    public SubCommentListApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SubCommentListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "comment/sub";
    }

}
