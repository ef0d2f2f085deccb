// Stand-in for SmartRefreshLayout 1.x (not served; the served 2.0.5 one can't load here):
// header.ClassicsHeader.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Arrow and text telling the pull-down state; optionally the time of the last refresh. */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    private boolean mEnableLastTime = true;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        onStateChanged(null, RefreshState.None, RefreshState.None);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        updateLastTime();
        return this;
    }

    private void updateLastTime() {
        boolean show = mEnableLastTime && mLastTime != null;
        mSecondText.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            mSecondText.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(mLastTime));
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh:
                show(android.R.drawable.arrow_up_float, "释放立即刷新");
                break;
            case Refreshing:
                show(android.R.drawable.ic_popup_sync, "正在刷新...");
                break;
            default:
                if (oldState == RefreshState.Refreshing) {
                    // This stub stamps the time whenever the state leaves Refreshing and keeps it
                    // only in memory, while the real header stamps it on a successful finish and
                    // stores it in SharedPreferences.
                    mLastTime = new Date();
                    updateLastTime();
                }
                show(android.R.drawable.arrow_down_float, "下拉可以刷新");
        }
    }
}
