package com.renvovik.student;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import cn.wildfirechat.remote.ChatManager;

import com.hjq.bar.TitleBar;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.helper.ActivityStackManager;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.SplashActivity;
import com.renvovik.student.ui.activity.user.SettingUserActivity;
import com.renvovik.student.ui.fragment.student.MeStudentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would: start screens, click views, read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Every test starts with the backend stand-in running and empty, and the IM stand-in bound to
     * this test's app without messages or listeners (the app binds it only once per process).
     */
    @Before
    public void startBackend() {
        BackendServer.start();
        BackendServer.reset();
        ChatManager.init(app());
        // The app registers its activity stack once per process too.
        ActivityStackManager.getInstance().init(app());
    }

    /**
     * Lets requests just sent reach the backend, then waits until it has been quiet for a moment,
     * delivering its answers on the main thread meanwhile.
     */
    protected static void quiet() {
        long sent = System.currentTimeMillis() + 100;
        waitFor(() -> System.currentTimeMillis() > sent && System.currentTimeMillis() - BackendServer.lastServed() > 200);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets answers still on their way land in this test, not in the next one. */
    @After
    public void letAnswersLand() {
        quiet();
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (background requests post back to it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the app from its launcher as a returning user who has already consented: the splash
     * runs the privacy-granted start-up and routes; returns the screen it routed to.
     */
    protected static Activity launch() {
        CacheDateEngine.getInstance().save("user_yinsi", "ok");
        shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        start(SplashActivity.class);
        Intent intent = nextStarted();
        assertNotNull("the splash routed nowhere", intent);
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** The phone and password of the user that {@link #signIn()} creates. */
    protected static final String PHONE = "13800138000", PASSWORD = "secret1";

    /**
     * Creates a user with a school on the backend stand-in, signs in through the login screen's
     * password form and returns the home screen it leads to.
     */
    protected static HomeActivity signIn() {
        BackendServer.createUser(PHONE, PASSWORD, "10001");
        Activity login = launch();
        click(login.findViewById(R.id.tv_onkey_qt));
        ((CheckBox) login.findViewById(R.id.cb_yins_check1)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(PASSWORD);
        click(login.findViewById(R.id.btn_login_commit));
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = nextStarted()) != null);
        return start(HomeActivity.class, home[0]);
    }

    /** Shows the home screen's me tab and returns its page. */
    protected static MeStudentFragment meTab(HomeActivity home) {
        click(home.findViewById(R.id.tv_home_me));
        return (MeStudentFragment) home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_ME));
    }

    /** Opens settings as a user does: the me tab's title bar, its right button. */
    protected static SettingUserActivity settings(HomeActivity home) {
        click(((TitleBar) meTab(home).getView().findViewById(R.id.tb_title)).getRightView());
        return follow(SettingUserActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(app(), activity));
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity the app asked for last, checking its class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull("no activity was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return start(expected, intent);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Every visible text under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The latest toast's text, or null. */
    protected static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
