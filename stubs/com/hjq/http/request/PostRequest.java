// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): a POST request, its
// parameters sent as a JSON body, or the body given by body(...).
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.RequestBody;

public final class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(LifecycleOwner lifecycle) {
        super(lifecycle, "POST", true);
    }

    /** Sends this body as is. */
    public PostRequest body(RequestBody body) {
        mBody = body;
        return this;
    }

    /** Sends the map's entries as a JSON object. */
    public PostRequest body(Map<String, ?> map) {
        mBodyMap = map;
        return this;
    }
}
