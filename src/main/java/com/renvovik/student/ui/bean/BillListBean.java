package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;

import java.util.List;

/**
 * A page of bills (GET v2/bill), newest first.
 */
public class BillListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One wallet movement: payType 0 income / other outgoing, amount in fen, a description, the time
     * in ms, and what it paid for (goodsType, giftType).
     */
    public static class ListBean implements MultiItemEntity {

        private int id;
        private int payType;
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
