/*
 * Drives the login screen and the screens it leads to (register, password reset, phone binding,
 * school picking) by filling and submitting their forms against accounts and codes held by
 * BackendServer. mScreen is the activity that the small helpers type into and tap on, so a test
 * reassigns it whenever it moves to another screen. routed() and waitForRoute() read the next
 * screen from started intents. cachedUser() parses the user JSON the app caches after a sign-in,
 * so tests can check which phone or school ended up stored.
 */
package com.renvovik.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.bar.TitleBar;
import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.student.SelectSchoolActivity;
import com.renvovik.student.ui.activity.user.BindPhoneNumActivity;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.umeng.Platform;
import com.renvovik.student.umeng.UmengLogin;

import backend.BackendServer;

import org.junit.Test;

/** A2–A8: signing in from the login screen against the backend stand-in. */
public class SignInTest extends AppTest {

    /**
     * Never passed to createUser here, so every flow using it meets a number the server has no
     * account for.
     */
    private static final String NEW_PHONE = "13900139000";

    /**
     * Helpers act on this field only, so if it is not reassigned after moving to another screen,
     * they would look up views on an activity the test has left.
     */
    private Activity mScreen;

    /**
     * The cast requires launch() to end on the login screen; any other activity fails here with a
     * ClassCastException.
     */
    private LoginActivity login() {
        mScreen = launch();
        return (LoginActivity) mScreen;
    }

    private void type(int id, String text) {
        ((EditText) mScreen.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        click(mScreen.findViewById(id));
    }

    private void agree() {
        ((CheckBox) mScreen.findViewById(R.id.cb_yins_check1)).setChecked(true);
    }

    /**
     * isShown() is true only when the view and every ancestor are visible, so a hidden container
     * makes its children report false.
     */
    private boolean shown(int id) {
        return mScreen.findViewById(id).isShown();
    }

    /** Waits until the screen started another activity, and returns its class name. */
    private String routed() {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // both poll and keep the intent it found.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0].getComponent().getClassName();
    }

    /** Asks for a code on the current form and returns the one the server "sent". */
    private String requestCode(String phone) {
        type(R.id.edit_text_phone, phone);
        tap(R.id.button_get_verification_code);
        // The button turning disabled is the sign that the request went out; the code is then
        // looked up with spaces removed, so "139 0013 9000" is read as 13900139000.
        waitFor(() -> !mScreen.findViewById(R.id.button_get_verification_code).isEnabled());
        return BackendServer.lastCode(phone.replace(" ", ""));
    }

    private static UserInfoBean cachedUser() {
        // Parses whatever the app last cached under "user_info"; tests call it only after a
        // sign-in has routed.
        return JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class);
    }

    @Test
    public void oneKeyLoginFallsBackToTheSmsForm() {
        login();
        // Without consent ticked, this tap must only toast and keep the one-key panel hidden;
        // after agree(), the same button opens the SMS code form and not the password form.
        tap(R.id.btn_login_one_key);
        assertEquals("请您查看隐私政策以及用户协议勾选后再登录", toast());
        assertFalse(shown(R.id.ll_login_one));

        agree();
        tap(R.id.btn_login_one_key);
        assertTrue(shown(R.id.ll_phone_code));
        assertFalse(shown(R.id.ll_phone_pass));
    }

    @Test
    public void passwordLoginReachesHome() {
        // signIn() must end on home with the tv_home_friend tab selected, having cached the user
        // and a non-empty token.
        assertTrue(signIn().findViewById(R.id.tv_home_friend).isSelected());
        assertEquals(PHONE, cachedUser().getPhone());
        assertFalse(CacheDateEngine.getInstance().get("XAuthToken").isEmpty());
    }

