package com.renvovik.student.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses (GET user/address/list).
 */
public class MyAddressBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One address: a campus region, the detail typed by the user and an optional tag. */
    public static class DataBean implements Serializable {

        private int addressId;
        private String regionName;
        private String detail;
        private String tag;

        public int getAddressId() {
            return addressId;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getDetail() {
            return detail;
        }

        public String getTag() {
            return tag;
        }
    }
}
