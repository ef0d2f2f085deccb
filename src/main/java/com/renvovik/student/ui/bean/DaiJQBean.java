package com.renvovik.student.ui.bean;

import java.util.List;

/**
 * A page of the user's coupons (GET coupon).
 */
public class DaiJQBean {

    private List<DataPayDJQ> list;

    public List<DataPayDJQ> getList() {
        return list;
    }

    /**
     * One coupon: its amount in fen, status (0 usable) with its text, description and end time in
     * ms; checked is the picker's own mark.
     */
    public static class DataPayDJQ {

        private int id;
        private int amount;
        private int status;
        private String statusDesc;
        private String description;
        private long endTime;
        private boolean checked;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getDescription() {
            return description;
        }

        public long getEndTime() {
            return endTime;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
