package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

/**
 * Sends an amount together with an imageKey to the order's goodsFee path. imageKey stays null and
 * amount stays 0 until set.
 */
public
class NewAddAmountApi implements IRequestApi {
    private int orderId;
    private int amount;
    private String imageKey ;

    public NewAddAmountApi setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public NewAddAmountApi setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public NewAddAmountApi setImageKey(String imageKey) {
        this.imageKey = imageKey;
        return this;
    }

    @Override
    public String getApi() {
        return "v2/order/" + orderId + "/goodsFee";
    }
}
