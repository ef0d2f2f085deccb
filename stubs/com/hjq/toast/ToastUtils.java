// Stand-in for the ToastUtils library (com.hjq.toast; not served by any registry): shows a short
// android Toast on the main thread unless the interceptor drops it. Does nothing before init.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static ToastInterceptor sInterceptor = new ToastInterceptor();

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setToastInterceptor(ToastInterceptor interceptor) {
        sInterceptor = interceptor != null ? interceptor : new ToastInterceptor();
    }

    public static void show(int resId) {
        // Before init, this stub's show methods return without showing anything, unlike
        // ToastUtils, which throws IllegalStateException when it has not been initialized.
        if (sApplication == null) {
            return;
        }
        CharSequence text;
        try {
            text = sApplication.getResources().getText(resId);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(resId);
        }
        show(text);
    }

    public static void show(CharSequence text) {
        Application app = sApplication;
        if (app == null) {
            return;
        }
        Runnable show = () -> {
            Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
            if (!sInterceptor.intercept(toast, text)) {
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
