/*
 * Holds amount, orderId and userId for a request to "order/addAmount", with a getter and a
 * chaining setter for each. All three are primitive ints, so an unset value reads back as 0 rather
 * than null and cannot be told apart from an explicit zero.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class AddAmountApi implements IRequestApi {
    private int amount;
    private int orderId;
    private int userId;

    public int getAmount() {
        return amount;
    }

    public AddAmountApi setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public int getOrderId() {
        return orderId;
    }

    public AddAmountApi setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public AddAmountApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "order/addAmount";
    }
}
