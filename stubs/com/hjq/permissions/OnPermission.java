// Stand-in for the XXPermissions library's OnPermission (com.hjq.permissions; not served by any
// registry): the outcome of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all were granted; all tells which. */
    void hasPermission(List<String> granted, boolean all);

    /** Some were denied; quick is true when one was denied for good (no rationale may be shown). */
    void noPermission(List<String> denied, boolean quick);
}
