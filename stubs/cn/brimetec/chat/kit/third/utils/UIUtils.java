// Stand-in for the IM UI kit's UIUtils (kit source not in the first commit).
package cn.brimetec.chat.kit.third.utils;

import android.os.Handler;
import android.os.Looper;

public class UIUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the task on the main thread: at once when already there, else posted to it. */
    public static void postTaskSafely(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
