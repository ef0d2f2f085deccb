// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): a DELETE request,
// its parameters sent as URL query parameters.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class DeleteRequest extends BaseRequest<DeleteRequest> {

    public DeleteRequest(LifecycleOwner lifecycle) {
        super(lifecycle, "DELETE", false);
    }
}
