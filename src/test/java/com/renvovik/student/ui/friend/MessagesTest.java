/*
 * Tests the messages tab and two screens reached from chats. The first is the six notification
 * lists opened from the rv_message_top grid. The second is the collection list opened from a
 * chat's extension panel, and the last test checks a private chat started from a user's home page.
 * Each test first makes another user act through Peer.call, and then opens the screen to check the
 * result. Peer.me sends the app user's own requests with the app's cached session, so a test can
 * show that the user's own actions create no notice. The app user must be signed in before Peer.me
 * or myId is called, because both read values the sign-in caches.
 */
package com.renvovik.student.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.chat.ChatClickInfoActivity;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.activity.user.auth.UserAuthStudentActivity;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.fragment.chat.MessageFragment;

import backend.AccountHandler;
import backend.WalletHandler;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** E1, E2, D3: the messages tab's notification lists, the collection, a private chat from a home page. */
public class MessagesTest extends FriendTest {

    /** Opens the cell of the messages tab's grid and returns the list it shows, once it has rows. */
    private static List<List<String>> notices(HomeActivity home, int cell, String title, int rows) {
        // Every call starts again from the messages tab, taps grid cell `cell`, and expects
        // ChatClickInfoActivity to open with the given title. The tests use cells 0 to 5 for 点赞,
        // @我, 评论, 礼物, 关注 and 粉丝.
        click(home.findViewById(R.id.tv_home_message));
        RecyclerView grid = home.findViewById(R.id.rv_message_top);
        click(row(grid, cell));
        ChatClickInfoActivity screen = follow(ChatClickInfoActivity.class);
        assertEquals(title, ((TitleBar) screen.findViewById(R.id.tb_chat_click_info)).getTitle().toString());
        return waitRows(screen.findViewById(R.id.rv_approve_list_view), rows);
    }

    private static boolean has(List<String> row, String start) {
        // Matches by prefix, because in these rows each notice phrase is followed by more text in
        // the same view.
        return row.stream().anyMatch(t -> t.startsWith(start));
    }

