// Stand-in for the Qiniu Android SDK (not usable as served): storage.UpCompletionHandler.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Told on the main thread when an upload ends; response is the server's JSON, or null. */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
