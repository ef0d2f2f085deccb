/*
 * Carries orderId and userId for a request to "order/cancel". Getters read the values back,
 * setters return this for chaining, and both ints default to 0 when never set.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class CancleOrderApi implements IRequestApi {
    private int orderId;
    private int userId;

    public int getOrderId() {
        return orderId;
    }

    public CancleOrderApi setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public CancleOrderApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "order/cancel";
    }
}
