package com.renvovik.student.ui.friend;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseFragmentAdapter;
import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the friend-circle screens: the feed tab's pages and lists. */
public abstract class FriendTest extends AppTest {

    /** The signed-in user's id. */
    protected static int myId() {
        return JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class).getId();
    }

    /**
     * Starts the activity the app asked for last, checking its class. Unlike AppTest.follow, its
     * extras travel through a Parcel as on a device, so the started screen gets copies.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends android.app.Activity> T follow(Class<T> expected) {
        android.content.Intent intent = nextStarted();
        org.junit.Assert.assertNotNull("no activity was started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        android.content.Intent copy = android.content.Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return start(expected, copy);
    }

    /**
     * Follows the started screen while the backend holds its answers until the screen has laid
     * out, as a real network is slower than the first frame.
     */
    protected static <T extends android.app.Activity> T followSlowly(Class<T> expected) {
        synchronized (backend.BackendServer.instance()) {
            T activity = follow(expected);
            idle();
            return activity;
        }
    }

    /** The page the feed tab shows: its current tab, or the current tab inside a nested pager. */
    protected static View page(HomeActivity home) {
        View view = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_FRIEND)).getView();
        while (true) {
            ViewPager pager = view.findViewById(R.id.vp_friend_home_pager);
            if (pager == null) {
                return view;
            }
            Fragment shown = ((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem());
            view = shown.getView();
        }
    }

    /** The page of the feed tab's own pager that is shown (a list, or the school / follow page). */
    protected static View section(HomeActivity home) {
        View view = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_FRIEND)).getView();
        ViewPager pager = view.findViewById(R.id.vp_friend_home_pager);
        return ((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Opens the post in the row at that position of the list, as a tap does. */
    protected static com.renvovik.student.ui.activity.friend.CommentDetailActivity open(RecyclerView list, int position) {
        click(row(list, position));
        com.renvovik.student.ui.activity.friend.CommentDetailActivity detail =
                follow(com.renvovik.student.ui.activity.friend.CommentDetailActivity.class);
        waitFor(() -> ((android.widget.TextView) detail.findViewById(R.id.tv_comment_num)).length() > 0);
        return detail;
    }

    /** The text of the TextView with that id under the view. */
    protected static String textOf(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** Selects a tab of the tab layout with that id under the view. */
    protected static void tab(View parent, int tabLayoutId, int index) {
        ((TabLayout) parent.findViewById(tabLayoutId)).getTabAt(index).select();
        idle();
    }

    /** The rows the list shows, each as its visible texts. */
    protected static List<List<String>> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The row of the list at that adapter position, laid out. */
    protected static View row(RecyclerView list, int position) {
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the list shows that many rows, and returns them. */
    protected static List<List<String>> waitRows(RecyclerView list, int count) {
        List<List<String>>[] rows = new List[1];
        waitFor(() -> (rows[0] = rows(list)).size() == count);
        return rows[0];
    }

    protected static RecyclerView feedList(HomeActivity home) {
        return page(home).findViewById(R.id.rv_friend_item1_list);
    }

    /** The first TextView under the view whose text is exactly this. */
    protected static View text(View parent, String text) {
        if (parent instanceof android.widget.TextView && text.equals(((android.widget.TextView) parent).getText().toString())
                && parent.getVisibility() == View.VISIBLE) {
            return parent;
        }
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                View found = text(((ViewGroup) parent).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
