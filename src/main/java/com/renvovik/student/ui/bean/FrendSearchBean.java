package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * One page of users found by a search.
 */
public class FrendSearchBean {
    private List<UserInfoBean> list;

    public List<UserInfoBean> getList() {
        return list;
    }

    public void setList(List<UserInfoBean> list) {
        this.list = list;
    }
}
