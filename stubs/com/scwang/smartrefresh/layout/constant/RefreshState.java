// Stand-in for SmartRefreshLayout 1.x (not served; the served 2.0.5 kernel is built on the old
// android.support library and can't load here): constant.RefreshState.
package com.scwang.smartrefresh.layout.constant;

/** Where the layout is in a pull-to-refresh or pull-to-load cycle. */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullUpToLoad, ReleaseToLoad, Loading
}