    @Test
    public void theSixNotificationListsShowWhatOthersDid() {
        // The sign-in comes first because Peer.me reads the app's cached token and myId reads the
        // cached user.
        HomeActivity home = signIn();
        Peer me = Peer.me(myId());
        Peer other = new Peer("13800000001", "10001");
        String name = "用户" + other.id;
        // The other user's wallet is credited before the two gift calls below.
        WalletHandler.credit(other.id, 2000, 0, "充值");
        int mine = me.post("我的动态");
        int theirs = other.post("他的动态");
        // The id of the app user's comment lets the other user reply to it two lines below.
        int myComment = ((JSONObject) me.call("POST", "comment", "feedId", theirs, "content", "不错")).getIntValue("id");
        // Following each other is what makes the like row show "已互相关注".
        other.call("POST", "follow", "followeeUserId", myId());
        me.call("POST", "follow", "followeeUserId", other.id);
        other.call("POST", "approve", "resourceId", mine, "type", 0);
        other.call("POST", "feed", "content", "@你看看", "atUserIds", new int[]{myId()}, "visibleRange", 0);
        other.call("POST", "comment", "feedId", mine, "content", "写得好");
        other.call("POST", "comment", "feedId", theirs, "content", "谢谢", "replyCommentId", myComment);
        other.call("POST", "gift", "feedId", mine, "giftType", 1, "giftNum", 1);
        other.call("POST", "gift", "targetUserId", myId(), "giftType", 0, "giftNum", 2, "operationType", 0);
        // What the user did alone is no notice.
        me.call("POST", "approve", "resourceId", mine, "type", 0);

        List<List<String>> likes = notices(home, 0, "点赞", 1);
        assertTrue(likes.get(0).containsAll(Arrays.asList(name, "已互相关注", "我的动态")));
        assertTrue(has(likes.get(0), "点赞了您的动态 "));

        List<List<String>> mentions = notices(home, 1, "@我", 1);
        assertTrue(mentions.get(0).containsAll(Arrays.asList(name, "@你看看")));
        assertTrue(has(mentions.get(0), "在你的动态中@你 "));

        // The reply was made after the comment on the post, and it comes first in the list, so
        // newer notices come first.
        List<List<String>> comments = notices(home, 2, "评论", 2);
        assertTrue(comments.get(0).contains("谢谢"));
        assertTrue(has(comments.get(0), "评论了你的评论 "));
        assertTrue(comments.get(1).contains("写得好"));
        assertTrue(has(comments.get(1), "评论了你的动态中 "));

        // The gift to the user was sent after the gift to the post and is listed first, in the
        // same newest-first order.
        List<List<String>> gifts = notices(home, 3, "礼物", 2);
        assertTrue(has(gifts.get(0), "赠送礼给你"));
        assertTrue(has(gifts.get(1), "给你的动态赠送礼物"));

        // Because the follow is mutual, the other user appears in both the 关注 list and the 粉丝
        // list.
        List<List<String>> follows = notices(home, 4, "关注", 1);
        assertTrue(follows.get(0).contains(name));
        List<List<String>> fans = notices(home, 5, "粉丝", 1);
        assertTrue(fans.get(0).contains(name));

        // A like opens the post liked.
        click(home.findViewById(R.id.tv_home_message));
        click(row(home.findViewById(R.id.rv_message_top), 0));
        ChatClickInfoActivity screen = follow(ChatClickInfoActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_approve_list_view);
        waitRows(list, 1);
        CommentDetailActivity detail = open(list, 0);
        // The detail screen gets the liked post as the serializable "data" extra, and that post's
        // id must be the app user's post.
        assertEquals(mine, ((FriendItem1Bean.ListDate) detail.getIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void theMessagesTabShowsAloneAfterTheHomeScreenIsRecreated() {
        signIn();
        // Builds a separate HomeActivity and recreates it, so that a second set of restored tab
        // fragments is in play.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.recreate();
        HomeActivity home = controller.get();
        click(home.findViewById(R.id.tv_home_message));
        List<Fragment> shown = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_home_container && !f.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof MessageFragment);
    }

    @Test
    public void noNoticesShowTheEmptyHint() {
        HomeActivity home = signIn();
        click(home.findViewById(R.id.tv_home_message));
        // Cell 3 is the gift list. With no gifts sent, it must show the empty view with its hint.
        click(row(home.findViewById(R.id.rv_message_top), 3));
        ChatClickInfoActivity screen = follow(ChatClickInfoActivity.class);
        waitFor(() -> screen.findViewById(R.id.ll_fragment_view).isShown());
        assertEquals("还没有人送您礼物，好的作品能获得哦", textOf(screen.getWindow().getDecorView(), R.id.fragment_txt));
    }

    @Test
    public void aSavedPostIsRemovedFromTheCollectionOpenedInAChat() {
        signIn();
        Peer me = Peer.me(myId());
        Peer other = new Peer("13800000001", "10001");
        int first = other.post("第一条");
        int second = other.post("第二条");
        // The app user collects both posts through their own session, in this order.
        me.call("POST", "collect", "feedId", first);
        me.call("POST", "collect", "feedId", second);
        ConversationActivity chat = start(ConversationActivity.class, new Intent(app(), ConversationActivity.class)
                .putExtra("conversation", new Conversation(Conversation.ConversationType.Single, String.valueOf(other.id), 0)));
        click(chat.findViewById(R.id.extButton));
        click(text(chat.findViewById(R.id.extPanel), "收藏"));
        ChatClickInfoActivity screen = follow(ChatClickInfoActivity.class);
        assertEquals("我的收藏", ((TitleBar) screen.findViewById(R.id.tb_chat_click_info)).getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.rv_approve_list_view);
        List<List<String>> rows = waitRows(list, 2);
        // The post collected last is listed first, together with its author's name.
        assertTrue(rows.get(0).containsAll(Arrays.asList("第二条", "用户" + other.id)));
        assertTrue(rows.get(1).contains("第一条"));

        // Removing the first row must shrink the list to the other post and clear only that post's
        // collected flag on the server.
        click(row(list, 0).findViewById(R.id.btnDelete));
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains("第一条"));
        assertFalse(((JSONObject) me.call("GET", "feed/" + second)).getBooleanValue("collected"));
        assertTrue(((JSONObject) me.call("GET", "feed/" + first)).getBooleanValue("collected"));
    }

    @Test
    public void aPrivateChatFromAHomePageNeedsTheStudentVerification() {
        Peer author = new Peer("13800000001", "10001");
        author.post("一条动态");
        HomeActivity home = signIn();
        RecyclerView feed = feedList(home);
        waitRows(feed, 1);
        click(row(feed, 0).findViewById(R.id.iv_fragment_item1_icon));
        UserHomeActivity page = follow(UserHomeActivity.class);
        // Waits for the user id to fill in, which shows the home page has finished loading the
        // author.
        waitFor(() -> textOf(page.getWindow().getDecorView(), R.id.tv_home_user_id).length() > 0);

        // Not yet a verified student: the verification is offered instead of the chat.
        click(page.findViewById(R.id.btn_chat));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("需要大学生认证通过后，才能拥有发帖，评论私信帮帮等权限"));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        // Confirming starts the verification screen. The test checks only the intent and does not
        // open that screen.
        assertEquals(UserAuthStudentActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The verification passed (the cached user is refreshed as the me tab does from GET userInfo).
        AccountHandler.user(myId()).schoolAuth = 1;
        JSONObject cached = JSON.parseObject(CacheDateEngine.getInstance().get("user_info"));
        cached.put("schoolAuth", 1);
        CacheDateEngine.getInstance().save("user_info", cached.toJSONString());
        click(page.findViewById(R.id.btn_chat));
        ConversationActivity chat = follow(ConversationActivity.class);
        // Once the cached user is verified, the chat opens with the author as its target.
        assertEquals(String.valueOf(author.id), ChatManager.Instance().getTarget());
        ((EditText) chat.findViewById(R.id.inputEditText)).setText("你好，想认识一下");
        click(chat.findViewById(R.id.sendButton));
        Conversation conversation = new Conversation(Conversation.ConversationType.Single, String.valueOf(author.id), 0);
        // The typed text is stored as the conversation's first message and also shown in the
        // message list.
        assertEquals("你好，想认识一下", ((TextMessageContent) ChatManager.Instance().getMessages(conversation).get(0).content).getContent());
        assertTrue(texts(chat.findViewById(R.id.msgRecyclerView)).contains("你好，想认识一下"));
    }
}
