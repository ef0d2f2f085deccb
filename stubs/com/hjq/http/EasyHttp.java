// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): entry point creating
// one request per call, bound to the caller's lifecycle.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.DeleteRequest;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PatchRequest;
import com.hjq.http.request.PostRequest;

public final class EasyHttp {

    private EasyHttp() {
    }

    public static GetRequest get(LifecycleOwner lifecycle) {
        return new GetRequest(lifecycle);
    }

    public static PostRequest post(LifecycleOwner lifecycle) {
        return new PostRequest(lifecycle);
    }

    public static DeleteRequest delete(LifecycleOwner lifecycle) {
        return new DeleteRequest(lifecycle);
    }

    public static PatchRequest patch(LifecycleOwner lifecycle) {
        return new PatchRequest(lifecycle);
    }
}
