/*
 * Builds a ViewPager of four GuideFragment pages tied to a page indicator, and shows the complete
 * button only on the last page. The button opens HomeActivity, reusing an instance already in the
 * back stack, and finishes the guide.
 */
package com.renvovik.student.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.BaseFragmentAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.ui.fragment.student.GuideFragment;
import com.rd.PageIndicatorView;

/**
 * 绑定学校后的引导页：四页 GuideFragment，最后一页进入主页面
 */
public final class GuideActivity extends MyActivity {

    /**
     * Also fixes the last position, PAGE_COUNT - 1, where the complete button appears.
     */
    private static final int PAGE_COUNT = 4;

    private ViewPager mViewPager;
    private View mCompleteView;

    @Override
    protected int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_guide_pager);
        PageIndicatorView indicatorView = findViewById(R.id.pv_guide_indicator);
        mCompleteView = findViewById(R.id.btn_guide_complete);
        BaseFragmentAdapter<MyFragment<MyActivity>> adapter = new BaseFragmentAdapter<>(this);
        // Page types run from 1 to 4, while page positions run from 0 to 3.
        for (int type = 1; type <= PAGE_COUNT; type++) {
            adapter.addFragment((MyFragment<MyActivity>) GuideFragment.newInstance(type));
        }
        mViewPager.setAdapter(adapter);
        indicatorView.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // No selection event fires for the first page, so the button's starting visibility
                // comes from the layout; INVISIBLE keeps its space reserved.
                mCompleteView.setVisibility(position == PAGE_COUNT - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        setOnClickListener(mCompleteView);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view == mCompleteView) {
            // The home screen may already be under this one (SelectSchoolActivity starts it first).
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP removes the screens above an existing HomeActivity, and SINGLE_TOP makes
            // that instance take this intent instead of being finished and recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }
}
