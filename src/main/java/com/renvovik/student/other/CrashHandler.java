/*
 * Installs itself as the process-wide default uncaught-exception handler, remembering whichever
 * handler was the default before it. On a crash it logs the thread name and package name with the
 * stack trace, then passes the same thread and throwable on to that earlier handler.
 */
package com.renvovik.student.other;

import android.app.Application;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private final Application mApplication;
    private final Thread.UncaughtExceptionHandler mNextHandler;

    private CrashHandler(Application application) {
        mApplication = application;
        // This is read while the earlier handler is still the default, because register builds
        // this object before replacing it.
        mNextHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /** Installs the handler once; later calls do nothing. */
    public static void register(Application application) {
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName() + " of "
                + mApplication.getPackageName(), throwable);
        // With no earlier handler, the crash is only logged.
        if (mNextHandler != null && mNextHandler != this) {
            mNextHandler.uncaughtException(thread, throwable);
        }
    }
}
