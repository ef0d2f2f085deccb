/*
 * Drives topic and post search from the home screen's hint under Robolectric. SearchFirstActivity
 * shows hot topics in one flow layout and, while the user types, matching topics in a second. A
 * topic tap or the keyboard's search key opens SearchSecondActivity with the keyword in the
 * "keywords" extra. That screen's pager holds three tabs of results (posts, users, topics), each a
 * fragment with its own RecyclerView. Posts are seeded through Peer, and each check waits on the
 * views because the backend answers asynchronously.
 */
package com.renvovik.student.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvovik.student.R;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.activity.friend.search.SearchFirstActivity;
import com.renvovik.student.ui.activity.friend.search.SearchSecondActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** C1–C2: topics and search results, from the feed tab's search box. */
public class SearchTest extends FriendTest {

    /** The texts of a tag layout's tags. */
    private static List<String> tags(View flow) {
        List<String> out = new ArrayList<>();
        // Each child's first text is taken as its tag. flow must be a ViewGroup, and a child with
        // no text makes get(0) throw.
        for (int i = 0; i < ((ViewGroup) flow).getChildCount(); i++) {
            out.add(texts(((ViewGroup) flow).getChildAt(i)).get(0));
        }
        return out;
    }

    private static SearchFirstActivity searchScreen() {
        HomeActivity home = signIn();
        click(home.findViewById(R.id.tv_home_hint));
        return follow(SearchFirstActivity.class);
    }

    /** The list of the result tab at that index. */
    private static RecyclerView results(SearchSecondActivity results, int index) {
        ViewPager pager = results.findViewById(R.id.viewpager);
        // getView() is null until the fragment at that index has been created and attached, so
        // this is called only once the results screen is showing.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void hotTopicsAndFoundTopicsLeadToTheirPosts() {
        Peer author = new Peer("13800000001", "10001");
        author.post("#社团# 招新", "社团");
        author.post("#开学# 第一天", "开学");
        author.post("#开学# 报到", "开学");
        SearchFirstActivity search = searchScreen();
        // 开学 has two posts and 社团 one, so 开学 comes first among the hot topics.
        waitFor(() -> tags(search.findViewById(R.id.flow_layout)).equals(Arrays.asList("开学", "社团")));

        EditText box = search.findViewById(R.id.et_friends_search);
        box.setText("社");
        // Typing filters topics that contain the text: "社" matches only 社团, and the result panel
        // replaces the hot panel.
        waitFor(() -> tags(search.findViewById(R.id.flow_layout2)).equals(Arrays.asList("社团")));
        assertTrue(search.findViewById(R.id.v_content_result).isShown());
        click(((ViewGroup) search.findViewById(R.id.flow_layout2)).getChildAt(0));
        Intent topic = nextStarted();
        assertEquals(SearchSecondActivity.class.getName(), topic.getComponent().getClassName());
        // The topic's name is passed without its '#' marks.
        assertEquals("社团", topic.getStringExtra("keywords"));

        // The keyboard's search key searches posts only when no topic matched.
        box.setText("食堂");
        waitFor(() -> tags(search.findViewById(R.id.flow_layout2)).isEmpty());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("食堂", nextStarted().getStringExtra("keywords"));
        // Clearing the box brings the hot-topic panel back.
        box.setText("");
        assertTrue(search.findViewById(R.id.v_content_hot).isShown());
    }

