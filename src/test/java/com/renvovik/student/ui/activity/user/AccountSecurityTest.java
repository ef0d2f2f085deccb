/*
 * Tests the account and security screen reached from home through the me tab and settings, item by
 * item, under Robolectric. Each test signs in, opens the screen through security(), follows one
 * setting bar to its activity, types into its fields and clicks, then checks the toasts shown, the
 * user record held by AccountHandler, and the cached user_info the app keeps. Codes are read from
 * BackendServer for the phone or mail they were sent to, so flows run with real codes. Third-party
 * results are delivered by calling the screen's callback or by handing back an activity result.
 */
package com.renvovik.student.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.widget.layout.SettingBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.LoginActivity;
import com.renvovik.student.ui.activity.user.auth.UserAuthActivity;
import com.renvovik.student.ui.activity.user.auth.UserAuthStudentActivity;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.umeng.Platform;
import com.renvovik.student.umeng.UmengLogin;

import backend.AccountHandler;
import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** I4–I11: the account and security screen and each of its items. */
public class AccountSecurityTest extends AppTest {

    /**
     * The cached user_info JSON, as the app holds it after sign-in or after a screen updates it.
     */
    private static UserInfoBean cached() {
        return JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class);
    }

    /** The screen as the signed-in user opens it (home, me tab, settings), once its state has loaded. */
    private static AccountSecurityActivity security() {
        // Every call starts a new HomeActivity, so a test can reopen the screen and see freshly
        // loaded state.
        click(settings(start(HomeActivity.class)).findViewById(R.id.sb_setting_user_account));
        AccountSecurityActivity screen = follow(AccountSecurityActivity.class);
        // The student verification bar is filled in only after loading, so a non-empty right text
        // means the screen's state has arrived.
        waitFor(() -> right(screen, R.id.sb_student_security_authentication).length() > 0);
        return screen;
    }

    private static String right(Activity screen, int bar) {
        CharSequence text = ((SettingBar) screen.findViewById(bar)).getRightText();
        // A bar with no right text gives null, turned into an empty string so tests can compare it
        // without a null check.
        return text == null ? "" : text.toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code on the screen and types the one the server sent to that phone or mail. */
    private static void typeCode(Activity screen, String to) {
        // The code already sent to that phone or mail is noted first, so the wait only ends on a
        // new code; without that an older code would pass at once.
        String before = BackendServer.lastCode(to);
        click(screen.findViewById(R.id.button_get_verification_code));
        waitFor(() -> BackendServer.lastCode(to) != null && !BackendServer.lastCode(to).equals(before));
        type(screen, R.id.et_verification_code, BackendServer.lastCode(to));
    }

    /** Waits for the screen to close after what it sent. */
    private static void closes(Activity screen) {
        // Finishing is checked after the request returns, so the wait covers the round trip.
        waitFor(screen::isFinishing);
    }

    @Test
    public void overviewShowsEachItem() {
        signIn();
        AccountSecurityActivity screen = security();
        // A password sign-in shows the change label, while the real-name bar and the account
        // deletion bar carry no right text.
        assertEquals(PHONE, right(screen, R.id.sb_account_security_phone_num));
        assertEquals("修改", right(screen, R.id.sb_account_security_password));
        assertEquals("未认证", right(screen, R.id.sb_student_security_authentication));
        assertEquals("未绑定", right(screen, R.id.sb_account_security_wechat));
        assertEquals("未绑定", right(screen, R.id.sb_account_security_email));
        assertEquals("", right(screen, R.id.sb_account_logout_user));
        assertEquals("", right(screen, R.id.sb_account_security_authentication));
    }

    @Test
    public void changeBoundPhone() {
        signIn();
        int id = cached().getId();
        AccountSecurityActivity screen = security();
        click(screen.findViewById(R.id.sb_account_security_phone_num));
        PhoneCheckedActivity check = follow(PhoneCheckedActivity.class);
        // The typed phone differs from the signed-in one, so the mismatch toast appears; the typed
        // code is never checked.
        type(check, R.id.edit_text_phone, "13700137000");
        type(check, R.id.et_verification_code, "123456");
        click(check.findViewById(R.id.button_common_confirm));
        assertTrue(ShadowToast.showedToast("手机号不一致"));

        type(check, R.id.edit_text_phone, PHONE);
        typeCode(check, PHONE);
        click(check.findViewById(R.id.button_common_confirm));
        // The check screen closes as it opens the screen for the new phone.
        assertTrue(check.isFinishing());
        BindPhoneChangeActivity change = follow(BindPhoneChangeActivity.class);
        // The number is typed with spaces but the code is requested for the digits alone, so the
        // screen drops the spaces before sending.
        type(change, R.id.edit_text_phone, "139 0013 9000");
        typeCode(change, "13900139000");
        click(change.findViewById(R.id.button_common_confirm));
        closes(change);
        // The new phone is stored on the server and in the cache.
        assertEquals("13900139000", AccountHandler.user(id).phone);
        assertEquals("13900139000", cached().getPhone());
    }

    /** Signs in by SMS code as a user who has no password (one-key sign-in can't be had here). */
    private static void signInByCode(String phone) {
        // The account is created with an empty password, which is what makes the password bar read
        // not set.
        BackendServer.createUser(phone, "", "10001");
        LoginActivity login = (LoginActivity) launch();
        ((CheckBox) login.findViewById(R.id.cb_yins_check1)).setChecked(true);
        // The privacy box must be checked first; then the phone and a fresh code go into the same
        // login screen.
        click(login.findViewById(R.id.btn_login_one_key));
        type(login, R.id.edit_text_phone, phone);
        typeCode(login, phone);
        click(login.findViewById(R.id.btn_login_commit));
        // Sign-in counts as done only once HomeActivity has been started.
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName());
        });
    }

    @Test
    public void setPasswordThenChangeIt() {
        signInByCode(PHONE);
        int id = cached().getId();
        AccountSecurityActivity screen = security();
        assertEquals("未设置", right(screen, R.id.sb_account_security_password));
        click(screen.findViewById(R.id.sb_account_security_password));
        PhoneCheckedActivity check = follow(PhoneCheckedActivity.class);
        type(check, R.id.edit_text_phone, PHONE);
        typeCode(check, PHONE);
        click(check.findViewById(R.id.button_common_confirm));
        ChangePasswordActivity bind = follow(ChangePasswordActivity.class);
        // With no password yet, the old-password field is hidden and only the new password and its
        // repeat are asked for.
        assertFalse(bind.findViewById(R.id.linear_change_password_edit).isShown());
        type(bind, R.id.edit_change_password, "abc1234");
        type(bind, R.id.edit_again_change_password, "abc1235");
        click(bind.findViewById(R.id.button_change_password_complete));
        // Passwords differing by one digit are refused; after the toast record is reset, passwords
        // differing only in case are refused as well, so the comparison is case-sensitive.
        assertTrue(ShadowToast.showedToast("两次密码输入不一致，请重新输入"));
        ShadowToast.reset();
        type(bind, R.id.edit_again_change_password, "ABC1234");
        click(bind.findViewById(R.id.button_change_password_complete));
        assertTrue(ShadowToast.showedToast("两次密码输入不一致，请重新输入"));
        type(bind, R.id.edit_change_password, "abcdefgh123456789");
        type(bind, R.id.edit_again_change_password, "abcdefgh123456789");
        click(bind.findViewById(R.id.button_change_password_complete));
        // 17 characters exceed the 6 to 16 limit, and the server still holds the empty password,
        // so nothing was sent.
        assertTrue(ShadowToast.showedToast("请输入6-16位密码，数字或字母"));
        assertEquals("", AccountHandler.user(id).password);
        type(bind, R.id.edit_change_password, "abc1234");
        type(bind, R.id.edit_again_change_password, "abc1234");
        click(bind.findViewById(R.id.button_change_password_complete));
        closes(bind);
        assertEquals("abc1234", AccountHandler.user(id).password);

        // With a password, the bar opens the change screen, which needs the old one.
        screen = security();
        assertEquals("修改", right(screen, R.id.sb_account_security_password));
        click(screen.findViewById(R.id.sb_account_security_password));
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        // Now the old-password field is shown and the server checks it: a wrong one gives the
        // toast and changes nothing.
        assertTrue(change.findViewById(R.id.linear_change_password_edit).isShown());
        type(change, R.id.edit_change_password_original, "wrong12");
        type(change, R.id.edit_change_password, "xyz98765");
        type(change, R.id.edit_again_change_password, "xyz98765");
        click(change.findViewById(R.id.button_change_password_complete));
        waitFor(() -> ShadowToast.showedToast("原密码错误"));
        type(change, R.id.edit_change_password_original, "abc1234");
        click(change.findViewById(R.id.button_change_password_complete));
        closes(change);
        assertEquals("xyz98765", AccountHandler.user(id).password);
    }

    @Test
    public void realNameVerificationLeavesUnverifiedWhenTheServiceDoes() {
        signIn();
        int id = cached().getId();
        click(security().findViewById(R.id.sb_account_security_authentication));
        UserAuthActivity auth = follow(UserAuthActivity.class);
        click(auth.findViewById(R.id.btn_sure));
        assertTrue(ShadowToast.showedToast("请输入名字"));
        type(auth, R.id.et_real_name, "张三");
        click(auth.findViewById(R.id.btn_sure));
        assertTrue(ShadowToast.showedToast("请输入身份证号"));
        type(auth, R.id.et_id_num, "12345");
        click(auth.findViewById(R.id.btn_sure));
        // The ID format check waits on the reply, unlike the two empty-field checks before it.
        waitFor(() -> ShadowToast.showedToast("身份证号格式错误"));
        type(auth, R.id.et_id_num, "11010519491231002X");
        click(auth.findViewById(R.id.btn_sure));
        // The verification service (Alipay) can't be had: the user leaves it unverified.
        waitFor(() -> ShadowToast.showedToast("认证失败，核对信息是否准确"));
        assertFalse(auth.isFinishing());
        // The failed check leaves the screen open and the user unverified both on the server and
        // in the cache.
        assertEquals(0, AccountHandler.user(id).realnameAuth);
        assertEquals(0, cached().getRealnameAuth());
    }

    /** Picks a photo for one side of the student card through the gallery. */
    private static File pick(UserAuthStudentActivity auth, int side, String name) throws Exception {
        // The gallery takes taps 800 ms apart at most (wall clock).
        Thread.sleep(850);
        // The tap must start the PictureSelector activity; its result is then handed back by hand.
        click(auth.findViewById(side));
        Intent gallery = nextStarted();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", gallery.getComponent().getClassName());
        File photo = File.createTempFile(name, ".jpg");
        // The file content names the side, so the uploaded bytes can later be matched to each
        // photo.
        Files.write(photo.toPath(), (name + " photo").getBytes());
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getPath());
        // The result carries one LocalMedia whose real path is the temp file, packed the way
        // PictureSelector itself packs results.
        shadowOf(auth).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        return photo;
    }

    @Test
    public void studentVerificationWithTwoPhotos() throws Exception {
        signIn();
        int id = cached().getId();
        AccountSecurityActivity screen = security();
        click(screen.findViewById(R.id.sb_student_security_authentication));
        UserAuthStudentActivity auth = follow(UserAuthStudentActivity.class);
        assertTrue(texts(auth.getWindow().getDecorView()).contains("东湖理工大学"));
        File front = pick(auth, R.id.iv_add_student_left, "front");
        click(auth.findViewById(R.id.btn_sure));
        // One photo is not enough: submitting asks for the student card photos.
        assertTrue(ShadowToast.showedToast("请先选择学生证照片"));
        File back = pick(auth, R.id.iv_add_student_right, "back");
        ((CheckBox) auth.findViewById(R.id.cb_check_sel)).setChecked(true);
        type(auth, R.id.edit_text_phone, PHONE);
        click(auth.findViewById(R.id.btn_sure));
        // With the invite box checked, the signed-in user's own phone is refused; another phone is
        // sent, but the server knows no inviter with it.
        assertTrue(ShadowToast.showedToast("不能使用当前下的手机号！"));
        type(auth, R.id.edit_text_phone, "13700137000");
        click(auth.findViewById(R.id.btn_sure));
        waitFor(() -> ShadowToast.showedToast("邀请人不存在"));
        ((CheckBox) auth.findViewById(R.id.cb_check_sel)).setChecked(false);
        // Unchecking the invite box drops the inviter, and the form is submitted.
        click(auth.findViewById(R.id.btn_sure));
        closes(auth);
        assertTrue(ShadowToast.showedToast("提交成功"));

        JSONObject sent = AccountHandler.schoolAuth(id);
        assertEquals(0, sent.getIntValue("status"));
        assertEquals("10001", sent.getString("schoolCode"));
        // Status 0 is the pending review; invitePhone is absent because the box was unchecked at
        // submit.
        assertNull(sent.get("invitePhone"));
        // The two uploads are read back by their keys and compared without regard to order, since
        // either key may hold either side.
        List<String> uploaded = Arrays.asList(
                new String(BackendServer.upload(sent.getJSONArray("imageKeys").getString(0))),
                new String(BackendServer.upload(sent.getJSONArray("imageKeys").getString(1))));
        assertTrue(uploaded.containsAll(List.of("front photo", "back photo")));

        screen = security();
        assertEquals("审核中", right(screen, R.id.sb_student_security_authentication));
        click(screen.findViewById(R.id.sb_student_security_authentication));
        // While under review, the bar only shows a toast and starts no screen.
        assertTrue(ShadowToast.showedToast("正在审核中，请耐心等待"));
        assertNull(nextStarted());

        // Refused by the reviewer: the form opens again with the reason.
        AccountHandler.reviewSchoolAuth(id, false, "照片不清晰");
        screen = security();
        assertEquals("审核失败", right(screen, R.id.sb_student_security_authentication));
        click(screen.findViewById(R.id.sb_student_security_authentication));
        auth = follow(UserAuthStudentActivity.class);
        assertTrue(texts(auth.getWindow().getDecorView()).contains("状态：未通过      原因：照片不清晰"));
        front.delete();
        back.delete();
    }

    @Test
    public void bindAndUnbindWeChat() {
        signIn();
        int id = cached().getId();
        AccountSecurityActivity screen = security();
        click(screen.findViewById(R.id.sb_account_security_wechat));
        // Umeng's WeChat sign-in can't be had here; its answer is given as the SDK would.
        screen.onSucceed(Platform.WECHAT, new UmengLogin.LoginData("wx-openid-7788", "wx-token", "小明", "1", null));
        waitFor(() -> ShadowToast.showedToast("绑定成功"));
        // After binding, the bar shows the WeChat nickname and the server holds the openid.
        assertEquals("小明", right(screen, R.id.sb_account_security_wechat));
        assertEquals("wx-openid-7788", AccountHandler.user(id).openId);

        // Once bound, the same bar asks to unbind instead of signing in.
        click(screen.findViewById(R.id.sb_account_security_wechat));
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否解绑微信账号"));
        click(confirm.findViewById(R.id.tv_ui_confirm));
        waitFor(() -> "未绑定".equals(right(screen, R.id.sb_account_security_wechat)));
        // Unbinding clears the openid on the server and the nickname in the cache.
        assertNull(AccountHandler.user(id).openId);
        assertEquals("", cached().getWechatNickname());
    }

    @Test
    public void bindEmail() {
        signIn();
        int id = cached().getId();
        click(security().findViewById(R.id.sb_account_security_email));
        BindEmailActivity bind = follow(BindEmailActivity.class);
        type(bind, R.id.edit_text_email, "");
        click(bind.findViewById(R.id.button_get_verification_code));
        // An empty field is refused before any code is asked for.
        assertTrue(ShadowToast.showedToast("请输入您的邮箱"));
        // checkEmail takes no dots before the "@".
        type(bind, R.id.edit_text_email, "xiao.ming@school.cn");
        click(bind.findViewById(R.id.button_get_verification_code));
        assertTrue(ShadowToast.showedToast("请输入正确的邮箱"));
        // The refused address was never sent a code, so the check happens before the request.
        assertNull(BackendServer.lastCode("xiao.ming@school.cn"));

        type(bind, R.id.edit_text_email, "xiaoming@school.cn");
        typeCode(bind, "xiaoming@school.cn");
        click(bind.findViewById(R.id.button_common_confirm));
        // The dialog appears only after the server answers, hence the wait before the click.
        waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("邮箱已绑定到您的账号"));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        // Confirming the dialog closes the bind screen, and the reopened security screen shows the
        // new address.
        assertTrue(bind.isFinishing());
        assertEquals("xiaoming@school.cn", AccountHandler.user(id).email);
        assertEquals("xiaoming@school.cn", right(security(), R.id.sb_account_security_email));
    }

    @Test
    public void deleteAccountThenCancel() {
        signIn();
        int id = cached().getId();
        AccountSecurityActivity screen = security();
        click(screen.findViewById(R.id.sb_account_logout_user));
        LogoutUserActivity logout = follow(LogoutUserActivity.class);
        RecyclerView reasons = logout.findViewById(R.id.rec_logout_item);
        reasons.measure(0, 0);
        // The reasons list gets a 1000 by 3000 layout so that a holder exists for position 5.
        reasons.layout(0, 0, 1000, 3000);
        click(reasons.findViewHolderForAdapterPosition(5).itemView);
        click(logout.findViewById(R.id.btn_logout_user));
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("请谨慎您的操作，一旦注销后将无法登录，同时账户上所有数据将被清空"));
        click(confirm.findViewById(R.id.tv_ui_confirm));
        // Confirming without a code stops at a toast asking for one, so nothing was sent.
        assertTrue(ShadowToast.showedToast("请输入验证码"));

        type(logout, R.id.edit_text_phone, PHONE);
        typeCode(logout, PHONE);
        click(logout.findViewById(R.id.btn_logout_user));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        closes(logout);
        // The reason at position 5 is the one the server records.
        assertEquals("换手机", AccountHandler.deletionReason(id));

        screen = security();
        AccountSecurityActivity pending = screen;
        // A pending deletion loads a countdown of 7 days into the bar, so the wait is for that
        // text.
        waitFor(() -> right(pending, R.id.sb_account_logout_user).equals("剩余7天注销账号"));
        click(screen.findViewById(R.id.sb_account_logout_user));
        confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("您是否需要进行取消注销操作"));
        // Confirming cancels the deletion: the bar text empties and the server drops the reason.
        click(confirm.findViewById(R.id.tv_ui_confirm));
        waitFor(() -> right(pending, R.id.sb_account_logout_user).isEmpty());
        assertNull(AccountHandler.deletionReason(id));
    }
}
