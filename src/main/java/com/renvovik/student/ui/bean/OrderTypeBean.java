package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;

import java.util.List;

/**
 * The help order categories (GET order/type/list): a name and its type value.
 */
public class OrderTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements MultiItemEntity {

        private String name;
        /** The order type as text, e.g. "10" 代取快递 */
        private String value;
        private boolean selected;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int getItemType() {
            return SameRecyclerAdapter.TYPE_ORDER_CATEGORY;
        }

        /** The text of its tag in the filter panel. */
        @Override
        public String toString() {
            return name;
        }
    }
}
