package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * One page of the replies under a root comment.
 */
public class SubCommentListBean {
    private List<SubCommentBean> list;

    public List<SubCommentBean> getList() {
        return list;
    }

    public void setList(List<SubCommentBean> list) {
        this.list = list;
    }
}
