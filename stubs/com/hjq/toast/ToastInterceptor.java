// Stand-in for the ToastUtils library's ToastInterceptor (com.hjq.toast; not served by any
// registry): decides whether a toast is dropped. By default empty or blank text is dropped.
package com.hjq.toast;

import android.widget.Toast;

public class ToastInterceptor {

    /** Returns true to drop the toast. */
    public boolean intercept(Toast toast, CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
