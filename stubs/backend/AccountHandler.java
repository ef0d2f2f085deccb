// Stands in for the app's backend (which can't be had here): account security (phone, password,
// email, WeChat), account deletion, and the real-name and student verifications. The identity
// check itself runs in Alipay's service and the student cards are read by a reviewer, neither of
// which can be had here: a verification passes when the app reports the service's result, and a
// review is given by the tests through reviewSchoolAuth.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * logout/user (GET state, POST request, DELETE cancel); schoolAuth (GET, POST); realNameAuth and
 * realNameAuth/{outOrderNo}; modifyBindPhone; bindOrNotifyPassword; modifyPassword;
 * msg/sendMailCode; bindMail; bindWeChat; unBindWeChat.
 */
public final class AccountHandler {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** Days between a deletion request and the deletion. */
    private static final int LOGOUT_DAYS = 7;
    private static AccountHandler current;

    private final Users users;
    /** user id -> the pending deletion request: {at (ms), reason}. */
    private final Map<Integer, JSONObject> logouts = new HashMap<>();
    /** user id -> the last student verification sent: {status, reason, schoolCode, imageKeys, invitePhone}. */
    private final Map<Integer, JSONObject> schoolAuths = new HashMap<>();
    /** outOrderNo -> the real-name verification started: {userId, realName, idNo}. */
    private final Map<String, JSONObject> realNames = new HashMap<>();
    private int nextOrder = 1;

    AccountHandler(Users users) {
        this.users = users;
        current = this;
    }

    void register(BackendServer server) {
        server.route("GET", "logout/user", call -> {
            JSONObject logout = logouts.get(call.user().id);
            if (logout == null) {
                return Json.of("logoutStatus", 0, "endTime", "");
            }
            long left = Math.max(logout.getLongValue("at") + LOGOUT_DAYS * DAY_MS - System.currentTimeMillis(), 0);
            return Json.of("logoutStatus", 1, "endTime", (left + DAY_MS - 1) / DAY_MS + "天");
        });
        server.route("POST", "logout/user", call -> {
            User user = call.user();
            code(user.phone, call.need("logoutCode", "请输入验证码"));
            logouts.put(user.id, Json.of("at", System.currentTimeMillis(), "reason", call.str("logoutInfo")));
            call.message("注销申请已提交，" + LOGOUT_DAYS + "天后注销");
            return "true";
        });
        server.route("DELETE", "logout/user", call -> {
            if (logouts.remove(call.user().id) == null) {
                throw new Refusal("NO_LOGOUT", "没有待注销的申请");
            }
            return Json.of("logoutStatus", 0);
        });
        server.route("GET", "schoolAuth", call -> {
            JSONObject auth = schoolAuths.get(call.user().id);
            return auth == null ? null : Json.of("status", auth.get("status"), "reason", auth.get("reason"),
                    "schoolCode", auth.get("schoolCode"));
        });
        server.route("POST", "schoolAuth", this::postSchoolAuth);
        server.route("POST", "realNameAuth", this::startRealName);
        server.route("POST", "realNameAuth/*", call -> {
            User user = call.user();
            JSONObject order = realNames.get(call.rest);
            if (order == null || order.getIntValue("userId") != user.id) {
                throw new Refusal("ORDER_NOT_FOUND", "认证记录不存在");
            }
            user.realnameAuth = 1;
            return Json.of("realnameAuth", 1);
        });
        server.route("POST", "modifyBindPhone", this::modifyBindPhone);
        server.route("POST", "bindOrNotifyPassword", call -> {
            User user = call.user();
            String password = password(call.str("password"));
            code(user.phone, call.need("code", "验证码不能为空"));
            user.password = password;
            call.message("密码设置成功");
            return "true";
        });
        server.route("POST", "modifyPassword", call -> {
            User user = call.user();
            if (user.password.isEmpty() || !user.password.equals(call.str("oldPassword"))) {
                throw new Refusal("PASSWORD_ERROR", "原密码错误");
            }
            user.password = password(call.str("newPassword"));
            call.message("密码修改成功");
            return "true";
        });
        server.route("POST", "msg/sendMailCode", call -> {
            call.user();
            users.sendCode(mail(call));
            call.message("验证码已发送");
            return "true";
        });
        server.route("POST", "bindMail", call -> {
            User user = call.user();
            String mail = mail(call);
            code(mail, call.need("code", "验证码不能为空"));
            user.email = mail;
            call.message("绑定成功");
            return "true";
        });
        server.route("POST", "bindWeChat", call -> {
            User user = call.user();
            String openId = call.need("openId", "微信授权信息无效");
            User holder = users.byOpenId(openId);
            if (holder != null && holder != user) {
                throw new Refusal("WECHAT_BOUND", "该微信已绑定其他账号");
            }
            user.openId = openId;
            return user.toJson();
        });
        server.route("GET", "unBindWeChat", call -> {
            User user = call.user();
            if (user.openId == null) {
                throw new Refusal("WECHAT_NOT_BOUND", "未绑定微信");
            }
            user.openId = null;
            call.message("解绑成功");
            return user.toJson();
        });
    }

