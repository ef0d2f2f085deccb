package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * Report (complaint) reasons: the top-level ones, or those under a parent reason.
 */
public class ReportReasonBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** The reason's text, as its tag shows it. */
        @Override
        public String toString() {
            return name;
        }
    }
}
