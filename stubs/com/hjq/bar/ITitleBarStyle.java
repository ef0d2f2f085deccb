// Stand-in for the TitleBar library's com.hjq.bar.ITitleBarStyle (not served by any registry):
// the look every TitleBar takes, set once with TitleBar.initStyle.
package com.hjq.bar;

import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {

    Drawable getBackground();

    /** The left (back) icon; null for none. */
    Drawable getBackIcon();

    int getTitleColor();

    /** Colour of the left and right texts. */
    int getChildColor();

    /** Title text size in sp. */
    float getTitleSize();

    /** Left and right text size in sp. */
    float getChildSize();

    /** Bar height in px. */
    int getHeight();
}
