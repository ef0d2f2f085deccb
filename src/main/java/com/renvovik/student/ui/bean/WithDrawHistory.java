package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;

import java.util.List;

/**
 * A page of the user's withdrawals.
 */
public class WithDrawHistory {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements MultiItemEntity {

        private int id;
        /** 金额（分） */
        private int amount;
        /** 0 WeChat, 1 Alipay */
        private int accountType;
        /** 0 waiting, 1 paid out, 2 refused (with a reason) */
        private int status;
        private String reason;
        private long createdAt;

        public int getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public int getAccountType() {
            return accountType;
        }

        public int getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        @Override
        public int getItemType() {
            return SameRecyclerAdapter.TYPE_WITH_DRAW;
        }
    }
}
