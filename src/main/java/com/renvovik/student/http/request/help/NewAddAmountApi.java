package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

/**
 * Sends an amount together with an imageKey. imageKey stays null and amount stays 0 until set.
 */
public
class NewAddAmountApi implements IRequestApi {
    private int amount;
    private String imageKey ;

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
        return "v2/order/1/goodsFee";
    }
}
