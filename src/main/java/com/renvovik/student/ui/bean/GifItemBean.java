/*
 * Holds the gift catalog. list has only a getter, so nothing in this class can set it. Each
 * ListBean is a MultiItemEntity whose view type comes from its own field.
 */
package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The gift list (gift/config).
 */
public class GifItemBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A gift: type (picks its picture), name and price in coins; selected and itemType belong to
     * the list that shows it.
     */
    public static class ListBean implements MultiItemEntity {

        /**
         * Int code that picks the gift's picture. It is separate from itemType, which picks the
         * layout.
         */
        private int type;
        private String name;
        /**
         * Price as an int count of coins.
         */
        private int price;
        /**
         * Picker mark; false until set. Nothing here clears other entries, so keeping a single
         * gift selected is the caller's job.
         */
        private boolean selected;
        private int itemType;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Returns whatever setItemType stored, or 0 if it was never called.
         */
        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
