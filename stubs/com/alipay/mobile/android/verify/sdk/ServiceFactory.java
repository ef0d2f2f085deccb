// Stand-in for Alipay's identity verification SDK (not served).
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Face verification runs in the Alipay app or Alipay's SDK, which can't be had here: the service
 * answers that the user left without verifying ("resultStatus" 6001), on the main thread.
 */
public class ServiceFactory {

    /** The user left before verifying. */
    public static final String STATUS_CANCELED = "6001";

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    /** Verification route; with no Alipay app installed, the in-app SDK one. */
    public String getBizCode(Context context) {
        return "FACE_SDK";
    }

    public void startService(Activity activity, JSONObject request, ICallback callback) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELED);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(result));
    }
}