    @Test
    public void passwordLoginChecksItsFields() {
        // The account exists, so the final failure comes from a wrong password and not from an
        // unknown phone.
        BackendServer.createUser(PHONE, PASSWORD, "10001");
        login();
        // tv_onkey_qt switches to the password form, and every password sign-in in this class taps
        // it before typing.
        tap(R.id.tv_onkey_qt);
        agree();
        // Empty fields are checked in order, phone then password. Both toasts are asserted at once
        // without waiting, while the wrong-password toast is awaited because it comes back from
        // the server.
        tap(R.id.btn_login_commit);
        assertEquals("账号不能为空", toast());
        type(R.id.et_login_phone, PHONE);
        tap(R.id.btn_login_commit);
        assertEquals("密码不能为空", toast());
        type(R.id.et_login_password, "wrong");
        tap(R.id.btn_login_commit);
        waitFor(() -> "账号或密码错误".equals(toast()));
        // A failed sign-in must start no screen.
        assertEquals(null, nextStarted());
    }

    @Test
    public void smsCodeLoginSignsUpANewUserAndGoesToTheSchools() {
        login();
        agree();
        tap(R.id.btn_login_one_key);
        String code = requestCode("139 0013 9000");

        // Picks a code that can never match: "000000", unless that is the real code, in which case
        // "111111".
        type(R.id.et_verification_code, "000000".equals(code) ? "111111" : "000000");
        tap(R.id.btn_login_commit);
        waitFor(() -> "验证码错误".equals(toast()));

        type(R.id.et_verification_code, code);
        tap(R.id.btn_login_commit);
        // A new number is signed up and, having no school, is routed to school selection with its
        // phone cached.
        assertEquals(SelectSchoolActivity.class.getName(), routed());
        assertEquals(NEW_PHONE, cachedUser().getPhone());
    }

    @Test
    public void weChatLoginOfANewUserAsksForAPhone() {
        LoginActivity login = login();
        // Without the package installed, at least one of the two third-party buttons must be
        // hidden.
        assertFalse(shown(R.id.iv_login_wechat_onkey) && shown(R.id.iv_login_wechat));

        // After the package is installed, login() relaunches the screen so it sees it; the tap
        // then only produces the error toast, and the success callback is invoked by hand.
        shadowOf(app().getPackageManager()).installPackage(wechat());
        login = login();
        agree();
        tap(R.id.iv_login_wechat_onkey);
        assertTrue(toast().startsWith("第三方登录出错："));

        // The sign-in service answers with the WeChat account.
        login.onSucceed(Platform.WECHAT, new UmengLogin.LoginData("wx-openid-1", "wx-token", "微信用户", "1", ""));
        // A new third-party account has no phone yet, so it is routed to phone binding.
        assertEquals(BindPhoneNumActivity.class.getName(), routed());
    }

