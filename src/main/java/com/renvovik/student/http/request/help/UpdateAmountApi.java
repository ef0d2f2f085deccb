/*
 * Holds amount, feeId and userId for an "order/addAmount/update" request. Unlike AddAmountApi, it
 * identifies the change by feeId rather than orderId; each field has a getter and a setter that
 * returns this, and each defaults to 0.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class UpdateAmountApi implements IRequestApi {
    private int amount;
    private int feeId;
    private int userId;

    public int getAmount() {
        return amount;
    }

    public UpdateAmountApi setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public int getFeeId() {
        return feeId;
    }

    public UpdateAmountApi setFeeId(int feeId) {
        this.feeId = feeId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public UpdateAmountApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "order/addAmount/update";
    }
}
