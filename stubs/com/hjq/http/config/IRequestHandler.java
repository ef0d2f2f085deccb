// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): turns responses and failures into what the listener gets.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** Turns a successful HTTP response into the listener's result type; throws to report a failure. */
    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception;

    /** Maps a failure (network error, or what requestSucceed threw) to the exception handed to onFail. */
    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
