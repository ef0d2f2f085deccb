/*
 * Drives the settings screens reached from the me tab. It checks each change against the screen,
 * the cached "user_info" JSON, the backend and the IM client's ChatManager. settings() signs in
 * and keeps the home screen in mHome, so logout can check that it finishes and block() can start a
 * user's home page from it. open() taps a bar and follows into the next screen, and confirm()
 * answers the app's yes/no dialogs. The blacklist tests create other users, block them through the
 * menu on their home page, then remove them from the list.
 */
package com.renvovik.student.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.AboutActivity;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.LoginActivity;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.activity.friend.UserHomeRightActivity;
import com.renvovik.student.ui.bean.UserInfoBean;

import backend.AccountHandler;
import backend.BackendServer;

import cn.wildfirechat.remote.ChatManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** From the me tab: I3 settings hub, A9 log out, I12 show the school, E8 who may message me, E7 notifications, D6 blacklist. */
public class SettingsTest extends AppTest {

    /**
     * Set by settings(). The logout and blacklist tests need it after settings is open.
     */
    private HomeActivity mHome;

    /** Signs in and opens settings from the me tab. */
    private SettingUserActivity settings() {
        mHome = signIn();
        return settings(mHome);
    }

    /** Opens the screen behind a bar of the screen. */
    private static <T extends Activity> T open(Activity screen, int bar, Class<T> next) {
        click(screen.findViewById(bar));
        return follow(next);
    }

