package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;

import java.util.List;

/**
 * A page of withdrawals (GET v2/withdraw), newest first.
 */
public class WithDrawHistory {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One withdrawal: amount in fen, accountType 0 WeChat / 1 Alipay, status 0 waiting / 1 paid /
     * 2 refused (with the reason), createdAt in ms.
     */
    public static class ListBean implements MultiItemEntity {

        private int id;
        private int amount;
        private int accountType;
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
