/*
 * Carries amount, orderId and userId for an "order/pay/reward" request, each with a getter and a
 * setter that returns this. Because amount is an int, it holds whole numbers only and tops out at
 * Integer.MAX_VALUE; unset fields read 0.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class PayrewardApi implements IRequestApi {
    private int amount;
    private int orderId;
    private int userId;

    public int getAmount() {
        return amount;
    }

    public PayrewardApi setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public int getOrderId() {
        return orderId;
    }

    public PayrewardApi setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public PayrewardApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "order/pay/reward";
    }
}
