/*
 * Holds one page of order-hall rows in the shape the response nests them: the page object sits
 * under data and its OrdetailBean rows under list, so readers call getData().getList() and must
 * null-check both levels.
 */
package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * A page of the order hall (POST order/list/page).
 */
public class HelpOrderInfoBean {

    private OrdetailObject data;

    public OrdetailObject getData() {
        return data;
    }

    public void setData(OrdetailObject data) {
        this.data = data;
    }

    public static class OrdetailObject {

        private List<OrdetailBean> list;

        public List<OrdetailBean> getList() {
            return list;
        }

        public void setList(List<OrdetailBean> list) {
            this.list = list;
        }
    }
}
