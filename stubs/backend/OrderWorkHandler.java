// Stands in for the app's backend (which can't be had here): the work on a taken help order: the
// runner submits the base reward, or a goods fee with a photo of the receipt; the requester pays
// what is owed (WeChat Pay / Alipay through the wallet: neither can be had here, so a payment stays
// unpaid) with an optional coupon, and may add a reward from the wallet;
// the runner completes the order with the help code the payment gave the requester, and is paid.
// And each user's own orders, taken and placed, which they may delete once finished or cancelled.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GET order/list/page/me/receive|pay {lastId, pageSize}; POST order/delete {orderId}; POST
 * v2/order/{id}/submitFee, /goodsFee {amount, imageKey}, /finish {verifyCode} (routed by
 * {@link OrderHandler}); POST order/pay/reward {orderId, amount}; POST v2/order/pay/wechat|alipay
 * {orderId, couponId}. Fees are kept in the order's helpFeeInfos: feeType 10 base reward, 20 goods;
 * status 0 unpaid, 1 paid. Rewards added, paid from the wallet at once, are kept beside them.
 */
public final class OrderWorkHandler {

    static OrderWorkHandler current;

    final OrderHandler orders;
    /** The payments asked for, oldest first: {orderNo, orderId, channel, couponId, fen, paid}. */
    final List<JSONObject> payments = new ArrayList<>();
    /** order id -> the rewards (fen) the requester added, paid from the wallet. */
    private final Map<Integer, Integer> rewards = new HashMap<>();
    /** order id -> the users who deleted it from their own lists. */
    private final Map<Integer, Set<Integer>> deleted = new HashMap<>();

    OrderWorkHandler(OrderHandler orders) {
        this.orders = orders;
        orders.work = this;
        current = this;
    }

    void register(BackendServer server) {
        server.route("GET", "order/list/page/me/receive", call -> mine(call, "receiveUserId"));
        server.route("GET", "order/list/page/me/pay", call -> mine(call, "createUserId"));
        server.route("POST", "order/delete", this::delete);
        server.route("POST", "order/pay/reward", this::reward);
        server.route("POST", "v2/order/pay/wechat", call -> pay(call, "wechat"));
        server.route("POST", "v2/order/pay/alipay", call -> pay(call, "alipay"));
    }

    /** The user's orders on one side (taken or placed), newest first, after the order lastId. */
    private Object mine(Call call, String side) {
        int me = call.user().id;
        int lastId = call.num("lastId", 0);
        int size = Math.max(call.num("pageSize", 20), 1);
        List<JSONObject> list = new ArrayList<>();
        for (int i = orders.orders.size() - 1; i >= 0 && list.size() < size; i--) {
            JSONObject o = orders.orders.get(i);
            int id = o.getIntValue("orderId");
            if (o.getIntValue(side) == me && !deleted.getOrDefault(id, Set.of()).contains(me) && (lastId == 0 || id < lastId)) {
                list.add(orders.view(o));
            }
        }
        return Json.of("list", list);
    }

    private Object delete(Call call) {
        User user = call.user();
        JSONObject order = orders.order(call.str("orderId"));
        int status = order.getIntValue("status");
        if (order.getIntValue("createUserId") != user.id && order.getIntValue("receiveUserId") != user.id) {
            throw new Refusal("ORDER_NOT_FOUND", "订单不存在");
        } else if (status != OrderHandler.DONE && status != OrderHandler.CANCELLED) {
            throw new Refusal("ORDER_IN_PROGRESS", "订单进行中，不能删除");
        }
        deleted.computeIfAbsent(order.getIntValue("orderId"), k -> new HashSet<>()).add(user.id);
        call.message("删除成功");
        return null;
    }

    /** POST v2/order/{id}/{action} for the runner's actions; false for an action not known here. */
    boolean act(Call call, JSONObject order, String action) {
        if (!action.equals("submitFee") && !action.equals("goodsFee") && !action.equals("finish")) {
            return false;
        }
        int status = order.getIntValue("status");
        if (order.getIntValue("receiveUserId") != call.user().id) {
            throw new Refusal("NOT_RECEIVER", "只有接单人可以操作");
        } else if (action.equals("finish")) {
            if (status != OrderHandler.PAID) {
                throw new Refusal("ORDER_NOT_PAID", "下单人还未支付");
            } else if (call.num("verifyCode", -1) != order.getIntValue("verifyCode")) {
                throw new Refusal("BAD_VERIFY_CODE", "帮帮码错误");
            }
            int earned = 0;
            for (Object fee : fees(order)) {
                earned += ((JSONObject) fee).getIntValue("status") == 1 ? ((JSONObject) fee).getIntValue("amount") : 0;
            }
            earned += rewards.getOrDefault(order.getIntValue("orderId"), 0);
            order.put("status", OrderHandler.DONE);
            order.put("completeDate", System.currentTimeMillis());
            WalletHandler.credit(call.user().id, earned, 2, "帮帮酬劳");
            call.message("订单已完成");
        } else if (status != OrderHandler.TAKEN) {
            throw new Refusal("FEE_SUBMITTED", "费用已提交，不能修改");
        } else if (action.equals("goodsFee")) {
            int fen = (int) Math.round(call.params.getDoubleValue("amount"));
            String key = call.need("imageKey", "请上传产生费用凭证");
            if (fen <= 0) {
                throw new Refusal("BAD_AMOUNT", "请输入正确的金额");
            } else if (BackendServer.upload(key) == null) {
                throw new Refusal("BAD_REQUEST", "请上传产生费用凭证");
            }
            goodsFee(order, fen, key);
            call.message("提交费用成功");
        } else {
            order.put("status", OrderHandler.TO_PAY);
            call.message("提交成功");
        }
        return true;
    }

