/*
 * Opens users' home pages, from a feed avatar or the own icon, and checks them against the test
 * backend: profile and counts, posts, cover change, the fans, follows and likes lists, remark
 * names and blocking. authorsPage and shown wrap the opening; shown also waits until the page's
 * user id is filled in and pending work has settled, so the follow status is known. Two tests hold
 * the BackendServer instance's monitor so the backend's answers wait while taps are made, then
 * release it and wait for the result.
 */
package com.renvovik.student.ui.friend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovik.student.R;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.activity.friend.UserHomeRightActivity;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.fragment.friend.EditBeiZhuActivity;
import com.renvovik.student.ui.fragment.friend.UserHomeApproveFansFllowActivity;

import backend.BackendServer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** D1, D2, D4, D5, D6: users' home pages, reached from the feed tab. */
public class UserHomeTest extends FriendTest {

    /** Signs in and opens the home page of the author of the first post (of so many), from its avatar. */
    private static UserHomeActivity authorsPage(int posts) {
        HomeActivity home = signIn();
        RecyclerView list = feedList(home);
        waitRows(list, posts);
        // The avatar on the first feed row opens that author's page.
        click(row(list, 0).findViewById(R.id.iv_fragment_item1_icon));
        return shown(follow(UserHomeActivity.class));
    }

    /** Waits until the page shows its user, and its follow status (which sets what the page offers) has arrived. */
    private static UserHomeActivity shown(UserHomeActivity page) {
        // A filled user id is taken as the page being loaded. Settling afterwards lets the follow
        // status request finish, since it decides what the page offers.
        waitFor(() -> textOf(page.getWindow().getDecorView(), R.id.tv_home_user_id).length() > 0);
        quiet();
        return page;
    }

