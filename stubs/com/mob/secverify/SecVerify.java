// Stand-in for Mob SecVerify one-key login (served only from Mob's own repository).
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;

/**
 * One-key login asks the SIM's mobile operator for the phone number. There is no SIM and no
 * operator here, so both calls report a failure on the main thread and callers fall back to
 * their other sign-in paths.
 */
public class SecVerify {

    /** Failure code: no SIM card or operator network to ask. */
    public static final int CODE_NO_OPERATOR = 6119001;
    private static final String NO_OPERATOR = "No SIM card or mobile operator available for one-key login";

    public static void preVerify(PreVerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new VerifyException(CODE_NO_OPERATOR, NO_OPERATOR)));
    }

    public static void verify(VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new VerifyException(CODE_NO_OPERATOR, NO_OPERATOR)));
    }
}
