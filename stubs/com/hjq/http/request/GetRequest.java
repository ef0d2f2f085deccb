// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): a GET request,
// its parameters sent as URL query parameters.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycle) {
        super(lifecycle, "GET", false);
    }
}
