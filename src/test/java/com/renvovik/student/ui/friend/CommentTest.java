/*
 * Exercises the post detail screen against the in-process backend. Peer objects stand for other
 * users and call the API directly; the test then signs in and opens the post from the feed list.
 * openOnly covers the single-post case, send() fills the comment dialog, popup() returns the
 * latest popup window and gifts() opens the gift dialog. Results are checked both in the shown
 * rows and in what FeedHandler and WalletHandler stored. Row 0 of the comment list is the post
 * header, so the first comment sits at row 1.
 */
package com.renvovik.student.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.renvovik.student.R;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.friend.ApproveListActivity;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.activity.friend.search.SearchSecondActivity;
import com.renvovik.student.ui.activity.me.WalletActivity;
import com.renvovik.student.ui.dialog.CommentEditDialog;

import backend.BackendServer;
import backend.FeedHandler;
import backend.WalletHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

/** B4–B9: a post's detail screen, its comments, replies, likes and gifts. */
public class CommentTest extends FriendTest {

    /** Signs in and opens the only post of the hot list. */
    private static CommentDetailActivity openOnly() {
        // Assumes the hot list holds exactly one post and opens row 0 once it is bound.
        HomeActivity home = signIn();
        RecyclerView list = feedList(home);
        waitRows(list, 1);
        return open(list, 0);
    }

    private static RecyclerView comments(CommentDetailActivity detail) {
        return detail.findViewById(R.id.rv_comment_detail_list);
    }

    /**
     * Writes in the comment box that the tap opened, and sends it. Like a person, it first lets
     * the box bring up the keyboard (100 ms after it opens).
     */
    private static void send(CommentDetailActivity detail, String text) {
        // Runs pending tasks, then advances the main looper 100 ms so the box's delayed keyboard
        // step has run before the text is set.
        idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The box is found by the fragment tag "comment". If no tap opened it, box is null and the
        // next line throws.
        CommentEditDialog box = (CommentEditDialog) detail.getSupportFragmentManager().findFragmentByTag("comment");
        Dialog dialog = box.getDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        // The fabu button sends the text typed into the edit field.
        click(dialog.findViewById(R.id.fabu));
    }

    private static PopupWindow popup() {
        // Used by identity: a long press that shows no menu leaves this reference unchanged.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aPostOpensInFullAndADeletedOneCloses() {
        Peer author = new Peer("13800000001", "10001");
        // The returned id is checked against the server later; the second post is deleted further
        // down.
        int id = author.post("今天 #开学# 了", "开学");
        author.post("马上要删的动态");
        HomeActivity home = signIn();
        RecyclerView list = feedList(home);
        waitRows(list, 2);

        // The newer post is row 0, so the first post, the one carrying the tag, is row 1.
        CommentDetailActivity detail = open(list, 1);
        View header = detail.findViewById(R.id.tv_friend_item1_content);
        assertEquals("今天 #开学# 了", ((TextView) header).getText().toString());
        assertEquals("共0条评论", textOf(detail.getWindow().getDecorView(), R.id.tv_comment_num));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("用户" + author.id));
        // The #tag# opens the tag's posts.
        Spanned content = (Spanned) ((TextView) header).getText();
        // Calls the first ClickableSpan's onClick directly, which is how the #tag# span is tapped
        // without locating it on screen.
        content.getSpans(0, content.length(), ClickableSpan.class)[0].onClick(header);
        Intent search = nextStarted();
        assertEquals(SearchSecondActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("开学", search.getStringExtra("keywords"));
        assertTrue(search.getBooleanExtra("fromTag", false));
        assertEquals(id, ((JSONObject) author.call("GET", "feed/" + id)).getIntValue("id"));

        // The author's own list with type 4 returns the newest post first. That is the second
        // post, removed on the server while its feed row is still shown.
        author.call("DELETE", "feed/" + ((JSONObject) author.call("GET", "feed", "type", 4)).getJSONArray("list").getJSONObject(0).getIntValue("id"));
        click(row(list, 0));
        CommentDetailActivity gone = follow(CommentDetailActivity.class);
        // A detail screen opened for a deleted post finishes itself.
        waitFor(gone::isFinishing);
    }