    private static PackageInfo wechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        return info;
    }

    @Test
    public void registerThenSignInWithTheNewPassword() {
        LoginActivity login = login();
        ((TitleBar) login.findViewById(R.id.tb_login_title)).getRightView().performClick();
        // The register intent is kept so its result can be handed back to the login screen later.
        Intent intent = nextStarted();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // From here on, helpers act on the register form.
        mScreen = start(RegisterActivity.class, intent);
        String code = requestCode(NEW_PHONE);
        type(R.id.et_verification_code, code);
        type(R.id.et_register_password, "abc123");
        // A mismatched second password must be rejected with a toast before anything is submitted.
        type(R.id.et_register_password2, "abc124");
        tap(R.id.btn_register_commit);
        assertEquals("两次密码输入不一致，请重新输入", toast());
        type(R.id.et_register_password2, "abc123");
        tap(R.id.btn_register_commit);
        // Keeps the register activity, so its result code and intent can still be read after
        // mScreen points back to login.
        Activity register = mScreen;
        waitFor(register::isFinishing);

        // The login screen takes the result and signs in with it.
        mScreen = login;
        agree();
        // receiveResult replays the register screen's result into the login screen, which signs in
        // with it; consent is ticked first, as in every sign-in here.
        shadowOf(login).receiveResult(intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(SelectSchoolActivity.class.getName(), routed());
    }

    @Test
    public void forgottenPasswordIsReset() {
        BackendServer.createUser(PHONE, PASSWORD, "10001");
        login();
        tap(R.id.tv_onkey_qt);
        tap(R.id.tv_login_forget);
        mScreen = follow(PasswordForgetActivity.class);
        // The reset screen uses the same field ids as registration, so requestCode, type and tap
        // work unchanged.
        type(R.id.et_verification_code, requestCode(PHONE));
        type(R.id.et_register_password, "newpass1");
        type(R.id.et_register_password2, "newpass1");
        tap(R.id.btn_register_commit);
        Activity reset = mScreen;
        waitFor(reset::isFinishing);

        // A fresh login screen after the reset finished; the new password must reach home, because
        // the account was created with a school.
        login();
        tap(R.id.tv_onkey_qt);
        agree();
        type(R.id.et_login_phone, PHONE);
        type(R.id.et_login_password, "newpass1");
        tap(R.id.btn_login_commit);
        assertEquals(HomeActivity.class.getName(), routed());
    }

    @Test
    public void bindingAPhoneAfterWeChatSignIn() {
        LoginActivity login = login();
        login.onSucceed(Platform.WECHAT, new UmengLogin.LoginData("wx-openid-2", "wx-token", "微信用户", "1", ""));
        // Consumes the intent started by the sign-in, so the later routed() sees only what binding
        // starts.
        routed();
        Intent bind = new Intent(app(), BindPhoneNumActivity.class).putExtra("type", 1);
        mScreen = start(BindPhoneNumActivity.class, bind);
        // The new third-party account has no cached user yet.
        assertTrue(CacheDateEngine.getInstance().get("user_info").isEmpty());
        String code = requestCode(NEW_PHONE);
        // Confirm stays disabled until the code field is filled.
        assertFalse(mScreen.findViewById(R.id.button_common_confirm).isEnabled());
        type(R.id.et_verification_code, code);
        tap(R.id.button_common_confirm);
        assertEquals(SelectSchoolActivity.class.getName(), routed());
        assertEquals(NEW_PHONE, cachedUser().getPhone());
    }

    @Test
    public void pickingASchoolBindsIt() {
        // A null school leaves the user without one, so a school must be picked.
        BackendServer.createUser(PHONE, PASSWORD, null);
        login();
        tap(R.id.tv_onkey_qt);
        agree();
        type(R.id.et_login_phone, PHONE);
        type(R.id.et_login_password, PASSWORD);
        tap(R.id.btn_login_commit);
        mScreen = start(SelectSchoolActivity.class, new Intent(app(), SelectSchoolActivity.class));
        RecyclerView list = mScreen.findViewById(R.id.rv_select_school_list);
        // The full list holds 10 schools; the search narrows it to 2 and clearing the search
        // restores 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        type(R.id.cet_sous_view, "东湖");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        type(R.id.cet_sous_view, "");
        quiet();
        assertEquals(10, list.getAdapter().getItemCount());
        type(R.id.cet_sous_view, "东湖");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Zero specs measure the list unconstrained; the fixed layout then gives row 0 a view to
        // read and click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.getLayoutManager().findViewByPosition(0);
        // The first text of the row is taken as the school name and later compared with the cached
        // user's schoolName.
        String school = texts(first).get(0);
        click(first);
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要绑定学校吗"));
        click(confirm.findViewById(R.id.tv_ui_confirm));
        // Uses waitForRoute rather than routed(), since other screens may be started before
        // GuideActivity.
        waitForRoute(GuideActivity.class);
        assertEquals(school, cachedUser().getSchoolName());
    }

    /** Waits until the app started the given screen, passing over others started before it. */
    private static void waitForRoute(Class<?> expected) {
        // Each poll drains every intent queued so far and drops those that do not match, returning
        // true at the first match.
        waitFor(() -> {
            for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
                if (intent.getComponent().getClassName().equals(expected.getName())) {
                    return true;
                }
            }
            return false;
        });
    }
}
