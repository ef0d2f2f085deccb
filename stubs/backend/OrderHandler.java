// Stands in for the app's backend (which can't be had here): help (errand) orders: the order types
// (reference data, order_types.json, with each type's least reward in fen), placing, the order hall
// with its filters, taking and cancelling; and the user's order-alert setting.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET order/type/list, POST order/list/page, GET order/{id}, POST v2/order, POST v2/order/{id}/receive
 * and /cancel (its other actions go to {@link OrderWorkHandler}), POST v2/user/notify, GET userInfo.
 * Orders are kept in the shape the app reads (OrdetailBean), amounts in fen, times in epoch millis,
 * plus the ids they were made from.
 */
public final class OrderHandler {

    /** Order status codes and their names. */
    static final int OPEN = 10, TAKEN = 20, DONE = 30, CANCELLED = 40, TO_PAY = 50, PAID = 60;
    private static final Map<Integer, String> STATUS = Map.of(OPEN, "待接单", TAKEN, "已接单", DONE, "已完成", CANCELLED, "已取消",
            TO_PAY, "待支付", PAID, "已支付");
    private static OrderHandler current;

    private final Users users;
    private final AddressHandler addresses;
    private final JSONArray types = (JSONArray) AddressHandler.load("order_types.json");
    final List<JSONObject> orders = new ArrayList<>();
    /** The runner's fees, completion and payment (set by it). */
    OrderWorkHandler work;
    /** user id -> order alerts on (1) or off (0). */
    private final Map<Integer, Integer> notify = new HashMap<>();

    OrderHandler(Users users, AddressHandler addresses) {
        this.users = users;
        this.addresses = addresses;
    }

    void register(BackendServer server) {
        current = this;
        server.route("GET", "order/type/list", call -> types);
        server.route("POST", "order/list/page", this::hall);
        server.route("GET", "order/*", call -> view(order(call.rest)));
        server.route("POST", "v2/order", call -> view(place(call.user(), call.params)));
        server.route("POST", "v2/order/*", this::act);
        server.route("POST", "v2/user/notify", call -> {
            notify.put(call.user().id, call.num("notify", 0) == 0 ? 0 : 1);
            call.message("设置成功");
            return "true";
        });
        server.route("GET", "userInfo", call -> {
            JSONObject user = call.user().toJson();
            user.put("notify", notify.getOrDefault(call.user().id, 0));
            return user;
        });
    }