    @Test
    public void commentsShowTheirNewestReplyAndTheSheetShowsThemAll() {
        Peer author = new Peer("13800000001", "10001");
        Peer reader = new Peer("13800000002", "10001");
        int id = author.post("求推荐食堂");
        // The reader comments, the author replies, then the reader replies. The comment row
        // therefore shows the newest reply and a count of two.
        int comment = ((JSONObject) reader.call("POST", "comment", "feedId", id, "content", "二食堂")).getIntValue("id");
        author.call("POST", "comment", "feedId", id, "replyCommentId", comment, "content", "哪个窗口");
        reader.call("POST", "comment", "feedId", id, "replyCommentId", comment, "content", "麻辣烫");
        CommentDetailActivity detail = openOnly();
        RecyclerView list = comments(detail);

        List<String> row = waitRows(list, 2).get(1);
        assertTrue(row.toString(), row.contains("二食堂") && row.contains("麻辣烫") && row.contains("展开共2条回复 〉"));
        // The total of 3 counts the top comment and both replies.
        assertEquals("共3条评论", textOf(detail.getWindow().getDecorView(), R.id.tv_comment_num));

        click(row(list, 1).findViewById(R.id.tv_subCommentCount));
        // Waits for the dialog that holds tv_subNum, since a different dialog may be current until
        // the sheet appears.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tv_subNum) != null);
        Dialog sheet = dialog();
        assertEquals("2条回复", textOf(sheet.getWindow().getDecorView(), R.id.tv_subNum));
        List<List<String>> replies = rows(sheet.findViewById(R.id.recyclerView));
        // The sheet lists replies newest first. Both replies target the reader's comment, so each
        // names the reader.
        assertTrue(replies.get(0).toString(), replies.get(0).contains("回复@用户" + reader.id + ":麻辣烫"));
        assertTrue(replies.get(1).contains("回复@用户" + reader.id + ":哪个窗口"));
        assertTrue(replies.get(1).contains("用户" + author.id));
    }

