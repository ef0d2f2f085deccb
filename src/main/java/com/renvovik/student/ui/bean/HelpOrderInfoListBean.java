package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * One page of the user's own orders (taken or placed), as order/list/page/me/* answer it.
 */
public class HelpOrderInfoListBean {

    private List<OrdetailBean> list;

    public List<OrdetailBean> getList() {
        return list;
    }

    public void setList(List<OrdetailBean> list) {
        this.list = list;
    }
}
