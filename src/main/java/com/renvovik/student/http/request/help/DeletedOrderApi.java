/*
 * Carries orderId and userId for an "order/delete" request, with getters to read them back and
 * setters that return this; both are ints and read 0 until set.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class DeletedOrderApi implements IRequestApi {
    private int orderId;
    private int userId;

    public int getOrderId() {
        return orderId;
    }

    public DeletedOrderApi setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public DeletedOrderApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "order/delete";
    }
}
