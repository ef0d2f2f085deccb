package com.renvovik.student.db;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value cache (user_info, XAuthToken, user_yinsi, drafts…), kept in the
 * "cache_data" SharedPreferences. Logout clears the "config" and "moment" files, not this one.
 */
public final class CacheDateEngine {

    private static final String PREFS_NAME = "cache_data";

    private static volatile CacheDateEngine sInstance;

    private final SharedPreferences mPrefs;

    private CacheDateEngine(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Called once from MyApplication.onCreate. */
    public static CacheDateEngine init(Application application) {
        synchronized (CacheDateEngine.class) {
            sInstance = new CacheDateEngine(application);
        }
        return sInstance;
    }

    public static CacheDateEngine getInstance() {
        CacheDateEngine instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException("CacheDateEngine.init(Application) has not been called");
        }
        return instance;
    }

    /** The stored value, or "" when there is none. */
    public String get(String key) {
        return mPrefs.getString(key, "");
    }

    public void save(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
