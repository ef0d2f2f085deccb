package com.renvovik.student.ui.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers for the feed's shared video player.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Takes the view out of the container it sits in, so that it can be added to another row.
     */
    public static void removeViewFormParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
