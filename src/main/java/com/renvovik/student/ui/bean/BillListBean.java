package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;

import java.util.List;

/**
 * A page of the wallet's bill (money in and out).
 */
public class BillListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements MultiItemEntity {

        private int id;
        /** 0 income, otherwise spending */
        private int payType;
        /** 金额（分） */
        private int amount;
        private String billTypeDesc;
        private long createdAt;
        private int goodsType;
        private int giftType;

        public int getId() {
            return id;
        }

        public int getPayType() {
            return payType;
        }

        public int getAmount() {
            return amount;
        }

        public String getBillTypeDesc() {
            return billTypeDesc;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public int getGiftType() {
            return giftType;
        }

        @Override
        public int getItemType() {
            return SameRecyclerAdapter.TYPE_BILL;
        }
    }
}
