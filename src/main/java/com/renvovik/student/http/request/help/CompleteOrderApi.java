/*
 * Holds the values for an "order/finish" request: orderId, receiveUserId and verifyCode, each an
 * int with a getter and a setter that returns this. Because verifyCode is an int, a code with
 * leading zeros such as 0123 is stored as 123, and a code outside the int range cannot be held.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class CompleteOrderApi implements IRequestApi {
    private int orderId;
    private int receiveUserId;
    private int verifyCode;

    public int getOrderId() {
        return orderId;
    }

    public CompleteOrderApi setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public CompleteOrderApi setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
        return this;
    }

    public int getVerifyCode() {
        return verifyCode;
    }

    public CompleteOrderApi setVerifyCode(int verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }

    @Override
    public String getApi() {
        return "order/finish";
    }
}
