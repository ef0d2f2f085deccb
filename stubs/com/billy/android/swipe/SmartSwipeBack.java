// Stand-in for SmartSwipe (com.billy.android:smart-swipe is not served): SmartSwipeBack.
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;

/**
 * Keeps the swipe-back filter. The edge-swipe gesture that would close an activity can't be had
 * here, so no activity is ever swiped away.
 */
public class SmartSwipeBack {

    private static ActivitySwipeBackFilter sFilter;

    public static void activitySlidingBack(Application application, ActivitySwipeBackFilter filter) {
        sFilter = filter;
    }

    /** Decides per activity whether swipe-back is on. */
    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }
}
