/*
 * Holds feeId, orderId, userId and oldAmount for an "order/payAmount" request. Each setter returns
 * this for chaining, and feeId, orderId and userId also have getters. All four are ints that
 * default to 0, so an unset id cannot be told apart from an id of 0.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class PayAmountApi implements IRequestApi {
    private int feeId;
    private int orderId;
    private int userId;
    private int oldAmount;


    public int getFeeId() {
        return feeId;
    }

    public PayAmountApi setFeeId(int feeId) {
        this.feeId = feeId;
        return this;
    }

    public int getOrderId() {
        return orderId;
    }

    public PayAmountApi setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public PayAmountApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public PayAmountApi setOldAmount(int oldAmount) {
        this.oldAmount = oldAmount;
        return this;
    }

    @Override
    public String getApi() {
        return "order/payAmount";
    }
}
