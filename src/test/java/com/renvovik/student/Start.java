package com.renvovik.student;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renvovik.student.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: boots the app from its launcher activity under Robolectric, prints
 * each screen it shows (its visible texts) and saves a PNG of it under target/start/.
 * Not part of the test run (surefire excludes it); run with -Dtest=Start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    private int mScreen;

    @Test
    public void start() throws IOException {
        Activity splash = start(SplashActivity.class);
        show(splash);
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
