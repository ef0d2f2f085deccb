/*
 * Carries orderId and receiveUserId for a "v2/order/" request. The path is a fixed string, so,
 * unlike NewAddAmountApi's path, it does not contain the order id; both ids exist only as fields
 * and default to 0.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class OrderReceiverApi implements IRequestApi {
    private int orderId;
    private int receiveUserId;

    public int getOrderId() {
        return orderId;
    }

    public OrderReceiverApi setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public OrderReceiverApi setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "v2/order/";
    }
}
