// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): a PATCH request,
// its parameters sent as a JSON body.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class PatchRequest extends BaseRequest<PatchRequest> {

    public PatchRequest(LifecycleOwner lifecycle) {
        super(lifecycle, "PATCH", true);
    }
}