    /** The open (and finished) orders of the user's school, filtered, sorted and paged. */
    private Object hall(Call call) {
        String school = call.user().schoolCode;
        JSONObject p = call.params;
        JSONArray areas = p.getJSONArray("serviceAreas");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : orders) {
            int status = o.getIntValue("status");
            if ((status != OPEN && status != DONE) || !String.valueOf(school).equals(o.getString("schoolCode"))
                    || (p.get("orderType") != null && p.getIntValue("orderType") != o.getIntValue("orderType"))
                    || (p.get("startRegionId") != null && p.getIntValue("startRegionId") != o.getIntValue("regionId"))
                    || (p.get("endRegionId") != null && p.getIntValue("endRegionId") != o.getIntValue("endRegionId"))
                    || (areas != null && !inAreas(o, areas))) {
                continue;
            }
            found.add(view(o));
        }
        boolean byAmount = "YES".equalsIgnoreCase(call.str("orderByAmount"));
        found.sort((a, b) -> byAmount ? Integer.compare(b.getIntValue("amount"), a.getIntValue("amount"))
                : Integer.compare(b.getIntValue("orderId"), a.getIntValue("orderId")));
        JSONObject page = Json.page(found, call.num("page", 1), call.num("pageSize", 20));
        page.put("list", page.remove("pageRecode"));
        return page;
    }

    /** True when the order's delivery window overlaps one of the time slots. */
    private static boolean inAreas(JSONObject order, JSONArray areas) {
        for (int i = 0; i < areas.size(); i++) {
            JSONObject area = areas.getJSONObject(i);
            if (order.getLongValue("serviceStartDate") < area.getLongValue("serviceEndDate")
                    && order.getLongValue("serviceEndDate") > area.getLongValue("serviceStartDate")) {
                return true;
            }
        }
        return false;
    }

    private JSONObject place(User user, JSONObject p) {
        String contact = p.getString("contactPerson");
        JSONObject type = null;
        for (int i = 0; i < types.size(); i++) {
            if (types.getJSONObject(i).getString("value").equals(p.getString("orderType"))) {
                type = types.getJSONObject(i);
            }
        }
        String start = addresses.regionName(p.getIntValue("regionId"));
        long from = p.getLongValue("serviceStartDate"), to = p.getLongValue("serviceEndDate");
        String phone = p.getString("phone");
        if (contact == null || contact.trim().isEmpty()) {
            throw new Refusal("BAD_REQUEST", "请填写联系人");
        } else if (type == null) {
            throw new Refusal("BAD_REQUEST", "请选择类别");
        } else if (start == null) {
            throw new Refusal("BAD_REQUEST", "请选择起点位置");
        } else if (from <= 0 || to <= from || to < System.currentTimeMillis()) {
            throw new Refusal("BAD_REQUEST", "请选期望送达时间");
        } else if (p.getLongValue("amount") < type.getIntValue("min")) {
            throw new Refusal("BAD_REQUEST", type.getString("name") + type.getIntValue("min") / 100 + "元起");
        } else if (phone == null || !phone.matches("\\d{11}")) {
            throw new Refusal("BAD_REQUEST", "请输入正确的手机号");
        }
        JSONObject address = addresses.own(user, p.getIntValue("addressId"));
        int id = orders.size() + 1;
        long now = System.currentTimeMillis();
        int amount = p.getIntValue("amount");
        JSONObject order = Json.of("orderId", id, "orderCode", "BB" + (100000 + id), "orderType", type.getIntValue("value"),
                "orderTypeName", type.getString("name"), "status", OPEN, "amount", amount,
                "helpFeeInfos", List.of(Json.of("feeId", id * 10, "feeType", 10, "feeTypeName", "基本酬劳",
                        "amount", amount, "status", 0, "createdAt", now)),
                "contactPerson", contact.trim(), "phone", phone, "detail", p.getString("detail"),
                "regionId", p.getIntValue("regionId"), "startRegionName", start,
                "endRegionId", address.getIntValue("regionId"), "endRegionName", address.getString("regionName"),
                "addressName", address.getString("detail"), "serviceStartDate", from, "serviceEndDate", to,
                "createdAt", now, "createUserId", user.id, "schoolCode", user.schoolCode);
        orders.add(order);
        return order;
    }

    /** POST v2/order/{id}/receive (take it) or /cancel (by its creator). */
    private Object act(Call call) {
        String[] parts = call.rest.split("/");
        JSONObject order = order(parts[0]);
        User user = call.user();
        if (parts.length == 2 && parts[1].equals("receive")) {
            take(order, user);
            call.message("接单成功");
        } else if (parts.length == 2 && parts[1].equals("cancel")) {
            cancel(order, user);
            call.message("取消成功");
        } else if (parts.length != 2 || !work.act(call, order, parts[1])) {
            throw new Refusal("NOT_FOUND", "接口不存在：" + call.path);
        }
        return view(order);
    }

    /** By its creator, until the runner has submitted the fees; rewards added go back. */
    private void cancel(JSONObject order, User user) {
        int status = order.getIntValue("status");
        if (order.getIntValue("createUserId") != user.id) {
            throw new Refusal("NOT_CREATOR", "只能取消自己的订单");
        } else if (status != OPEN && status != TAKEN && status != 70 && status != 80) {
            throw new Refusal("CANNOT_CANCEL", "订单已提交费用，不能取消");
        }
        order.put("status", CANCELLED);
        work.refund(order);
    }

    private static void take(JSONObject order, User user) {
        if (order.getIntValue("createUserId") == user.id) {
            throw new Refusal("OWN_ORDER", "不能接自己的订单");
        } else if (order.getIntValue("status") != OPEN) {
            throw new Refusal("ORDER_TAKEN", "该订单已被接单或已取消");
        }
        order.put("status", TAKEN);
        order.put("receiveUserId", user.id);
    }

    JSONObject order(String id) {
        for (JSONObject o : orders) {
            if (o.getString("orderId").equals(id)) {
                return o;
            }
        }
        throw new Refusal("ORDER_NOT_FOUND", "订单不存在");
    }

    /** The order as the app reads it: with its status name and the creator's and taker's profiles. */
    JSONObject view(JSONObject order) {
        JSONObject view = (JSONObject) order.clone();
        view.put("statusName", STATUS.get(order.getIntValue("status")));
        view.put("createUserInfo", users.byId(order.getIntValue("createUserId")).toJson());
        if (order.containsKey("receiveUserId")) {
            view.put("receiveUserInfo", users.byId(order.getIntValue("receiveUserId")).toJson());
        }
        return view;
    }

    /** For tests: every order kept, as the app reads it. */
    public static List<JSONObject> orders() {
        synchronized (BackendServer.start()) {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject o : current.orders) {
                all.add(current.view(o));
            }
            return all;
        }
    }

    /** For tests: the user takes the order as POST v2/order/{id}/receive would. */
    public static void take(int orderId, int userId) {
        synchronized (BackendServer.start()) {
            take(current.order(String.valueOf(orderId)), current.users.byId(userId));
        }
    }

    /** For tests: the creator cancels the order as POST v2/order/{id}/cancel would. */
    public static void cancel(int orderId, int userId) {
        synchronized (BackendServer.start()) {
            current.cancel(current.order(String.valueOf(orderId)), current.users.byId(userId));
        }
    }

    /** For tests: the user's order alerts, on (1) or off (0). */
    public static int alerts(int userId) {
        synchronized (BackendServer.start()) {
            return current.notify.getOrDefault(userId, 0);
        }
    }

    /**
     * For tests: places an order for the user as POST v2/order would, at the given region, address
     * (one of the user's) and delivery window, with a reward in fen.
     */
    public static int place(int userId, String orderType, int regionId, int addressId, long from, long to, int amount) {
        synchronized (BackendServer.start()) {
            JSONObject p = Json.of("contactPerson", "张同学", "orderType", orderType, "regionId", regionId,
                    "addressId", addressId, "serviceStartDate", from, "serviceEndDate", to, "amount", amount,
                    "phone", "13900139000", "detail", "帮忙带一下");
            return current.place(current.users.byId(userId), p).getIntValue("orderId");
        }
    }
}
