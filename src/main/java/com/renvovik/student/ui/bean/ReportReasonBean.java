package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * Complaint reasons (GET report/reason): the top-level ones, or the children of one.
 */
public class ReportReasonBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        /** The text of its tag. */
        @Override
        public String toString() {
            return name;
        }
    }
}