    @Test
    public void theReplySheetLoadsTheNextRepliesAtItsEnd() {
        Peer author = new Peer("13800000001", "10001");
        int id = author.post("接龙");
        int comment = ((JSONObject) author.call("POST", "comment", "feedId", id, "content", "开始")).getIntValue("id");
        // 25 replies, more than the first page of 20.
        for (int i = 1; i <= 25; i++) {
            author.call("POST", "comment", "feedId", id, "replyCommentId", comment, "content", "第" + i + "条");
        }
        CommentDetailActivity detail = openOnly();
        waitRows(comments(detail), 2);
        click(row(comments(detail), 1).findViewById(R.id.tv_subCommentCount));
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_subNum) != null);
        RecyclerView replies = dialog().findViewById(R.id.recyclerView);

        // The first page holds 20; binding its last row asks for the rest.
        List<List<String>> all = waitRows(replies, 25);
        // The oldest reply is at the end, at index 24.
        assertTrue(all.get(24).toString(), all.get(24).contains("回复@用户" + author.id + ":第1条"));
    }

    @Test
    public void commentingReplyingAndLikingACommentReachTheServer() {
        Peer author = new Peer("13800000001", "10001");
        int id = author.post("周末去哪");
        CommentDetailActivity detail = openOnly();
        RecyclerView list = comments(detail);

        click(detail.findViewById(R.id.bottom_edit));
        // Whitespace alone is rejected.
        send(detail, "   ");
        // A late answer of the page's loading may toast after it, so look among all toasts.
        assertTrue(ShadowToast.showedToast("评论内容不能为空"));
        send(detail, "爬山");
        List<String> row = waitRows(list, 2).get(1);
        assertTrue(row.contains("爬山"));
        assertEquals("共1条评论", textOf(detail.getWindow().getDecorView(), R.id.tv_comment_num));
        // FeedHandler.comments() lists stored comments in creation order.
        JSONObject stored = FeedHandler.comments().get(0);
        assertEquals("爬山", stored.getString("content"));
        assertEquals(myId(), stored.getIntValue("userId"));

        // Tapping a comment replies to it, in its thread.
        click(row(list, 1).findViewById(R.id.ll_one_click));
        send(detail, "我也去");
        waitFor(() -> rows(list).get(1).contains("我也去"));
        // A reply is stored with rootId set to the id of the comment it belongs to.
        assertEquals(stored.getIntValue("id"), FeedHandler.comments().get(1).getIntValue("rootId"));

        click(row(list, 1).findViewById(R.id.ll_dz_content));
        waitFor(() -> textOf(row(list, 1), R.id.tv_friend_item1_dz).equals("1"));
        // Reads the count back as the author to confirm the like reached the server.
        JSONArray page = ((JSONObject) author.call("GET", "comment", "feedId", id)).getJSONArray("list");
        assertEquals(1, page.getJSONObject(0).getIntValue("approvedCount"));
    }

    @Test
    public void ownCommentsAndOwnPostsCanBeDeletedOthersNot() {
        Peer author = new Peer("13800000001", "10001");
        int id = author.post("别人的动态");
        author.call("POST", "comment", "feedId", id, "content", "作者的评论");
        CommentDetailActivity detail = openOnly();
        RecyclerView list = comments(detail);
        assertFalse(detail.findViewById(R.id.tv_fri_delete).isShown());
        waitRows(list, 2);

        // Someone else's comment on someone else's post: no delete menu.
        PopupWindow before = popup();
        row(list, 1).findViewById(R.id.ll_one_click).performLongClick();
        // The same popup instance means no delete menu was shown.
        assertTrue(popup() == before);

        click(detail.findViewById(R.id.bottom_edit));
        send(detail, "我的评论");
        // Three rows: the header, the user's newer comment at row 1, then the author's.
        waitRows(list, 3);
        row(list, 1).findViewById(R.id.ll_one_click).performLongClick();
        click(popup().getContentView().findViewById(R.id.ll_del_friend));
        waitFor(() -> "删除评论成功".equals(toast()));
        // Only the author's comment remains on the server.
        assertEquals(1, FeedHandler.comments().size());
        assertEquals("作者的评论", FeedHandler.comments().get(0).getString("content"));

        // The author of a post deletes it from its detail screen.
        Peer me = Peer.me(myId());
        int mine = me.post("我的动态");
        detail.finish();
        HomeActivity home = start(HomeActivity.class);
        RecyclerView feeds = feedList(home);
        // The feed order of the two posts is not fixed here, so the row is chosen by its text.
        int row = waitRows(feeds, 2).get(0).contains("我的动态") ? 0 : 1;
        CommentDetailActivity own = open(feeds, row);
        View delete = own.findViewById(R.id.tv_fri_delete);
        assertTrue(delete.isShown());
        click(delete);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("删除提醒"));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        waitFor(own::isFinishing);
        // The post id is gone from the backend's stored posts.
        assertTrue(FeedHandler.posts().stream().noneMatch(p -> p.getIntValue("id") == mine));
    }

    @Test
    public void sharingBeforeThePostHasLoadedDoesNothing() {
        Peer author = new Peer("13800000001", "10001");
        author.post("还没加载完");
        HomeActivity home = signIn();
        RecyclerView feeds = feedList(home);
        waitRows(feeds, 1);
        click(row(feeds, 0));
        CommentDetailActivity detail;
        // The backend holds its answers, so the post is not there yet when share is chosen.
        synchronized (BackendServer.instance()) {
            detail = follow(CommentDetailActivity.class);
            idle();
            click(((TitleBar) detail.findViewById(R.id.titleBar)).getRightView());
            click(popup().getContentView().findViewById(R.id.ll_share_friend));
            assertFalse(detail.isFinishing());
        }
        View header = detail.findViewById(R.id.tv_friend_item1_content);
        // Once the block ends, the held answer arrives and the header fills in.
        waitFor(() -> "还没加载完".equals(((TextView) header).getText().toString()));
    }

    @Test
    public void deletingACommentAfterTheLastPageCountsDownAndShowsEachCommentOnce() {
        Peer author = new Peer("13800000001", "10001");
        int id = author.post("盖楼");
        // 21 comments by the author plus the user's own comment make 22, a page of 20 and a page
        // of 2.
        for (int i = 1; i <= 21; i++) {
            author.call("POST", "comment", "feedId", id, "content", "第" + i + "楼");
        }
        HomeActivity home = signIn();
        // The user's comment is the newest, so it shows at row 1.
        Peer.me(myId()).call("POST", "comment", "feedId", id, "content", "我的评论");
        RecyclerView feeds = feedList(home);
        waitRows(feeds, 1);
        CommentDetailActivity detail = open(feeds, 0);
        RecyclerView list = comments(detail);
        // Header, a first page of 20 and a last page of 2.
        assertTrue(waitRows(list, 23).get(1).contains("我的评论"));

        row(list, 1).findViewById(R.id.ll_one_click).performLongClick();
        click(popup().getContentView().findViewById(R.id.ll_del_friend));
        waitFor(() -> "删除评论成功".equals(toast()));
        // After the delete, the total is one lower and binding the last row may request a next
        // page. That request must not append rows already shown.
        quiet();
        // Binding the last row asks for the next page, if any.
        rows(list);
        quiet();
        List<List<String>> shown = rows(list);
        // 22 rows: the header plus the 21 remaining comments, each shown once.
        assertEquals(22, shown.size());
        assertTrue(shown.get(20).toString(), shown.get(20).contains("第2楼"));
        assertTrue(shown.get(21).toString(), shown.get(21).contains("第1楼"));
        assertEquals("共21条评论", textOf(detail.getWindow().getDecorView(), R.id.tv_comment_num));
    }

    /** Opens the gift dialog of the detail screen. */
    private static Dialog gifts(CommentDetailActivity detail) {
        // Remembers the current dialog so the wait can tell when a new one has appeared.
        Dialog before = dialog();
        click(detail.findViewById(R.id.bottom_lw));
        waitFor(() -> dialog() != before && dialog().findViewById(R.id.tv_yue_num) != null);
        return dialog();
    }

    @Test
    public void aGiftIsPaidFromTheBalanceOrSendsToTheWallet() {
        Peer author = new Peer("13800000001", "10001");
        author.post("生日快乐");
        CommentDetailActivity detail = openOnly();
        Dialog gifts = gifts(detail);
        // A new user starts with a balance of 0.
        assertEquals("0", textOf(gifts.getWindow().getDecorView(), R.id.tv_yue_num));
        RecyclerView cells = gifts.findViewById(R.id.recyclerView);
        List<List<String>> shown = rows(cells);
        assertEquals("玫瑰花", shown.get(0).get(0));
        assertEquals("10coin", shown.get(0).get(1));
        // Cell 6 holds the quantity and the send button.
        assertTrue(shown.get(6).contains("1个"));

        // Sending before any gift is chosen is refused.
        click(row(cells, 6).findViewById(R.id.btn_send_Message));
        assertEquals("请先选择礼物", toast());
        click(row(cells, 0));
        click(row(cells, 6).findViewById(R.id.btn_send_Message));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("将送出1个“玫瑰花”礼物"));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        waitFor(() -> "余额不足".equals(toast()));
        // Advances one second so the delayed start of the wallet screen runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent wallet = nextStarted();
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet is opened with numberType 100.
        assertEquals(100, wallet.getIntExtra("numberType", 0));

        // Credits 100 to the user and reopens the dialog so it loads the new balance.
        WalletHandler.credit(myId(), 100, 0, "充值");
        gifts = gifts(detail);
        assertEquals("100", textOf(gifts.getWindow().getDecorView(), R.id.tv_yue_num));
        cells = gifts.findViewById(R.id.recyclerView);
        click(row(cells, 0));
        click(row(cells, 6).findViewById(R.id.btn_send_Message));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        waitFor(() -> "礼物已送出".equals(toast()));
        assertEquals("1", textOf(detail.getWindow().getDecorView(), R.id.tv_liwu_num));
        // One rose costs 10 coin: the sender goes from 100 to 90 and the author from 0 to 10.
        assertEquals(90, WalletHandler.balance(myId()));
        assertEquals(10, WalletHandler.balance(author.id));
    }

    @Test
    public void noGiftsOnOwnPosts() {
        HomeActivity home = signIn();
        Peer.me(myId()).post("我的动态");
        // Switches the friend home tab bar to its tab 3, the list expected to show the user's own
        // post.
        tab(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_FRIEND)).getView(), R.id.tl_friend_home_tab, 3);
        RecyclerView list = feedList(home);
        waitRows(list, 1);
        CommentDetailActivity detail = open(list, 0);
        assertFalse(detail.findViewById(R.id.bottom_lw).isShown());
    }

    @Test
    public void longPressingTheLikeButtonListsTheLikersToFollow() {
        Peer author = new Peer("13800000001", "10001");
        Peer first = new Peer("13800000002", "10001");
        Peer second = new Peer("13800000003", "10002");
        int id = author.post("点赞的动态");
        // Two peers like the post with type 0.
        first.call("POST", "approve", "resourceId", id, "type", 0);
        second.call("POST", "approve", "resourceId", id, "type", 0);
        CommentDetailActivity detail = openOnly();
        waitFor(() -> textOf(detail.getWindow().getDecorView(), R.id.tv_dianzan_num).equals("2"));

        detail.findViewById(R.id.bottom_dz).performLongClick();
        ApproveListActivity likers = follow(ApproveListActivity.class);
        assertEquals("2人点赞", likers.getTitleBar().getTitle().toString());
        RecyclerView list = likers.findViewById(R.id.recyclerView);
        List<List<String>> rows = waitRows(list, 2);
        // The later liker is listed first.
        assertTrue(rows.get(0).contains("用户" + second.id));
        assertTrue(rows.get(1).contains("用户" + first.id));

        click(row(list, 0).findViewById(R.id.tv_guanzhu));
        waitFor(() -> textOf(row(list, 0), R.id.tv_guanzhu).equals("已关注"));
        // Following from the likers list raises the second peer's fan count on the server to 1.
        assertEquals(1, ((JSONObject) second.call("GET", "personal/" + second.id)).getJSONObject("count").getIntValue("fans"));
    }
}
