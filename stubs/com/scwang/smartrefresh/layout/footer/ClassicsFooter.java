// Stand-in for SmartRefreshLayout 1.x (not served; the served 2.0.5 one can't load here):
// footer.ClassicsFooter.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** Arrow and text telling the pull-up state, or that there is no more data. */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {

    private boolean mNoMoreData;
    private RefreshState mState = RefreshState.None;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        onStateChanged(null, RefreshState.None, RefreshState.None);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        onStateChanged(null, mState, mState);
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        mState = newState;
        // This stub shows Android's stock drawables, while the real footer draws its own arrow and
        // a spinning progress icon.
        if (mNoMoreData) {
            show(0, "没有更多数据了");
        } else if (newState == RefreshState.ReleaseToLoad) {
            show(android.R.drawable.arrow_down_float, "释放立即加载");
        } else if (newState == RefreshState.Loading) {
            show(android.R.drawable.ic_popup_sync, "正在加载...");
        } else {
            show(android.R.drawable.arrow_up_float, "上拉加载更多");
        }
    }
}
