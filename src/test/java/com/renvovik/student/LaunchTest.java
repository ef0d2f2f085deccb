/*
 * Exercises the splash screen's consent dialog and the route it takes afterwards. Each test starts
 * SplashActivity and checks the dialog through consent(). It then acts on the dialog and inspects
 * three things: the consent flag cached under "user_yinsi", whether the splash is finishing, and
 * the next started intent. Once that flag is "ok", a start skips the dialog and routes by the user
 * JSON cached under "user_info".
 */
package com.renvovik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.BrowserActivity;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.LoginActivity;
import com.renvovik.student.ui.activity.SplashActivity;
import com.renvovik.student.ui.activity.student.SelectSchoolActivity;
import com.renvovik.student.ui.activity.user.BindPhoneNumActivity;

import org.junit.Before;
import org.junit.Test;

/** A1: launch, privacy consent, and the route by the cached user. */
public class LaunchTest extends AppTest {

    /**
     * Runs before every test, so each one starts with both storage permissions already granted.
     */
    @Before
    public void grantStorage() {
        shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Returns the current dialog, after asserting that it is showing and that its view tree holds
     * the consent title text.
     */
    private Dialog consent(SplashActivity splash) {
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("用户隐私政策通知"));
        return dialog;
    }

    @Test
    public void acceptingConsentStoresItAndRoutesANewUserToLogin() {
        SplashActivity splash = start(SplashActivity.class);
        Dialog dialog = consent(splash);

        click(dialog.findViewById(R.id.tv_ui_confirm));

        assertFalse(dialog.isShowing());
        // Confirming caches the value "ok"; the second start below relies on it to skip the
        // dialog.
        assertEquals("ok", CacheDateEngine.getInstance().get("user_yinsi"));
        assertTrue(splash.isFinishing());
        follow(LoginActivity.class);

        // A second start skips the dialog.
        Dialog first = dialog();
        start(SplashActivity.class);
        // The same Dialog instance means the second start showed no dialog of its own, since a new
        // consent dialog would make dialog() return a different object.
        assertTrue(dialog() == first);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusingOrBackClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        // Cancel on the consent dialog must finish the splash.
        click(consent(splash).findViewById(R.id.tv_ui_cancel));
        assertTrue(splash.isFinishing());

        SplashActivity again = start(SplashActivity.class);
        Dialog dialog = consent(again);
        // The back key is dispatched straight to the dialog; like cancel, it must finish the
        // activity, leave the flag unset and start nothing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        // TextUtils.isEmpty accepts both null and "", so this holds whichever one the cache
        // returns for a key that was never saved.
        assertTrue(TextUtils.isEmpty(CacheDateEngine.getInstance().get("user_yinsi")));
        assertNull(nextStarted());
    }

    @Test
    public void agreementLinksOpenTheBrowser() {
        SplashActivity splash = start(SplashActivity.class);
        TextView text = consent(splash).findViewById(R.id.tv_input_txt);
        // Collects every ClickableSpan over the whole text, and exactly two are expected.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // nextStarted() is read right after each click, so each link is paired with the intent
            // it started, a BrowserActivity with a "url" extra under the contract prefix.
            link.onClick(text);
            Intent intent = nextStarted();
            assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("url").startsWith("https://app.example/contract/"));
        }
    }

    @Test
    public void aConsentedStartRoutesByTheCachedUser() {
        // Seeding the consent flag means each start skips the dialog and routes at once.
        CacheDateEngine.getInstance().save("user_yinsi", "ok");
        // Each row pairs cached user JSON with the expected screen: id only goes to
        // BindPhoneNumActivity, adding a phone goes to SelectSchoolActivity, and adding schoolName
        // as well goes to HomeActivity.
        String[][] routes = {
                {"{\"id\":1}", BindPhoneNumActivity.class.getName()},
                {"{\"id\":1,\"phone\":\"13800138000\"}", SelectSchoolActivity.class.getName()},
                {"{\"id\":1,\"phone\":\"13800138000\",\"schoolName\":\"示例大学\"}", HomeActivity.class.getName()},
        };
        for (String[] route : routes) {
            // The user entry is overwritten before each start, so each start sees only its own
            // row.
            CacheDateEngine.getInstance().save("user_info", route[0]);
            start(SplashActivity.class);
            assertEquals(route[1], nextStarted().getComponent().getClassName());
        }
    }
}