    @Test
    public void resultsComeInPostsUsersAndTopicsTabs() {
        Peer author = new Peer("13800000001", "10001");
        author.call("PATCH", "userInfo", "nickname", "开学小助手");
        author.post("明天开学了");
        author.post("#开学# 报到", "开学");
        author.post("#社团# 招新", "社团");
        SearchFirstActivity search = searchScreen();
        EditText box = search.findViewById(R.id.et_friends_search);
        box.setText("明天");
        // "明天" matches a post but no topic, so once the pending work has settled the topic list
        // must still be empty.
        quiet();
        assertTrue(tags(search.findViewById(R.id.flow_layout2)).isEmpty());
        box.setText("开学");
        waitFor(() -> !tags(search.findViewById(R.id.flow_layout2)).isEmpty());
        click(((ViewGroup) search.findViewById(R.id.flow_layout2)).getChildAt(0));
        SearchSecondActivity results = followSlowly(SearchSecondActivity.class);

        // 动态: posts with the word or the topic.
        List<List<String>> posts = waitRows(results(results, 0), 2);
        // The topic post was published after the plain one and is listed first. The 社团 post
        // matches neither the word nor the topic.
        assertTrue(posts.get(0).contains("#开学# 报到"));
        assertTrue(posts.get(1).contains("明天开学了"));
        // 用户: people whose name holds it, who open their home page.
        ((com.google.android.material.tabs.TabLayout) results.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        RecyclerView users = results(results, 1);
        assertTrue(waitRows(users, 1).get(0).contains("开学小助手"));
        click(row(users, 0));
        // Tapping a user opens their home page with the id passed as a string in "uId".
        assertEquals(String.valueOf(author.id), follow(UserHomeActivity.class).getIntent().getStringExtra("uId"));
        // 标签: only posts carrying the topic.
        ((com.google.android.material.tabs.TabLayout) results.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idle();
        // The topic tab lists the tagged post in its first row.
        assertTrue(waitRows(results(results, 2), 1).get(0).contains("#开学# 报到"));

        // A keyword that finds nothing empties each tab.
        ((EditText) results.findViewById(R.id.et_friends_search)).setText("食堂");
        waitRows(results(results, 2), 0);
        // Switching tabs makes each fragment show its own emptied list.
        tab(results.getWindow().getDecorView(), R.id.tabLayout, 1);
        waitRows(users, 0);
        tab(results.getWindow().getDecorView(), R.id.tabLayout, 0);
        waitRows(results(results, 0), 0);
    }

    @Test
    public void aNewKeywordAfterAShortResultStillLoadsItsLaterPages() {
        Peer author = new Peer("13800000001", "10001");
        author.post("食堂的饭");
        // 21 matching posts need more than the first page, while "食堂" finds one post and fills
        // only one short page.
        for (int i = 1; i <= 21; i++) {
            author.post("开学第" + i + "天");
        }
        SearchFirstActivity search = searchScreen();
        EditText box = search.findViewById(R.id.et_friends_search);
        box.setText("食堂");
        quiet();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchSecondActivity results = followSlowly(SearchSecondActivity.class);
        RecyclerView posts = results(results, 0);
        waitRows(posts, 1);

        // The posts of the next keyword come in two pages; the end of the first asks for the second.
        ((EditText) results.findViewById(R.id.et_friends_search)).setText("开学");
        // 21 rows appear only if the list asked for the second page under the new keyword after
        // the earlier short result.
        waitRows(posts, 21);
    }

    @Test
    public void aLikeInThePostOpenedFromTheResultsShowsInItsRow() {
        Peer author = new Peer("13800000001", "10001");
        author.post("#图书馆# 占座", "图书馆");
        SearchFirstActivity search = searchScreen();
        ((EditText) search.findViewById(R.id.et_friends_search)).setText("图书");
        waitFor(() -> tags(search.findViewById(R.id.flow_layout2)).equals(Arrays.asList("图书馆")));
        click(((ViewGroup) search.findViewById(R.id.flow_layout2)).getChildAt(0));
        SearchSecondActivity results = followSlowly(SearchSecondActivity.class);
        RecyclerView posts = results(results, 0);
        waitRows(posts, 1);

        click(row(posts, 0));
        CommentDetailActivity detail = follow(CommentDetailActivity.class);
        // A filled comment count is taken as the sign that the detail has loaded before the like
        // is tapped.
        waitFor(() -> textOf(detail.getWindow().getDecorView(), R.id.tv_comment_num).length() > 0);
        click(detail.findViewById(R.id.bottom_dz));
        waitFor(() -> textOf(detail.getWindow().getDecorView(), R.id.tv_dianzan_num).equals("1"));
        // The detail's result is handed back to the results screen by hand, as Android would do
        // when it closes.
        detail.finish();
        Intent request = shadowOf(results).getNextStartedActivityForResult().intent;
        shadowOf(results).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        // The row's like count shows the like made inside the detail.
        assertEquals("1", textOf(row(posts, 0), R.id.tv_friend_item1_dz));
    }
}
