// Stands in for the app's backend (which can't be had here): sign-in, SMS codes, phone binding,
// registration and password reset.
package backend;

/** The sign-in area: login/*, msg/*, code/get, register, password/forget. */
final class SignInHandler {

    private final Users users;

    SignInHandler(Users users) {
        this.users = users;
    }

    void register(BackendServer server) {
        server.route("POST", "login/account", this::loginAccount);
        server.route("POST", "login/phoneCode", this::loginPhoneCode);
        server.route("POST", "login/weChat", this::loginWeChat);
        server.route("POST", "login/auto", call -> {
            // Operator one-key verification can't be had here.
            throw new Refusal("VERIFY_FAILED", "一键登录校验失败");
        });
        server.route("POST", "msg/sendPhoneCode", this::sendCode);
        server.route("POST", "msg/sendSmsCode", this::sendCode);
        server.route("POST", "code/get", this::sendCode);
        server.route("POST", "msg/bindPhone", this::bindPhone);
        server.route("POST", "register", this::register);
        server.route("POST", "password/forget", this::forgetPassword);
    }

    private Object loginAccount(Call call) {
        String account = call.need("account", "账号不能为空");
        String password = call.need("password", "密码不能为空");
        User user = users.byPhone(account);
        if (user == null || user.password.isEmpty() || !user.password.equals(password)) {
            throw new Refusal("LOGIN_FAILED", "账号或密码错误");
        }
        return call.message("登录成功").signIn(user);
    }

    /** A right code signs in, creating the user (no school yet) on the first sign-in. */
    private Object loginPhoneCode(Call call) {
        String phone = phone(call);
        checkCode(call, phone);
        User user = users.byPhone(phone);
        if (user == null) {
            user = users.create(phone, "");
        }
        return call.message("登录成功").signIn(user);
    }

    /** Signs in the user bound to the openId, creating one without a phone on first use. */
    private Object loginWeChat(Call call) {
        String openId = call.need("openId", "微信授权信息无效");
        User user = users.byOpenId(openId);
        if (user == null) {
            user = users.create(null, "");
            user.openId = openId;
        }
        return call.message("登录成功").signIn(user);
    }

    private Object sendCode(Call call) {
        users.sendCode(phone(call));
        call.message("验证码已发送");
        return "true";
    }

    private Object bindPhone(Call call) {
        User user = call.user();
        String phone = phone(call);
        checkCode(call, phone);
        User holder = users.byPhone(phone);
        if (holder != null && holder != user) {
            throw new Refusal("PHONE_BOUND", "该手机号已被绑定");
        }
        user.phone = phone;
        call.message("绑定成功");
        return user.toJson();
    }

    private Object register(Call call) {
        String phone = phone(call);
        String password = call.need("password", "密码不能为空");
        checkCode(call, phone);
        if (users.byPhone(phone) != null) {
            throw new Refusal("PHONE_REGISTERED", "该手机号已注册");
        }
        User user = users.create(phone, password);
        call.message("注册成功");
        return user.toJson();
    }

    private Object forgetPassword(Call call) {
        String phone = phone(call);
        String password = call.need("password", "密码不能为空");
        checkCode(call, phone);
        User user = users.byPhone(phone);
        if (user == null) {
            throw new Refusal("USER_NOT_FOUND", "该手机号未注册");
        }
        user.password = password;
        call.message("密码已重置");
        return user.toJson();
    }

    private static String phone(Call call) {
        String phone = call.need("phone", "请输入您的手机号码");
        if (!phone.matches("\\d{11}")) {
            throw new Refusal("BAD_PHONE", "请输入正确的手机号码");
        }
        return phone;
    }

    private void checkCode(Call call, String phone) {
        if (!users.useCode(phone, call.need("code", "验证码不能为空"))) {
            throw new Refusal("CODE_ERROR", "验证码错误");
        }
    }
}
