/*
 * Builds a request to "v2/order/pay/alipay" from an orderId and an optional couponId. couponId is
 * a boxed Integer, so it stays null until a coupon is set.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class NewPayAmountApi implements IRequestApi {
    private int orderId;
    private Integer couponId;

    public NewPayAmountApi setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public NewPayAmountApi setCouponId(Integer couponId) {
        this.couponId = couponId;
        return this;
    }

    @Override
    public String getApi() {
        return "v2/order/pay/alipay";
    }
}
