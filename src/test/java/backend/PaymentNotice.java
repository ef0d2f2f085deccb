package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

/** For tests alone: the payment service's notice, which the billing stand-ins never give. */
public final class PaymentNotice {

    private static final SecureRandom RANDOM = new SecureRandom();

    private PaymentNotice() {
    }

    /**
     * The requester's payment went through (the last one asked for, with its coupon, if any): the
     * order and its fees are paid, and the order gets the help code the runner completes it with.
     */
    public static void paid(int orderId) {
        synchronized (BackendServer.start()) {
            OrderWorkHandler work = OrderWorkHandler.current;
            JSONObject order = work.orders.order(String.valueOf(orderId));
            JSONObject last = null;
            for (JSONObject payment : work.payments) {
                last = payment.getIntValue("orderId") == orderId ? payment : last;
            }
            if (last != null) {
                last.put("paid", true);
                if (last.get("couponId") != null) {
                    WalletHandler.useCoupon(order.getIntValue("createUserId"), last.getIntValue("couponId"));
                }
            }
            for (Object fee : OrderWorkHandler.fees(order)) {
                ((JSONObject) fee).put("status", 1);
            }
            order.put("status", OrderHandler.PAID);
            order.put("verifyCode", 100000 + RANDOM.nextInt(900000));
        }
    }
}
