package com.renvovik.student.ui.fragment.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.bar.TitleBar;
import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.BrowserActivity;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.chat.ChatClickInfoActivity;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.activity.me.WalletActivity;
import com.renvovik.student.ui.activity.user.SettingUserActivity;
import com.renvovik.student.ui.activity.user.UserInfoActivity;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.fragment.friend.UserHomeApproveFansFllowActivity;
import com.renvovik.student.ui.fragment.help.me.MyHelpActivity;
import com.youth.banner.Banner;

import backend.BackendServer;

import org.junit.Test;

import java.util.List;

/** I1: the me tab — the header and counts after login, and each shortcut opening its screen. */
public class MeTabTest extends AppTest {

    private static int myId() {
        return JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class).getId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and starts the screen it asked for, checking its class. */
    private static <T extends Activity> T opens(View view, Class<T> screen) {
        click(view);
        return follow(screen);
    }

    @Test
    public void headerAndCountsAfterLogin() {
        int other = BackendServer.createUser("13700137000", "secret2", "10002");
        HomeActivity home = signIn();
        int id = myId();
        View me = meTab(home).getView();
        List<String> shown = texts(me);
        assertTrue(shown.toString(), shown.containsAll(List.of("用户" + id, "东湖理工大学", "Student号：" + id)));
        assertFalse(me.findViewById(R.id.iv_v_auth).isShown());
        assertEquals("0", text(me, R.id.tv_me_follow_num));
        waitFor(() -> me.findViewById(R.id.banner).isShown());

        // Following someone from their home page shows in the count once the tab loads again.
        UserHomeActivity page;
        synchronized (BackendServer.instance()) {
            // The button reads 关注 before the follow status arrives: blank it until it does.
            UserHomeActivity.start(home, String.valueOf(other));
            page = follow(UserHomeActivity.class);
            ((TextView) page.findViewById(R.id.btn_user_home_gz)).setText("");
        }
        waitFor(() -> "关注".equals(text(page.getWindow().getDecorView(), R.id.btn_user_home_gz)));
        click(page.findViewById(R.id.btn_user_home_gz));
        waitFor(() -> "已关注".equals(text(page.getWindow().getDecorView(), R.id.btn_user_home_gz)));
        View again = meTab(start(HomeActivity.class)).getView();
        waitFor(() -> "1".equals(text(again, R.id.tv_me_follow_num)));
        assertEquals("0", text(again, R.id.tv_me_fans_num));
        assertEquals("0", text(again, R.id.tv_me_approve_num));
    }

    @Test
    public void eachShortcutOpensItsScreen() {
        HomeActivity home = signIn();
        int id = myId();
        View me = meTab(home).getView();
        UserInfoActivity profile = opens(me.findViewById(R.id.rl_me_student_user_info), UserInfoActivity.class);
        assertEquals("用户" + id, text(profile.getWindow().getDecorView(), R.id.tv_user_info_nickname));
        UserHomeActivity page = opens(me.findViewById(R.id.iv_me_student_home_page), UserHomeActivity.class);
        assertEquals(String.valueOf(id), page.getIntent().getStringExtra("uId"));
        int[] counts = {R.id.ll_stu_zan, R.id.ll_stu_gz, R.id.ll_stu_fs};
        for (int type = 1; type <= 3; type++) {
            Intent list = opens(me.findViewById(counts[type - 1]), UserHomeApproveFansFllowActivity.class).getIntent();
            assertEquals(type, list.getIntExtra("type", 0));
            assertEquals(id, list.getIntExtra("uid", 0));
        }

        RecyclerView grid = me.findViewById(R.id.rv_bottom_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(List.of("我的帮帮", "我的收藏", "我的钱包", "课程表", "查成绩"), texts(grid));
        opens(grid.getChildAt(0), MyHelpActivity.class);
        assertEquals(7, opens(grid.getChildAt(1), ChatClickInfoActivity.class).getIntent().getIntExtra("type", 0));
        opens(grid.getChildAt(2), WalletActivity.class);
        String token = CacheDateEngine.getInstance().get("XAuthToken");
        String host = BackendServer.instance().url();
        for (int type = 1; type <= 2; type++) {
            BrowserActivity browser = opens(grid.getChildAt(2 + type), BrowserActivity.class);
            assertEquals(host + "school/jump?type=" + type + "&token=" + token, browser.getIntent().getStringExtra("url"));
        }

        Banner banner = me.findViewById(R.id.banner);
        waitFor(banner::isShown);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1000, 300);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        BrowserActivity ad = opens(pages.getLayoutManager().findViewByPosition(banner.getViewPager2().getCurrentItem()), BrowserActivity.class);
        assertEquals("https://app.example/ad/freshman.html", ad.getIntent().getStringExtra("url"));

        opens(((TitleBar) me.findViewById(R.id.tb_title)).getRightView(), SettingUserActivity.class);
    }
}
