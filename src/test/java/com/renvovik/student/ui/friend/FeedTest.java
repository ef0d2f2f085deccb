/*
 * Drives the home screen's feed tab against the BackendServer: each test creates Peer users who
 * post, like or follow over HTTP, then signs the app user in, so the first load already sees that
 * data. It then reads and taps rows of the feed's RecyclerView through the FriendTest helpers.
 * Each result is checked twice, once on screen and once by asking the server through Peer.call.
 * Waits such as waitRows and waitFor come before every assertion that depends on an answer
 * arriving later, because the screens load their data asynchronously.
 */
package com.renvovik.student.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.renvovik.student.R;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.ImagePreviewActivity;
import com.renvovik.student.ui.activity.friend.ChooseShareUserActivity;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;

import cn.wildfirechat.message.FriendMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** B1–B3 and B10 from the home screen's feed tab, and the image preview a feed opens. */
public class FeedTest extends FriendTest {

    /**
     * Maps each row to its first text containing "动态", or to "" when no text matches, so the
     * result keeps one entry per row in row order. For example, the row ["用户10001", "同校的动态"]
     * yields "同校的动态".
     */
    private static List<String> contents(List<List<String>> rows) {
        return Arrays.asList(rows.stream().map(r -> r.stream().filter(t -> t.contains("动态")).findFirst().orElse("")).toArray(String[]::new));
    }

    /**
     * Drags the refresh layout from fromY to toY in steps of 30: down from 50 to 800 refreshes, up
     * from 800 to 50 loads more.
     */
    private static void drag(View layout, int fromY, int toY) {
        // All events share the down time t. Each move is stamped t plus the distance travelled so
        // far, which is one millisecond per pixel.
        long t = SystemClock.uptimeMillis();
        int step = fromY < toY ? 30 : -30;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The loop stops only when y reaches exactly toY + step, so the distance must be a
        // multiple of 30. From 50 to 800 (750 = 25 × 30), y runs 80, 110, … 800 and stops at 830.
        // From 800 to 50, y runs 770 down to 50.
        for (int y = fromY + step; y != toY + step; y += step) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(y - fromY), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The release is stamped at t + 900, after the last move at t + 750 for both drags used
        // here.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    @Test
    public void theFourTabsListWhatTheirFiltersLetThrough() {
        // The two peers have different school codes. The 本校 checks below expect only the first
        // peer's post, so the app user shares that peer's school.
        Peer schoolmate = new Peer("13800000001", "10001");
        Peer stranger = new Peer("13800000002", "10002");
        schoolmate.post("同校的动态");
        int liked = stranger.post("外校的动态");
        // The schoolmate likes the stranger's post, which makes the 热门 order below put that post
        // first.
        schoolmate.call("POST", "approve", "resourceId", liked, "type", 0);
        HomeActivity home = signIn();
        // HomeActivity adds each tab's fragment with its tab constant as a string tag, so this
        // looks up the feed tab's root view.
        View feedTab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_FRIEND)).getView();
        assertTrue(feedTab.isShown());