    @Test
    public void aUsersPageShowsTheirProfileCountsAndPosts() {
        Peer author = new Peer("13800000001", "10002");
        Peer fan = new Peer("13800000002", "10001");
        // post returns the new post's id, used below both for the like and to check the opened
        // detail.
        int first = author.post("第一条");
        author.post("第二条");
        fan.call("POST", "follow", "followeeUserId", author.id);
        fan.call("POST", "approve", "resourceId", first, "type", 0);
        UserHomeActivity page = authorsPage(2);

        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("用户" + author.id, "青山师范大学", "Student号:" + author.id)));
        // One like and one follower give 1 in the first two counters. The author follows no one,
        // so the third shows 0.
        assertEquals("1", textOf(page.getWindow().getDecorView(), R.id.tv_home_user_hz));
        assertEquals("1", textOf(page.getWindow().getDecorView(), R.id.tv_home_user_fs));
        assertEquals("0", textOf(page.getWindow().getDecorView(), R.id.tv_home_user_gz));
        RecyclerView posts = page.findViewById(R.id.rv_computer_list);
        List<List<String>> rows = waitRows(posts, 2);
        // The newer post is listed first.
        assertTrue(rows.get(0).contains("第二条"));
        assertTrue(rows.get(1).contains("第一条"));
        click(row(posts, 1));
        CommentDetailActivity detail = follow(CommentDetailActivity.class);
        // The detail receives the tapped post as the serializable "data" extra, carrying the same
        // id.
        assertEquals(first, ((FriendItem1Bean.ListDate) detail.getIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void theOwnCoverIsChangedWithAPickedPicture() throws Exception {
        HomeActivity home = signIn();
        click(home.findViewById(R.id.iv_home_icon));
        UserHomeActivity page = shown(follow(UserHomeActivity.class));
        // The own page hides the follow button.
        assertFalse(page.findViewById(R.id.btn_user_home_gz).isShown());

        click(page.findViewById(R.id.iv_title_bg_icon));
        click(dialog().findViewById(R.id.tv_friend_dialog_select));
        File picture = new File(app().getCacheDir(), "cover.png");
        Files.write(picture.toPath(), new byte[]{9, 8, 7});
        LocalMedia media = new LocalMedia();
        media.setRealPath(picture.getPath());
        // The picked file goes back to the page that started the gallery. The page then uploads it
        // and saves the cover.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        String[] cover = new String[1];
        // The profile is polled until coverUrl is set. The one-slot array lets the lambda store
        // the value it read.
        waitFor(() -> (cover[0] = ((JSONObject) Peer.me(myId()).call("GET", "personal/" + myId())).getString("coverUrl")) != null);
        // The upload key is the part of the URL after its last '/'.
        String key = cover[0].substring(cover[0].lastIndexOf('/') + 1);
        assertArrayEquals(new byte[]{9, 8, 7}, BackendServer.upload(key));
    }

    @Test
    public void othersCoversDoNotChange() {
        new Peer("13800000001", "10001").post("一条动态");
        UserHomeActivity page = authorsPage(1);
        android.app.Dialog before = dialog();
        click(page.findViewById(R.id.iv_title_bg_icon));
        // dialog() still returns the earlier dialog, so tapping another user's cover opened none.
        assertTrue(dialog() == before);
    }

    @Test
    public void othersCoversDoNotChangeBeforeTheirFollowStatusArrives() {
        new Peer("13800000001", "10001").post("一条动态");
        HomeActivity home = signIn();
        RecyclerView list = feedList(home);
        waitRows(list, 1);
        click(row(list, 0).findViewById(R.id.iv_fragment_item1_icon));
        android.app.Dialog before = dialog();
        // The backend holds its answers, so the cover is tapped before the follow status arrives.
        synchronized (BackendServer.instance()) {
            UserHomeActivity page = follow(UserHomeActivity.class);
            click(page.findViewById(R.id.iv_title_bg_icon));
            assertTrue(dialog() == before);
        }
    }

    @Test
    public void fansFollowsAndLikesListsAndFollowingAFanBack() {
        Peer author = new Peer("13800000001", "10002");
        Peer fan = new Peer("13800000002", "10001");
        author.post("被赞的动态");
        HomeActivity home = signIn();
        Peer me = Peer.me(myId());
        // The fan follows this user, this user follows the author, and the fan likes this user's
        // post.
        fan.call("POST", "follow", "followeeUserId", myId());
        me.call("POST", "follow", "followeeUserId", author.id);
        fan.call("POST", "approve", "resourceId", me.post("我的动态"), "type", 0);
        click(home.findViewById(R.id.iv_home_icon));
        UserHomeActivity page = shown(follow(UserHomeActivity.class));

        click(page.findViewById(R.id.ll_fen_shi));
        UserHomeApproveFansFllowActivity fans = follow(UserHomeApproveFansFllowActivity.class);
        RecyclerView rows = fans.findViewById(R.id.rv_status_list);
        List<String> row = waitRows(rows, 1).get(0);
        // The fan row shows "未关注" because this user does not follow the fan yet.
        assertTrue(row.contains("用户" + fan.id) && row.contains("未关注"));
        // The row's button follows that fan, not the owner of the list.
        click(row(rows, 0).findViewById(R.id.tv_follow_status));
        waitFor(() -> textOf(row(rows, 0), R.id.tv_follow_status).equals("已互相关注"));
        // The fan's fans count rising to 1 shows that the follow went to the fan.
        assertEquals(1, ((JSONObject) fan.call("GET", "personal/" + fan.id)).getJSONObject("count").getIntValue("fans"));

        click(page.findViewById(R.id.ll_guan_zhu));
        UserHomeApproveFansFllowActivity follows = follow(UserHomeApproveFansFllowActivity.class);
        assertEquals("关注", follows.getTitleBar().getTitle().toString());
        List<List<String>> following = waitRows(follows.findViewById(R.id.rv_status_list), 2);
        assertTrue(following.get(0).contains("用户" + fan.id));
        // After following the fan back, the follows list holds the fan first and then the author.
        assertTrue(following.get(1).contains("用户" + author.id));

        click(page.findViewById(R.id.ll_huo_zan));
        UserHomeApproveFansFllowActivity likes = follow(UserHomeApproveFansFllowActivity.class);
        RecyclerView liked = likes.findViewById(R.id.rv_status_list);
        List<String> like = waitRows(liked, 1).get(0);
        // The likes row names who liked, the action and the liked post's text, and tapping it
        // opens that post.
        assertTrue(like.contains("用户" + fan.id) && like.contains("点赞了你的动态") && like.contains("我的动态"));
        click(row(liked, 0));
        CommentDetailActivity detail = follow(CommentDetailActivity.class);
        waitFor(() -> textOf(detail.getWindow().getDecorView(), R.id.tv_friend_item1_content).equals("我的动态"));
    }

    @Test
    public void followingTwoFansBackAtOnceShowsBothFollowed() {
        Peer first = new Peer("13800000001", "10001");
        Peer second = new Peer("13800000002", "10001");
        HomeActivity home = signIn();
        first.call("POST", "follow", "followeeUserId", myId());
        second.call("POST", "follow", "followeeUserId", myId());
        click(home.findViewById(R.id.iv_home_icon));
        UserHomeActivity page = shown(follow(UserHomeActivity.class));
        click(page.findViewById(R.id.ll_fen_shi));
        RecyclerView rows = follow(UserHomeApproveFansFllowActivity.class).findViewById(R.id.rv_status_list);
        waitRows(rows, 2);

        // The second row is tapped before the first follow is answered.
        synchronized (BackendServer.instance()) {
            click(row(rows, 0).findViewById(R.id.tv_follow_status));
            click(row(rows, 1).findViewById(R.id.tv_follow_status));
        }
        waitFor(() -> textOf(row(rows, 0), R.id.tv_follow_status).equals("已互相关注")
                && textOf(row(rows, 1), R.id.tv_follow_status).equals("已互相关注"));
    }

    @Test
    public void aRemarkNameReplacesTheNicknameInTheFeed() {
        new Peer("13800000001", "10001").post("一条动态");
        UserHomeActivity page = authorsPage(1);
        click(page.findViewById(R.id.iv_home_search));
        UserHomeRightActivity more = follow(UserHomeRightActivity.class);
        click(more.findViewById(R.id.ll_beizhu));
        EditBeiZhuActivity remark = follow(EditBeiZhuActivity.class);

        click(remark.findViewById(R.id.btn_sure));
        // An empty remark is refused with a toast.
        assertEquals("请输入备注", toast());
        ((EditText) remark.findViewById(R.id.et_id_num)).setText("室友");
        click(remark.findViewById(R.id.btn_sure));
        waitFor(remark::isFinishing);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("备注成功"));

        // Back on the feed, the author goes by the remark name.
        RecyclerView list = feedList(start(HomeActivity.class));
        waitFor(() -> rows(list).size() == 1 && textOf(row(list, 0), R.id.iv_fragment_item1_name).equals("室友"));
    }

    @Test
    public void blockingHidesTheirPostsAndUnblockingShowsThemAgain() {
        Peer other = new Peer("13800000001", "10001");
        other.post("他的动态");
        UserHomeActivity page = authorsPage(1);
        click(page.findViewById(R.id.iv_home_search));
        UserHomeRightActivity more = follow(UserHomeRightActivity.class);
        // The block entry is offered on another user's page.
        assertTrue(more.findViewById(R.id.ll_hmd).isShown());

        click(more.findViewById(R.id.ll_hmd));
        waitFor(() -> "拉黑成功".equals(toast()));
        // After blocking, the block list holds that user and the type 1 feed lists none of their
        // posts.
        JSONArray blocked = ((JSONObject) Peer.me(myId()).call("GET", "blackList")).getJSONArray("list");
        assertEquals(other.id, blocked.getJSONObject(0).getIntValue("id"));
        assertEquals(0, ((JSONObject) Peer.me(myId()).call("GET", "feed", "type", 1)).getJSONArray("list").size());

        click(more.findViewById(R.id.ll_hmd));
        waitFor(() -> "已取消拉黑".equals(toast()));
        // Unblocking brings their post back into the same feed.
        assertEquals(1, ((JSONObject) Peer.me(myId()).call("GET", "feed", "type", 1)).getJSONArray("list").size());
    }

    @Test
    public void theOwnPageOffersNoBlocking() {
        HomeActivity home = signIn();
        click(home.findViewById(R.id.iv_home_icon));
        UserHomeActivity page = shown(follow(UserHomeActivity.class));
        click(page.findViewById(R.id.iv_home_search));
        UserHomeRightActivity more = follow(UserHomeRightActivity.class);
        // On the own page the block entry is hidden.
        assertFalse(more.findViewById(R.id.ll_hmd).isShown());
    }
}
