package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;

import java.util.List;

/**
 * The help order types (GET order/type/list).
 */
public class OrderTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** An order type: its name and value (a number as text); selected belongs to the list. */
    public static class DataBean implements MultiItemEntity {

        private String name;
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
    }
}
