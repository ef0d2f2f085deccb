package com.renvovik.student.ui.fragment.help;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvovik.student.R;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.ui.activity.HomeActivity;

/**
 * 帮帮: the home screen's help tab, with two pages picked by the tabs on top: the order hall
 * (page 0) and placing an order (page 1).
 */
public class HelpFragment extends MyFragment<HomeActivity> {

    private TextView[] mTabs;
    private Fragment[] mPages;

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.help_fragment;
    }

    @Override
    protected void initView() {
        mTabs = new TextView[]{findViewById(R.id.tv_help_tab_orders), findViewById(R.id.tv_help_tab_place)};
        setOnClickListener(mTabs);
        // Pages restored with a recreated screen are found by their tags, not added again.
        FragmentManager manager = getChildFragmentManager();
        mPages = new Fragment[]{manager.findFragmentByTag("0"), manager.findFragmentByTag("1")};
        if (mPages[0] == null) {
            mPages = new Fragment[]{HelpOrdersFragment.newInstance(), PlaceOrdersFragment.newInstance()};
            manager.beginTransaction()
                    .add(R.id.fl_help_container, mPages[0], "0")
                    .add(R.id.fl_help_container, mPages[1], "1")
                    .commitNow();
        }
    }

    @Override
    protected void initData() {
        selectPage(0);
    }

    @Override
    public void onClick(View v) {
        selectPage(v == mTabs[1] ? 1 : 0);
    }

    private void selectPage(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < mPages.length; i++) {
            mTabs[i].setSelected(i == index);
            if (i == index) {
                transaction.show(mPages[i]);
            } else {
                transaction.hide(mPages[i]);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Back to the order hall page, reloaded so that it shows an order just placed.
     */
    public void changePage() {
        selectPage(0);
        HelpOrdersFragment hall = (HelpOrdersFragment) mPages[0];
        if (hall.getView() != null) {
            hall.onRefresh(hall.findViewById(R.id.rl_status_refresh));
        }
    }
}
