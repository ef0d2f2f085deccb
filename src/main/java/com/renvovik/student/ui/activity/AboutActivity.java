/*
 * Shows the about_activity layout as it is; the view and data hooks are empty, so nothing is
 * loaded or bound in code.
 */
package com.renvovik.student.ui.activity;

import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;

/**
 * 关于我们：应用图标、名称和简介
 */
public final class AboutActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
