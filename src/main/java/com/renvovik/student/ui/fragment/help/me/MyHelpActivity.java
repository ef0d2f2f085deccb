/*
 * Builds a tabbed screen of the user's errand orders whose tab count depends on the cached user
 * record. initView parses the "user_info" cache entry and sets the role flag only when both the
 * take-order role and the allow-take-order flag equal 1, then binds the tab strip to the pager.
 * initData attaches an adapter that reads that flag, so it relies on initView having run first.
 * With the flag set there are two pages, taken orders then placed orders; otherwise there is only
 * the placed-orders page.
 */
package com.renvovik.student.ui.fragment.help.me;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.bean.UserInfoBean;

/**
 * @Description: 我的->跑腿Acticity
 */


public class MyHelpActivity extends MyActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewpager;

    /**
     * Boxed and null until initView assigns it; the adapter unboxes it, so reading it any earlier
     * would throw a NullPointerException.
     */
    private Boolean isIsTakeOrderRole;//有接单角色且允许接单

    /**
     * 跳转
     */
    public static void toNextActivity(Context context) {
        Intent intent = new Intent(context, MyHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_help;
    }

    @Override
    protected void initView() {
        UserInfoBean userInfoBean = JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class);
        // A null parse result falls through to the single-tab case.
        if (userInfoBean != null && 1 == userInfoBean.getIsTakeOrderRole() && userInfoBean.getAllowTakeOrder() == 1) {
            isIsTakeOrderRole = true;
        } else {
            isIsTakeOrderRole = false;
        }
        mTabLayout = findViewById(R.id.tabLayout);
        mViewpager = findViewById(R.id.viewpager);
        mTabLayout.setupWithViewPager(mViewpager);
    }

    @Override
    protected void initData() {

        // Only the page on screen is moved to the resumed state; the other page stops at started.
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                if (isIsTakeOrderRole) {
                    return 2;
                }
                // Was 2 in both branches, so a user without the take-order role saw "我的下单"
                // twice; such a user has the one 我的下单 page.
                return 1;
            }

            @Override
            public Fragment getItem(int position) {
                if (isIsTakeOrderRole) {
                    if (position == 0) {
                        return MyHelpLeftFragment.newInstance();
                    } else {
                        return MyHelpRightFragment.newInstance();
                    }
                } else {
                    // Without the role, getCount allows only position 0, which is this
                    // placed-orders page.
                    return MyHelpRightFragment.newInstance();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (isIsTakeOrderRole && position == 0) {
                    return "我的接单";
                } else {
                    return "我的下单";
                }
            }
        });
    }


}
