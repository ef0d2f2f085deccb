package com.renvovik.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.LoginActivity;
import com.renvovik.student.ui.activity.SplashActivity;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: boots the app from its launcher activity under Robolectric, prints
 * each screen it shows (its visible texts) and saves a PNG of it under target/start/.
 * With -Dstart.login=PHONE:PASSWORD it goes on: accepts the consent, creates that user (with a
 * school) on the backend stand-in and signs in with the password form, ending on the home screen
 * and each of its four tabs.
 * Not part of the test run (surefire excludes it); run with -Dtest=Start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start extends AppTest {

    private int mScreen;

    @Test
    public void start() throws IOException, InterruptedException {
        Activity splash = start(SplashActivity.class);
        show(splash);
        String login = System.getProperty("start.login");
        if (login == null) {
            return;
        }
        // Accept the consent dialog (and allow storage), then sign in with the password form.
        shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        click(dialog().findViewById(R.id.tv_ui_confirm));
        Activity screen = follow(LoginActivity.class);
        show(screen);
        String[] account = login.split(":", 2);
        BackendServer.createUser(account[0], account[1], "10001");
        click(screen.findViewById(R.id.tv_onkey_qt));
        ((CheckBox) screen.findViewById(R.id.cb_yins_check1)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText(account[0]);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(account[1]);
        show(screen);
        click(screen.findViewById(R.id.btn_login_commit));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        HomeActivity home = start(HomeActivity.class, next[0]);
        show(home);
        // Each of the other tabs of the bottom bar, once its page has loaded.
        for (int tab : new int[]{R.id.tv_home_help, R.id.tv_home_message, R.id.tv_home_me}) {
            click(home.findViewById(tab));
            Thread.sleep(1000);
            show(home);
        }
    }

    /** Prints and saves the activity, and the dialog over it if one shows. */
    private void show(Activity activity) throws IOException {
        idle();
        View root = activity.getWindow().getDecorView();
        print(activity.getClass().getSimpleName(), root);
        Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing()) {
            print(activity.getClass().getSimpleName() + " + dialog", dialog.getWindow().getDecorView());
        }
    }

    private void print(String name, View root) throws IOException {
        mScreen++;
        System.out.println("=== Screen " + mScreen + ": " + name);
        for (String text : texts(root)) {
            System.out.println("    " + text);
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + mScreen + "-" + name.replace(" + ", "-") + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    [saved " + file + "]");
    }
}
