// Stand-in for SmartRefreshLayout 1.x (not served): api.RefreshFooter.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view shown below the content while pulling up and loading more. */
public interface RefreshFooter {

    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** Shows that everything is loaded; returns whether the footer took it. */
    boolean setNoMoreData(boolean noMoreData);
}
