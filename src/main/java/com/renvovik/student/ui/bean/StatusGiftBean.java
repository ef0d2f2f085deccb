/*
 * Holds one page of received gifts, one row per gift type with an amount and a count. Rows
 * implement MultiItemEntity so a multi-type list adapter can ask each for its view type.
 */
package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * One page of the gifts a user received, per gift type.
 */
public class StatusGiftBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements MultiItemEntity {
        private int giftType;
        private int giftAmount;
        private int giftNum;

        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }

        public int getGiftAmount() {
            return giftAmount;
        }

        public void setGiftAmount(int giftAmount) {
            this.giftAmount = giftAmount;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        @Override
        public int getItemType() {
            // Always 0, so every row gets the same view type; a second row kind would need a
            // different value here.
            return 0;
        }
    }
}
