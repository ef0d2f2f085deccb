// Stand-in for the TitleBar library's com.hjq.bar.style.TitleBarLightStyle (not served by any registry):
// white bar, dark texts; apps override getBackground()/getBackIcon().
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.hjq.bar.ITitleBarStyle;

public class TitleBarLightStyle implements ITitleBarStyle {

    private final Context mContext;

    public TitleBarLightStyle(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    protected Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public Drawable getBackIcon() {
        // No back arrow here, while the library's light style returns its bundled dark back icon.
        return null;
    }

    @Override
    public int getTitleColor() {
        return 0xFF222222;
    }

    @Override
    public int getChildColor() {
        return 0xFF666666;
    }

    @Override
    public float getTitleSize() {
        return 16;
    }

    @Override
    public float getChildSize() {
        return 14;
    }

    @Override
    public int getHeight() {
        return Math.round(48 * mContext.getResources().getDisplayMetrics().density);
    }
}