    private static UserInfoBean cached() {
        return JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class);
    }

    private static void confirm(Dialog dialog, boolean yes) {
        click(dialog.findViewById(yes ? R.id.tv_ui_confirm : R.id.tv_ui_cancel));
    }

    @Test
    public void hubOpensEachSettingsScreen() {
        SettingUserActivity settings = settings();
        assertNotNull(open(settings, R.id.sb_setting_user_account, AccountSecurityActivity.class));
        assertNotNull(open(settings, R.id.sb_setting_user_privacy, PrivacySettingActivity.class));
        assertNotNull(open(settings, R.id.sb_setting_user_notification, NotificationSettingActivity.class));
        AboutActivity about = open(settings, R.id.sb_setting_user_about, AboutActivity.class);
        // The About screen shows the app's name.
        assertTrue(texts(about.getWindow().getDecorView()).contains("校园帮"));

        GeneralSettingActivity general = open(settings, R.id.sb_setting_user_general, GeneralSettingActivity.class);
        click(general.findViewById(R.id.sb_general_setting_cache));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确定要清除缓存吗？"));
        // Cancelling the clear-cache dialog clears nothing, so no success toast appears; only the
        // confirmed second attempt shows one.
        confirm(dialog(), false);
        assertFalse(ShadowToast.showedToast("缓存已清除"));
        click(general.findViewById(R.id.sb_general_setting_cache));
        confirm(dialog(), true);
        assertTrue(ShadowToast.showedToast("缓存已清除"));
        click(general.findViewById(R.id.sb_general_setting_switch));
        assertEquals("设置成功", toast());
    }

    @Test
    public void logOutBackToLogin() {
        SettingUserActivity settings = settings();
        // Seeds a draft in the "moment" preferences so the test can check that logout wipes them.
        app().getSharedPreferences("moment", Context.MODE_PRIVATE).edit().putString("draft", "x").commit();
        click(settings.findViewById(R.id.tv_sertting_exit_account));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确定要退出登录吗？"));
        confirm(dialog(), false);
        // Cancelling starts nothing and leaves the cached user, with the sign-in phone, in place.
        assertNull(nextStarted());
        assertEquals(PHONE, cached().getPhone());

        click(settings.findViewById(R.id.tv_sertting_exit_account));
        confirm(dialog(), true);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Confirming starts the login screen and finishes both settings and the home screen, so
        // back cannot return to a signed-in screen.
        assertTrue(settings.isFinishing());
        assertTrue(mHome.isFinishing());
        // Logout leaves an empty string under "user_info", clears the IM user id and empties the
        // seeded preferences.
        assertEquals("", CacheDateEngine.getInstance().get("user_info"));
        assertNull(ChatManager.Instance().getUserId());
        assertTrue(app().getSharedPreferences("moment", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void showOrHideMySchool() {
        SettingUserActivity settings = settings();
        int id = cached().getId();
        PrivacySettingActivity privacy = open(settings, R.id.sb_setting_user_privacy, PrivacySettingActivity.class);
        SwitchButton school = privacy.findViewById(R.id.switch_general_setting_school);
        // The school starts out public. A tap turns it off on the server and in the cache, where
        // openSchool becomes 0.
        assertTrue(school.isChecked());
        click(school);
        waitFor(() -> ShadowToast.showedToast("已关闭"));
        assertEquals(0, AccountHandler.user(id).openSchool);
        assertEquals(0, cached().getOpenSchool());

        // The reopened screen must read the stored off state, and a second tap restores openSchool
        // to 1.
        privacy = open(settings, R.id.sb_setting_user_privacy, PrivacySettingActivity.class);
        school = privacy.findViewById(R.id.switch_general_setting_school);
        assertFalse(school.isChecked());
        click(school);
        waitFor(() -> ShadowToast.showedToast("已公开"));
        assertEquals(1, AccountHandler.user(id).openSchool);
        assertEquals(1, cached().getOpenSchool());
    }

    @Test
    public void chooseWhoMayMessageMe() {
        PrivacySettingActivity privacy = open(settings(), R.id.sb_setting_user_privacy, PrivacySettingActivity.class);
        SettingBar message = privacy.findViewById(R.id.sb_privacy_setting_message);
        assertEquals("所有人", message.getRightText().toString());
        click(message);
        Intent intent = nextStarted();
        PrivateMsgSettingActivity choice = start(PrivateMsgSettingActivity.class, intent);
        RadioButton all = choice.findViewById(R.id.rb_private_msg_setting_all);
        RadioButton follow = choice.findViewById(R.id.rb_private_msg_setting_follow);
        assertTrue(all.isChecked());
        // Index 2 of the compound drawables is the right-hand one. The chosen option carries a
        // mark there and the other has none.
        assertNotNull(all.getCompoundDrawables()[2]);
        click(follow);
        assertTrue(follow.isChecked());
        assertNotNull(follow.getCompoundDrawables()[2]);
        assertNull(all.getCompoundDrawables()[2]);
        // Back returns the choice as a result, and delivering it to the privacy screen updates the
        // bar's text.
        choice.onBackPressed();
        shadowOf(privacy).receiveResult(intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals("我关注的人", message.getRightText().toString());
    }

    @Test
    public void notificationSwitches() {
        NotificationSettingActivity screen = open(settings(), R.id.sb_setting_user_notification, NotificationSettingActivity.class);
        SwitchButton news = screen.findViewById(R.id.switch_notification_setting_new);
        assertTrue(news.isChecked());
        click(news);
        assertEquals("新的通知 已关闭", toast());
        // Turning new notifications off sets the IM client's global silence.
        assertTrue(ChatManager.Instance().isGlobalSilent());
        click(screen.findViewById(R.id.switch_notification_setting_sound));
        assertEquals("声音 已关闭", toast());

        // A new screen reads the saved state, so the switch starts off, and turning it on clears
        // the silence.
        screen = start(NotificationSettingActivity.class);
        news = screen.findViewById(R.id.switch_notification_setting_new);
        assertFalse(news.isChecked());
        click(news);
        assertEquals("新的通知 已开启", toast());
        assertFalse(ChatManager.Instance().isGlobalSilent());

        // The setting belongs to the signed-in IM user: without one it fails.
        ChatManager.Instance().disconnect(false, false);
        // With the IM client disconnected there is no signed-in IM user, and the switch only shows
        // a network error toast.
        click(news);
        assertEquals("网络错误", toast());
    }

    @Test
    public void removeFromBlacklistAfterConfirm() {
        // The other user is created with the code 10002, and the blacklist row later shows 青山师范大学
        // for them.
        int other = BackendServer.createUser("13700137000", "secret2", "10002");
        SettingUserActivity settings = settings();
        PrivacySettingActivity privacy = open(settings, R.id.sb_setting_user_privacy, PrivacySettingActivity.class);
        BlackListActivity empty = open(privacy, R.id.sb_privacy_setting_black, BlackListActivity.class);
        // Before any block, the list shows its empty text.
        waitFor(() -> texts(empty.getWindow().getDecorView()).contains("黑名单里还没有人"));

        block(other);

        BlackListActivity list = open(privacy, R.id.sb_privacy_setting_black, BlackListActivity.class);
        RecyclerView rows = list.findViewById(R.id.black_list_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        // Layout is needed so the rows exist as children for texts() and the clicks below.
        rows.layout(0, 0, 1000, 1000);
        List<String> shown = texts(rows);
        assertTrue(shown.contains("用户" + other));
        assertTrue(shown.contains("青山师范大学"));
        assertFalse(texts(list.getWindow().getDecorView()).contains("黑名单里还没有人"));

        click(rows.getChildAt(0));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确定该用户移出黑名单"));
        // Cancelling keeps the row. Confirming removes it after the server's success toast, and a
        // freshly opened list is empty again.
        confirm(dialog(), false);
        assertEquals(1, rows.getAdapter().getItemCount());
        click(rows.getChildAt(0));
        confirm(dialog(), true);
        waitFor(() -> ShadowToast.showedToast("移出成功"));
        assertEquals(0, rows.getAdapter().getItemCount());
        BlackListActivity after = open(privacy, R.id.sb_privacy_setting_black, BlackListActivity.class);
        waitFor(() -> texts(after.getWindow().getDecorView()).contains("黑名单里还没有人"));
    }

    /** Blocks the user from their home page, as a user does. */
    private void block(int other) {
        UserHomeActivity.start(mHome, String.valueOf(other));
        UserHomeActivity page = follow(UserHomeActivity.class);
        // Loaded: the user shown, and the follow status (what the page offers) arrived.
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_home_user_id)).length() > 0);
        // The page loads the user and the follow status separately, and quiet lets the second
        // arrive before the menu is opened.
        quiet();
        UserHomeRightActivity more = open(page, R.id.iv_home_search, UserHomeRightActivity.class);
        click(more.findViewById(R.id.ll_hmd));
        waitFor(() -> "拉黑成功".equals(toast()));
    }

    @Test
    public void removeTwoFromBlacklistBeforeTheServerAnswers() {
        int first = BackendServer.createUser("13700137000", "secret2", "10002");
        int second = BackendServer.createUser("13600136000", "secret3", "10002");
        PrivacySettingActivity privacy = open(settings(), R.id.sb_setting_user_privacy, PrivacySettingActivity.class);
        block(first);
        block(second);
        BlackListActivity list = open(privacy, R.id.sb_privacy_setting_black, BlackListActivity.class);
        RecyclerView rows = list.findViewById(R.id.black_list_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);

        // Both removals are confirmed before the server answers the first.
        synchronized (BackendServer.instance()) {
            // Row indices 0 and 1 are taken from the list as laid out before either answer
            // arrives.
            click(rows.getChildAt(0));
            confirm(dialog(), true);
            click(rows.getChildAt(1));
            confirm(dialog(), true);
        }
        // Once both answers have arrived, no row may remain and a newly loaded list must be empty,
        // so neither removal is lost.
        quiet();
        assertEquals(0, rows.getAdapter().getItemCount());
        BlackListActivity after = open(privacy, R.id.sb_privacy_setting_black, BlackListActivity.class);
        waitFor(() -> texts(after.getWindow().getDecorView()).contains("黑名单里还没有人"));
    }
}
