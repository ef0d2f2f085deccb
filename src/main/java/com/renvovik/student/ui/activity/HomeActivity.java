/*
 * Keeps one fragment per bottom tab in an array indexed by the tab numbers. Each fragment is
 * created on its first selection and afterwards only hidden and shown, so tab pages keep their
 * state. Fragments are added with their tab number as tag, which lets changeBotoomSelected find
 * the ones the fragment manager restored after the activity was recreated. The feed tab is
 * selected first; other screens reach the help tab through changeBotoomSelected and bbSuccess.
 */
package com.renvovik.student.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.ui.fragment.chat.MessageFragment;
import com.renvovik.student.ui.fragment.friend.FriendHomeFragment;
import com.renvovik.student.ui.fragment.help.HelpFragment;
import com.renvovik.student.ui.fragment.student.MeStudentFragment;

/**
 * 主页面：底部四个标签（朋友圈、帮帮、消息、我的），每个标签一个 Fragment，切换时显示或隐藏。
 */
public final class HomeActivity extends MyActivity {

    /** Tab numbers: 0 is the help tab (PlaceOrdersFragment selects it by number); the bar shows the feed first. */
    public static final int TAB_HELP = 0, TAB_FRIEND = 1, TAB_MESSAGE = 2, TAB_ME = 3;

    private final TextView[] mTabViews = new TextView[4];
    private final Fragment[] mFragments = new Fragment[4];
    /**
     * Starts at -1 so the first changeBotoomSelected call is never skipped as a repeat.
     */
    private int mSelected = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        mTabViews[TAB_FRIEND] = findViewById(R.id.tv_home_friend);
        mTabViews[TAB_HELP] = findViewById(R.id.tv_home_help);
        mTabViews[TAB_MESSAGE] = findViewById(R.id.tv_home_message);
        mTabViews[TAB_ME] = findViewById(R.id.tv_home_me);
        setOnClickListener(mTabViews);
    }

    @Override
    protected void initData() {
        changeBotoomSelected(TAB_FRIEND);
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < mTabViews.length; i++) {
            if (view == mTabViews[i] && i == mSelected && mFragments[i] instanceof FriendHomeFragment) {
                // Tapping the feed tab again scrolls its list back to the top.
                ((FriendHomeFragment) mFragments[i]).onDoubleClick();
            } else if (view == mTabViews[i]) {
                // For an already selected tab that is not the feed, this call returns at once.
                changeBotoomSelected(i);
            }
        }
    }

    /**
     * 切换底部标签，并显示该标签的页面
     */
    public void changeBotoomSelected(int index) {
        if (index == mSelected) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            mTabViews[i].setSelected(i == index);
            if (mFragments[i] == null) {
                // After recreation the array starts empty, but the fragment manager may still hold
                // the pages under the tags "0" to "3".
                mFragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            }
            if (mFragments[i] != null && i != index) {
                transaction.hide(mFragments[i]);
            }
        }
        // Example: the first call, with index 1 on a fresh start, finds no tagged fragments, so
        // FriendHomeFragment is created and added under tag "1". A later tap on help hides it and
        // adds HelpFragment under "0".
        if (mFragments[index] == null) {
            mFragments[index] = createTab(index);
            if (mFragments[index] != null) {
                transaction.add(R.id.fl_home_container, mFragments[index], String.valueOf(index));
            }
        } else {
            transaction.show(mFragments[index]);
        }
        // Allowing state loss keeps a switch requested after the state is saved from throwing;
        // such a switch may then be lost on recreation.
        transaction.commitAllowingStateLoss();
        mSelected = index;
    }

    /**
     * 发布订单成功后回到订单大厅（帮帮标签的第一页）
     */
    public void bbSuccess() {
        // Does nothing while the help tab's fragment has been neither created nor found.
        if (mFragments[TAB_HELP] instanceof HelpFragment) {
            ((HelpFragment) mFragments[TAB_HELP]).changePage();
        }
    }

    /**
     * The page of each tab.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_FRIEND:
                return FriendHomeFragment.newInstance();
            case TAB_HELP:
                return HelpFragment.newInstance();
            case TAB_MESSAGE:
                return MessageFragment.newInstance();
            case TAB_ME:
                return MeStudentFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }
}
