package com.renvovik.student.ui.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * The app's logger: every message goes to android.util.Log under one tag.
 */
public final class Logger {

    private static final String TAG = "StudentApp";
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** Logs a JSON text indented; other text is logged as it is. */
    public void json(String json) {
        String text;
        try {
            text = JSON.toJSONString(JSON.parse(json), SerializerFeature.PrettyFormat);
        } catch (RuntimeException e) {
            text = json;
        }
        d(text);
    }
}