        // 热门: everyone's posts, the liked one first.
        assertEquals(Arrays.asList("外校的动态", "同校的动态"), contents(waitRows(feedList(home), 2)));
        // 本校: only the own school's, in both of its pages.
        tab(feedTab, R.id.tl_friend_home_tab, 1);
        assertEquals(Arrays.asList("同校的动态"), contents(waitRows(feedList(home), 1)));
        // The 本校 section has its own nested tl_friend_home_tab. Its second page must list the same
        // single post.
        tab(section(home), R.id.tl_friend_home_tab, 1);
        assertEquals(Arrays.asList("同校的动态"), contents(waitRows(feedList(home), 1)));
        // 关注: nobody followed yet.
        tab(feedTab, R.id.tl_friend_home_tab, 2);
        waitFor(() -> texts(page(home)).contains("还没有关注的人呢"));
        // 最新: everyone's, newest first; a pull fetches a post made since.
        tab(feedTab, R.id.tl_friend_home_tab, 3);
        assertEquals(Arrays.asList("外校的动态", "同校的动态"), contents(waitRows(feedList(home), 2)));
        // The tab loads twice on showing; the later answer must land before the pull, not over it.
        quiet();
        schoolmate.post("刚发的动态");
        // A downward drag from 50 to 800 on the current page's refresh layout triggers the
        // refresh.
        drag(page(home).findViewById(R.id.rl_friend_item1_refresh), 50, 800);
        // The post made after the tab loaded must now come first, and the list grows from 2 rows
        // to 3.
        assertEquals("刚发的动态", contents(waitRows(feedList(home), 3)).get(0));
    }

    @Test
    public void comingBackAfterLoadingMoreListsEachPostOnce() {
        Peer author = new Peer("13800000001", "10001");
        for (int i = 1; i <= 12; i++) {
            author.post("第" + i + "条动态");
        }
        HomeActivity home = signIn();
        RecyclerView list = feedList(home);
        // Twelve posts exist, but the first load stops at ten, which proves that the rest need a
        // load-more.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        quiet();
        // Scrolling to the last loaded row lets the upward drag reach the list's end and load the
        // next page.
        list.scrollToPosition(9);
        idle();
        drag(page(home).findViewById(R.id.rl_friend_item1_refresh), 800, 50);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Another tab and back: the list is loaded again without repeating a post.
        View feedTab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_FRIEND)).getView();
        tab(feedTab, R.id.tl_friend_home_tab, 3);
        quiet();
        tab(feedTab, R.id.tl_friend_home_tab, 0);
        quiet();
        List<String> shown = contents(rows(feedList(home)));
        // Back on tab 0 the list is loaded again, possibly only its first page, so at least ten
        // rows are expected rather than twelve.
        assertTrue(shown.size() >= 10);
        // A set of the contents is as large as the list only when no post appears twice.
        assertEquals(new HashSet<>(shown).size(), shown.size());
    }

    @Test
    public void likeAndCollectFromTheListChangeTheCountsOnTheServer() {
        Peer author = new Peer("13800000001", "10001");
        int id = author.post("一条动态");
        HomeActivity home = signIn();
        RecyclerView list = feedList(home);
        waitRows(list, 1);

        // Each tap on v_dianzan toggles the like. The row's counter and the server's approve count
        // must follow it from 0 to 1 and back to 0.
        click(row(list, 0).findViewById(R.id.v_dianzan));
        waitFor(() -> textOf(row(list, 0), R.id.tv_friend_item1_dz).equals("1"));
        assertEquals(1, count(author, id, "approve"));
        click(row(list, 0).findViewById(R.id.v_dianzan));
        waitFor(() -> textOf(row(list, 0), R.id.tv_friend_item1_dz).equals("0"));
        assertEquals(0, count(author, id, "approve"));
        click(row(list, 0).findViewById(R.id.v_collect));
        waitFor(() -> textOf(row(list, 0), R.id.tv_friend_item1_sc).equals("1"));
        assertEquals(1, count(author, id, "collect"));

        // A post deleted meanwhile: the server refuses, the message shows, the row stays as it was.
        author.call("DELETE", "feed/" + id);
        click(row(list, 0).findViewById(R.id.v_dianzan));
        waitFor(() -> "动态不存在或者已删除".equals(toast()));
        // The counter must keep the "0" it had after the unlike, rather than change on the failed
        // request.
        assertEquals("0", textOf(row(list, 0), R.id.tv_friend_item1_dz));
    }

    /**
     * Reads the named field of the "count" object returned by GET feed/{id}, for example "approve"
     * or "collect".
     */
    private static int count(Peer peer, int feedId, String name) {
        return ((JSONObject) peer.call("GET", "feed/" + feedId)).getJSONObject("count").getIntValue(name);
    }

    @Test
    public void followAndUnfollowFromARowFollowOnTheServer() {
        // This author has a different school code, yet the post still appears on the first tab.
        Peer author = new Peer("13800000001", "10002");
        author.post("作者的动态");
        HomeActivity home = signIn();
        RecyclerView list = feedList(home);
        waitRows(list, 1);
        assertEquals("关注", textOf(row(list, 0), R.id.tv_guanzhu));

        click(row(list, 0).findViewById(R.id.tv_guanzhu));
        waitFor(() -> textOf(row(list, 0), R.id.tv_guanzhu).equals("已关注"));
        // Following from the row must raise the author's fan count on the server to exactly 1.
        assertEquals(1, fans(author));
        // The followed user's post is now under 关注, but not under its 朋友 page.
        tab(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_FRIEND)).getView(), R.id.tl_friend_home_tab, 2);
        waitRows(feedList(home), 1);
        // Inside the follow section, nested page 1 lists only mutual follows, so its empty hint
        // must show.
        tab(section(home), R.id.tl_friend_home_tab, 1);
        waitFor(() -> texts(page(home)).contains("还没有互相关注的人呢"));

        tab(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_FRIEND)).getView(), R.id.tl_friend_home_tab, 0);
        RecyclerView hot = feedList(home);
        waitRows(hot, 1);
        // Let the page's reload on showing it answer first, so it can't rebind over the unfollow.
        long settled = System.currentTimeMillis() + 1000;
        // Waits one second of wall-clock time before tapping, for the reason given above.
        waitFor(() -> System.currentTimeMillis() > settled);
        click(row(hot, 0).findViewById(R.id.tv_guanzhu));
        waitFor(() -> textOf(row(hot, 0), R.id.tv_guanzhu).equals("关注"));
        assertEquals(0, fans(author));
        // Following someone who follows back makes friends.
        author.call("POST", "follow", "followeeUserId", myId());
        click(row(hot, 0).findViewById(R.id.tv_guanzhu));
        waitFor(() -> textOf(row(hot, 0), R.id.tv_guanzhu).equals("已互相关注"));
    }

    private static int fans(Peer peer) {
        // Reads "fans" from the "count" object of the peer's GET personal/{id} answer.
        return ((JSONObject) peer.call("GET", "personal/" + peer.id)).getJSONObject("count").getIntValue("fans");
    }

    @Test
    public void aPostSharedToAFollowedUserArrivesInTheirChat() {
        // The friend has no avatar; the card still carries the post.
        Peer friend = new Peer("13800000001", "10001");
        int id = friend.post("分享这条动态");
        HomeActivity home = signIn();
        RecyclerView list = feedList(home);
        waitRows(list, 1);
        // The post's author is followed first, so that the share dialog's contact list below has
        // them as its single row.
        click(row(list, 0).findViewById(R.id.tv_guanzhu));
        waitFor(() -> textOf(row(list, 0), R.id.tv_guanzhu).equals("已关注"));
        CommentDetailActivity detail = open(list, 0);

        // Outside the app: the share service can't be reached here, so it reports an error.
        shareSheet(detail);
        // Picking the outside share target ends in the error toast without leaving the detail
        // screen.
        click(dialog().findViewById(R.id.tv_share_wechat));
        assertEquals("分享出错", toast());

        shareSheet(detail);
        click(dialog().findViewById(R.id.tv_share_friend));
        ChooseShareUserActivity choose = follow(ChooseShareUserActivity.class);
        RecyclerView contacts = choose.findViewById(R.id.rv_contacts);
        assertTrue(waitRows(contacts, 1).get(0).contains("用户" + friend.id));
        click(row(contacts, 0));
        assertEquals("分享成功", toast());
        // Reads the single chat conversation keyed by the friend's id, where the shared card must
        // be the only message.
        List<Message> messages = ChatManager.Instance().getMessages(
                new Conversation(Conversation.ConversationType.Single, String.valueOf(friend.id), 0));
        assertEquals(1, messages.size());
        FriendMessageContent card = (FriendMessageContent) messages.get(0).content;
        // The card carries the post's id, its author's id and its text.
        assertEquals(id, card.getmId());
        assertEquals(friend.id, card.getmUserId());
        assertEquals("分享这条动态", card.getContextData());
    }

    /** Opens the detail's menu and picks 分享. */
    private static void shareSheet(CommentDetailActivity detail) {
        // The title bar's right view opens a popup window, which Robolectric's application shadow
        // returns as its latest one.
        click(detail.getTitleBar().getRightView());
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // After this pick, the share targets appear in a dialog, which the callers read through
        // dialog().
        click(menu.findViewById(R.id.ll_share_friend));
    }

    @Test
    public void tappingAPictureOfAPostPreviewsAllItsPictures() {
        Peer author = new Peer("13800000001", "10001");
        // Two uploads return two keys, which the post then lists as its imageKeys in this order.
        String first = author.upload(new byte[]{1, 2, 3});
        String second = author.upload(new byte[]{4, 5, 6});
        author.call("POST", "feed", "content", "两张图", "imageKeys", new String[]{first, second});
        HomeActivity home = signIn();
        RecyclerView list = feedList(home);
        waitRows(list, 1);
        RecyclerView pictures = row(list, 0).findViewById(R.id.rv_friend_tu_list);
        assertEquals(2, rows(pictures).size());

        // Tapping the second picture must open a preview of both pictures, starting at index 1.
        click(row(pictures, 1));
        ImagePreviewActivity preview = follow(ImagePreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.vp_image_preview_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // FriendTest.follow starts the preview with an intent copied through a Parcel. Its
        // "picture" list must hold the second key at index 1.
        assertTrue(preview.getIntent().getStringArrayListExtra("picture").get(1).endsWith(second));
    }
}
