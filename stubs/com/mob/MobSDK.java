// Stand-in for MobSDK (served only from Mob's own repository): the privacy-policy calls.
package com.mob;

import android.os.Handler;
import android.os.Looper;

/**
 * Mob's privacy text lives on Mob's servers, which can't be reached here: the fetch reports a
 * failure on the main thread. The grant has nobody to go to and is acknowledged.
 */
public class MobSDK {

    public static void getPrivacyPolicyAsync(int type, PrivacyPolicy.OnPolicyListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(
                new IllegalStateException("Mob privacy policy service unavailable")));
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(null));
        }
    }
}
