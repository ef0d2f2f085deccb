// Stands in for the app's backend (which can't be had here): the wallet. Balances are in fen, and a
// Coin is one fen of balance (the recharge dialog shows the balance as Coins). Recharge orders are
// paid only through WeChat Pay / Alipay, which can't be had here, so they stay unpaid. The coupons
// every new wallet gets are reference data, read from coupons.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * GET v2/wallet; POST/GET v2/withdraw; GET v2/bill; GET coupon; POST recharge/wechat|alipay.
 * Other areas move money with {@link #charge} and {@link #credit}, and have orders paid through
 * {@link #payAnswer} with a coupon ({@link #couponAmount}, {@link #useCoupon}).
 */
public final class WalletHandler {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static WalletHandler current;
    private static List<JSONObject> couponKinds;

    private final Map<Integer, Wallet> wallets = new HashMap<>();
    private int nextId = 1;

    /** One user's money: the balance, and withdrawals, bills, coupons and recharge orders, oldest first. */
    private static final class Wallet {
        int balance;
        final List<JSONObject> withdrawals = new ArrayList<>();
        final List<JSONObject> bills = new ArrayList<>();
        final List<JSONObject> coupons = new ArrayList<>();
        final List<JSONObject> recharges = new ArrayList<>();
    }

    WalletHandler() {
        current = this;
    }

    void register(BackendServer server) {
        server.route("GET", "v2/wallet", call -> Json.of("balance", wallet(call.user().id).balance));
        server.route("POST", "v2/withdraw", this::withdraw);
        server.route("GET", "v2/withdraw", call -> page(wallet(call.user().id).withdrawals, call, true));
        server.route("GET", "v2/bill", call -> page(wallet(call.user().id).bills, call, true));
        server.route("GET", "coupon", call -> page(coupons(call.user().id), call, false));
        for (String channel : new String[]{"wechat", "alipay"}) {
            server.route("POST", "recharge/" + channel, call -> {
                JSONObject order = recharge(call, channel);
                return payAnswer(channel, order.getString("orderNo"), order.getIntValue("coin"), "Coin");
            });
        }
    }

    /**
     * What the app hands to WeChat Pay ("wechat": the PayReq fields) or Alipay ({orderInfo}) to pay
     * fen for the order number. Neither can be had here, so what is paid this way stays unpaid.
     */
    static JSONObject payAnswer(String channel, String orderNo, int fen, String subject) {
        if ("wechat".equals(channel)) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            return Json.of("appId", "union_pay", "partnerId", "student", "prepayId", orderNo,
                    "nonce", nonce, "timeStamp", time, "sign", sign(orderNo + nonce + time));
        }
        String info = "app_id=union_pay&out_trade_no=" + orderNo
                + "&total_amount=" + String.format("%.2f", fen / 100f) + "&subject=" + subject;
        return Json.of("orderInfo", info + "&sign=" + sign(info));
    }

    /** The amount in fen of the user's usable coupon; refused when it is not one. */
    static int couponAmount(int userId, int couponId) {
        for (JSONObject coupon : current.coupons(userId)) {
            if (coupon.getIntValue("id") == couponId && coupon.getIntValue("status") == 0) {
                return coupon.getIntValue("amount");
            }
        }
        throw new Refusal("COUPON_INVALID", "代金券不可用");
    }

    /** Marks the user's coupon used (by a payment made). */
    static void useCoupon(int userId, int couponId) {
        for (JSONObject coupon : current.wallet(userId).coupons) {
            if (coupon.getIntValue("id") == couponId) {
                coupon.put("used", true);
            }
        }
    }

    /** The user's balance in fen. */
    public static int balance(int userId) {
        synchronized (BackendServer.start()) {
            return current.wallet(userId).balance;
        }
    }

    /** Takes fen from the balance with a bill (goodsType as BillListBean reads it); refused with "余额不足". */
    public static void charge(int userId, int fen, int goodsType, String desc) {
        synchronized (BackendServer.start()) {
            Wallet wallet = current.wallet(userId);
            if (fen <= 0 || fen > wallet.balance) {
                throw new Refusal("BALANCE_NOT_ENOUGH", "余额不足");
            }
            wallet.balance -= fen;
            current.bill(wallet, 1, fen, goodsType, desc);
        }
    }

    /** Adds fen to the balance with a bill (income). */
    public static void credit(int userId, int fen, int goodsType, String desc) {
        synchronized (BackendServer.start()) {
            Wallet wallet = current.wallet(userId);
            wallet.balance += fen;
            current.bill(wallet, 0, fen, goodsType, desc);
        }
    }

    /** The user's withdrawals, oldest first. */
    public static List<JSONObject> withdrawals(int userId) {
        synchronized (BackendServer.start()) {
            return new ArrayList<>(current.wallet(userId).withdrawals);
        }
    }

    /** The user's recharge orders, oldest first: {orderNo, channel, coin, paid}. */
    public static List<JSONObject> recharges(int userId) {
        synchronized (BackendServer.start()) {
            return new ArrayList<>(current.wallet(userId).recharges);
        }
    }

    private Wallet wallet(int userId) {
        return wallets.computeIfAbsent(userId, id -> {
            Wallet wallet = new Wallet();
            long now = System.currentTimeMillis();
            for (JSONObject kind : couponKinds()) {
                wallet.coupons.add(Json.of("id", nextId++, "amount", kind.getIntValue("amount"),
                        "description", kind.getString("description"), "endTime", now + kind.getIntValue("days") * DAY_MS));
            }
            return wallet;
        });
    }

    /** The coupons with their status as of now: 0 usable, 1 used, 2 expired. */
    private List<JSONObject> coupons(int userId) {
        long now = System.currentTimeMillis();
        for (JSONObject coupon : wallet(userId).coupons) {
            boolean expired = coupon.getLongValue("endTime") < now;
            int status = coupon.getBooleanValue("used") ? 1 : expired ? 2 : 0;
            coupon.put("status", status);
            coupon.put("statusDesc", new String[]{"可使用", "已使用", "已过期"}[status]);
        }
        return wallet(userId).coupons;
    }

    private Object withdraw(Call call) {
        User user = call.user();
        Wallet wallet = wallet(user.id);
        int amount = call.num("amount", 0);
        int type = call.num("type", -1);
        if (amount <= 0) {
            throw new Refusal("BAD_AMOUNT", "请输入大于0的金额");
        }
        if (amount < 100) {
            throw new Refusal("BAD_AMOUNT", "提现金额需大于等于1元");
        }
        if (amount > wallet.balance) {
            throw new Refusal("BALANCE_NOT_ENOUGH", "余额不足");
        }
        String account;
        if (type == 0) {
            if (user.openId == null) {
                throw new Refusal("WECHAT_NOT_BOUND", "请先绑定微信号");
            }
            account = user.openId;
        } else if (type == 1) {
            account = call.need("aliPayAccount", "请输入支付宝账户");
        } else {
            throw new Refusal("BAD_TYPE", "不支持的提现方式");
        }
        wallet.balance -= amount;
        JSONObject withdrawal = Json.of("id", nextId++, "amount", amount, "accountType", type, "account", account,
                "status", 0, "reason", null, "createdAt", System.currentTimeMillis());
        wallet.withdrawals.add(withdrawal);
        bill(wallet, 1, amount, 5, type == 0 ? "提现到微信" : "提现到支付宝");
        call.message("提现申请成功");
        return Json.of("id", withdrawal.getIntValue("id"), "balance", wallet.balance);
    }

    private JSONObject recharge(Call call, String channel) {
        int coin = call.num("coin", 0);
        if (coin <= 0) {
            throw new Refusal("BAD_AMOUNT", "请先选择充值数量");
        }
        JSONObject order = Json.of("orderNo", "R" + nextId++, "channel", channel, "coin", coin, "paid", false);
        wallet(call.user().id).recharges.add(order);
        return order;
    }

    private void bill(Wallet wallet, int payType, int fen, int goodsType, String desc) {
        wallet.bills.add(Json.of("id", nextId++, "payType", payType, "amount", fen, "billTypeDesc", desc,
                "goodsType", goodsType, "createdAt", System.currentTimeMillis()));
    }

    /**
     * {"list": up to pageSize items} after the item with id lastId (0: from the start), newest
     * first or oldest first.
     */
    private static JSONObject page(List<JSONObject> items, Call call, boolean newestFirst) {
        int lastId = call.num("lastId", 0);
        int size = Math.max(call.num("pageSize", 20), 1);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < items.size() && list.size() < size; i++) {
            JSONObject item = items.get(newestFirst ? items.size() - 1 - i : i);
            int id = item.getIntValue("id");
            if (lastId == 0 || (newestFirst ? id < lastId : id > lastId)) {
                list.add(item);
            }
        }
        return Json.of("list", list);
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized List<JSONObject> couponKinds() {
        if (couponKinds == null) {
            try (InputStream in = BackendServer.class.getResourceAsStream("coupons.json")) {
                if (in == null) {
                    throw new IllegalStateException("backend/coupons.json is not on the class path");
                }
                couponKinds = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), JSONObject.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return couponKinds;
    }
}
