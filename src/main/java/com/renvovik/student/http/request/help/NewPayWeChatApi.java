/*
 * Mirrors NewPayAmountApi for the "v2/order/pay/wechat" path: an int orderId plus a nullable
 * Integer couponId, both set through setters that return this.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class NewPayWeChatApi implements IRequestApi {
    private int orderId;
    private Integer couponId;

    public NewPayWeChatApi setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public NewPayWeChatApi setCouponId(Integer couponId) {
        this.couponId = couponId;
        return this;
    }

    @Override
    public String getApi() {
        return "v2/order/pay/wechat";
    }
}