    /** Gives the reviewer's answer to the user's pending student verification. */
    public static void reviewSchoolAuth(int userId, boolean pass, String reason) {
        synchronized (BackendServer.start()) {
            JSONObject auth = current.schoolAuths.get(userId);
            if (auth == null || auth.getIntValue("status") != 0) {
                throw new IllegalStateException("no student verification under review");
            }
            auth.put("status", pass ? 1 : 2);
            auth.put("reason", pass ? null : reason);
            current.users.byId(userId).schoolAuth = pass ? 1 : 0;
        }
    }

    /** The user's last student verification as sent ({status, schoolCode, imageKeys, invitePhone}), or null. */
    public static JSONObject schoolAuth(int userId) {
        synchronized (BackendServer.start()) {
            return current.schoolAuths.get(userId);
        }
    }

    /** The reason given with the user's pending deletion request, or null when none is pending. */
    public static String deletionReason(int userId) {
        synchronized (BackendServer.start()) {
            JSONObject logout = current.logouts.get(userId);
            return logout == null ? null : logout.getString("reason");
        }
    }

    /** The user as the server keeps it. */
    public static User user(int userId) {
        synchronized (BackendServer.start()) {
            return current.users.byId(userId);
        }
    }

    private Object postSchoolAuth(Call call) {
        User user = call.user();
        String schoolCode = call.need("schoolCode", "学校未绑定");
        if (!schoolCode.equals(user.schoolCode)) {
            throw new Refusal("SCHOOL_MISMATCH", "学校与账号绑定的学校不一致");
        }
        List<String> keys = call.params.getJSONArray("imageKeys") == null ? List.of()
                : call.params.getJSONArray("imageKeys").toJavaList(String.class);
        if (keys.size() != 2) {
            throw new Refusal("BAD_IMAGES", "请先选择学生证照片");
        }
        for (String key : keys) {
            if (BackendServer.upload(key) == null) {
                throw new Refusal("BAD_IMAGES", "学生证照片未上传");
            }
        }
        String invitePhone = call.str("invitePhone");
        if (!invitePhone.isEmpty() && (invitePhone.equals(user.phone) || users.byPhone(invitePhone) == null)) {
            throw new Refusal("BAD_INVITER", invitePhone.equals(user.phone) ? "不能使用当前下的手机号！" : "邀请人不存在");
        }
        JSONObject last = schoolAuths.get(user.id);
        if (last != null && last.getIntValue("status") != 2) {
            throw new Refusal("AUTH_EXISTS", last.getIntValue("status") == 0 ? "正在审核中，请耐心等待" : "已认证");
        }
        schoolAuths.put(user.id, Json.of("status", 0, "reason", null, "schoolCode", schoolCode,
                "imageKeys", keys, "invitePhone", invitePhone.isEmpty() ? null : invitePhone));
        return Json.of("status", 0);
    }

    private Object startRealName(Call call) {
        User user = call.user();
        String realName = call.need("realName", "请输入名字");
        String idNo = call.need("idNo", "请输入身份证号");
        if (!idNo.matches("\\d{17}[\\dXx]")) {
            throw new Refusal("BAD_ID", "身份证号格式错误");
        }
        if (user.realnameAuth == 1) {
            throw new Refusal("AUTH_EXISTS", "不可以重复认证");
        }
        String no = "RN" + user.id + "-" + nextOrder++;
        realNames.put(no, Json.of("userId", user.id, "realName", realName, "idNo", idNo, "bizCode", call.str("bizCode")));
        return Json.of("certifyUrl", "https://verify.example/certify?no=" + no, "outOrderNo", no);
    }

    private Object modifyBindPhone(Call call) {
        User user = call.user();
        if (!call.str("phone").equals(user.phone)) {
            throw new Refusal("PHONE_MISMATCH", "手机号不一致");
        }
        String changePhone = call.need("changePhone", "请输入您的手机号码");
        if (!changePhone.matches("\\d{11}")) {
            throw new Refusal("BAD_PHONE", "请输入正确的手机号码");
        }
        User holder = users.byPhone(changePhone);
        if (holder != null && holder != user) {
            throw new Refusal("PHONE_BOUND", "该手机号已被绑定");
        }
        code(user.phone, call.need("code", "验证码不能为空"));
        code(changePhone, call.need("changeCode", "验证码不能为空"));
        user.phone = changePhone;
        call.message("手机号修改成功");
        return "true";
    }

    /** Uses up the code sent to the phone or mail; refused when it is not the current one. */
    private void code(String to, String code) {
        if (to == null || !users.useCode(to, code)) {
            throw new Refusal("CODE_ERROR", "验证码错误");
        }
    }

    private static String password(String password) {
        if (!password.matches("[0-9A-Za-z]{6,16}")) {
            throw new Refusal("BAD_PASSWORD", "请输入6-16位密码，数字或字母");
        }
        return password;
    }

    private static String mail(Call call) {
        String mail = call.need("mail", "请输入您的邮箱");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
            throw new Refusal("BAD_MAIL", "请输入正确的邮箱");
        }
        return mail;
    }
}
