// Stand-in for Alipay's identity verification SDK (not served): interfaces.ICallback.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

/** Gets the verification outcome; "resultStatus" is 9000 done, 9001 pending, 6001 left. */
public interface ICallback {
    void onResponse(Map<String, String> response);
}