    /** Adds the goods fee (unpaid) with its proof to what the requester owes; the fees are final then. */
    private static void goodsFee(JSONObject order, int fen, String key) {
        addFee(order, 20, "商品费用", fen, 0);
        order.put("amount", order.getIntValue("amount") + fen);
        order.put("goodsImage", BackendServer.media() + key);
        order.put("status", OrderHandler.TO_PAY);
    }

    /** POST order/pay/reward: the requester adds Coins (fen) from the wallet to the runner's pay. */
    private Object reward(Call call) {
        User user = call.user();
        JSONObject order = orders.order(call.str("orderId"));
        int status = order.getIntValue("status");
        int fen = call.num("amount", 0);
        if (order.getIntValue("createUserId") != user.id) {
            throw new Refusal("NOT_CREATOR", "只能给自己的订单加价");
        } else if (status == OrderHandler.DONE || status == OrderHandler.CANCELLED) {
            throw new Refusal("ORDER_CLOSED", "订单已结束，不能加价");
        } else if (fen <= 0) {
            throw new Refusal("BAD_AMOUNT", "请输入正确的金额");
        }
        WalletHandler.charge(user.id, fen, 2, "追加酬劳");
        rewards.merge(order.getIntValue("orderId"), fen, Integer::sum);
        call.message("加价成功");
        return null;
    }

    /** The requester pays what the order owes, less the coupon; the channel answers as the wallet's do. */
    private Object pay(Call call, String channel) {
        User user = call.user();
        JSONObject order = orders.order(call.str("orderId"));
        Integer couponId = call.params.getInteger("couponId");
        if (order.getIntValue("createUserId") != user.id) {
            throw new Refusal("NOT_CREATOR", "只能支付自己的订单");
        } else if (order.getIntValue("status") != OrderHandler.TO_PAY) {
            throw new Refusal("NOTHING_TO_PAY", "订单无需支付");
        }
        int fen = order.getIntValue("amount") - (couponId == null ? 0 : WalletHandler.couponAmount(user.id, couponId));
        if (fen <= 0) {
            throw new Refusal("BAD_COUPON", "不满足使用低用金");
        }
        String orderNo = "P" + order.getIntValue("orderId") + "-" + (payments.size() + 1);
        payments.add(Json.of("orderNo", orderNo, "orderId", order.getIntValue("orderId"), "channel", channel,
                "couponId", couponId, "fen", fen, "paid", false));
        return WalletHandler.payAnswer(channel, orderNo, fen, order.getString("orderTypeName"));
    }

    /** On cancelling: the rewards added from the wallet go back to the requester. */
    void refund(JSONObject order) {
        Integer fen = rewards.remove(order.getIntValue("orderId"));
        if (fen != null) {
            WalletHandler.credit(order.getIntValue("createUserId"), fen, 2, "追加酬劳退回");
        }
    }

    /** The order's fees, as a list that can grow. */
    static JSONArray fees(JSONObject order) {
        JSONArray fees = new JSONArray(new ArrayList<>(order.getJSONArray("helpFeeInfos")));
        order.put("helpFeeInfos", fees);
        return fees;
    }

    private static void addFee(JSONObject order, int type, String name, int fen, int status) {
        JSONArray fees = fees(order);
        fees.add(Json.of("feeId", order.getIntValue("orderId") * 10 + fees.size(), "feeType", type,
                "feeTypeName", name, "amount", fen, "status", status, "createdAt", System.currentTimeMillis()));
    }

    /** For tests: the users who deleted the order from their own lists. */
    public static Set<Integer> deletedBy(int orderId) {
        synchronized (BackendServer.start()) {
            return new HashSet<>(current.deleted.getOrDefault(orderId, Set.of()));
        }
    }

    /** For tests: the payments asked for, oldest first. */
    public static List<JSONObject> payments() {
        synchronized (BackendServer.start()) {
            return new ArrayList<>(current.payments);
        }
    }

    /** For tests: the runner adds a goods fee (fen) with the proof uploaded under the key, as POST /goodsFee would. */
    public static void goodsFee(int orderId, int fen, String key) {
        synchronized (BackendServer.start()) {
            goodsFee(current.orders.order(String.valueOf(orderId)), fen, key);
        }
    }
}
