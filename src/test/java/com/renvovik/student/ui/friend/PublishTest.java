/*
 * Drives the post editor from the feed tab under Robolectric and checks what the backend's
 * FeedHandler receives: text posts, gallery pictures, cached drafts, mentions and topics. Each
 * test signs in and opens PushFriendMomentActivity, either with a long press on the add button or
 * through the add dialog. It fills the editor, taps publish and waits for the editor to finish
 * before it reads FeedHandler.posts(). Screens started for a result (location picker, mention
 * chooser, topic picker, gallery) are answered by hand through the caller's shadow. Drafts are
 * seeded or read under the cache key "key_save_push_friend_content", which the editor restores
 * when it opens.
 */
package com.renvovik.student.ui.friend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.friend.AddTagActivity;
import com.renvovik.student.ui.activity.friend.ChooseAtUserActivity;
import com.renvovik.student.ui.activity.friend.PushFriendMomentActivity;
import com.renvovik.student.ui.bean.AddressBean;
import com.renvovik.student.ui.bean.SaveFriendBean;

import backend.BackendServer;
import backend.FeedHandler;

import cn.brimetec.chat.kit.third.location.ui.activity.MyLocationActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** B11–B13: writing and publishing a post from the feed tab, drafts, mentions and topics. */
public class PublishTest extends FriendTest {

    /** The post editor for a text post: a long press on 发布. */
    private static PushFriendMomentActivity textEditor(HomeActivity home) {
        // A plain click on the same button opens a dialog when no draft is cached, so a long press
        // is how these tests get straight to a text editor.
        home.findViewById(R.id.tv_friend_home_add).performLongClick();
        idle();
        // The editor is looked up only after the click's work has run, so the started intent has
        // been recorded by then.
        return follow(PushFriendMomentActivity.class);
    }

    private static EditText content(PushFriendMomentActivity editor) {
        return editor.findViewById(R.id.et_friend_push_content);
    }

    /** Hands the result of the screen the caller started last to the caller, as Android does. */
    private static void answer(Activity caller, Activity callee) {
        // Taking the next started-for-result request consumes it, so each answer pairs with the
        // latest unanswered start. If nothing was started for a result, this lookup is null and
        // the call throws.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // receiveResult matches the request by its intent and calls the caller's onActivityResult
        // with the callee's result code and data.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** Brings the home screen back to the front (paused, then resumed with its fragments), as when the editor closes. */
    private static void resume(HomeActivity home) throws ReflectiveOperationException {
        // These lifecycle methods are not public, so reflection drives them on the live home
        // activity. The two-argument performResume must exist on the runtime's Activity, or
        // getDeclaredMethod throws NoSuchMethodException.
        java.lang.reflect.Method pause = Activity.class.getDeclaredMethod("performPause");
        java.lang.reflect.Method resume = Activity.class.getDeclaredMethod("performResume", boolean.class, String.class);
        pause.setAccessible(true);
        resume.setAccessible(true);
        // Pausing first puts the activity where a resume expects it, as when the editor covered
        // it. The resume then runs the fragments' resume code, where the test below expects the
        // success toast and the tab change.
        pause.invoke(home);
        resume.invoke(home, false, "editor closed");
        idle();
    }

    @Test
    public void aTextPostIsPublishedAndTheFeedSaysSo() throws Exception {
        HomeActivity home = signIn();
        PushFriendMomentActivity editor = textEditor(home);
        // An empty post is refused with a toast and the editor stays open, so the same editor is
        // reused below.
        click(editor.findViewById(R.id.tv_friend_push_moment));
        assertEquals("发布内容不能为空", toast());

        content(editor).setText("第一次发动态");
        click(editor.findViewById(R.id.tv_friend_push_moment));
        // Publishing runs asynchronously; the editor finishing marks that the backend has
        // answered.
        waitFor(editor::isFinishing);
        JSONObject post = FeedHandler.posts().get(0);
        assertEquals("第一次发动态", post.getString("content"));
        assertEquals(myId(), post.getIntValue("userId"));
        // The editor's visibility was never touched, so the post carries visibleRange 0.
        assertEquals(0, post.getIntValue("visibleRange"));

        // The success toast and the pager move show only once home is resumed, as when the editor
        // closes.
        resume(home);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("发布成功"));
        androidx.viewpager.widget.ViewPager pager = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_FRIEND)).getView().findViewById(R.id.vp_friend_home_pager);
        assertEquals(2, pager.getCurrentItem());
        // The tab at index 3 is selected so that its list is the one expected to show the new
        // post.
        tab(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_FRIEND)).getView(), R.id.tl_friend_home_tab, 3);
        assertTrue(waitRows(feedList(home), 1).get(0).contains("第一次发动态"));
    }

    @Test
    public void picturesPickedFromTheGalleryAreUploadedWithThePost() throws Exception {
        HomeActivity home = signIn();
        click(home.findViewById(R.id.tv_friend_home_add));
        // The gallery is started for a result by the home activity, so the picked file is
        // delivered to home, which then opens the editor.
        click(dialog().findViewById(R.id.tv_friend_dialog_select));
        // The gallery answers as PictureSelector does, with the picked file.
        File picture = new File(app().getCacheDir(), "picked.png");
        // Three known bytes let the uploaded file be matched byte for byte below.
        Files.write(picture.toPath(), new byte[]{7, 7, 7});
        LocalMedia media = new LocalMedia();
        media.setRealPath(picture.getPath());
        media.setPath(picture.getPath());
        media.setMimeType("image/png");
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        idle();
        PushFriendMomentActivity editor = follow(PushFriendMomentActivity.class);
        assertEquals(2, rows(editor.findViewById(R.id.rv_image_picker)).size() - 1);

        content(editor).setText("晒图");
        click(editor.findViewById(R.id.tv_friend_push_moment));
        waitFor(editor::isFinishing);
        JSONObject post = FeedHandler.posts().get(0);
        // The post carries upload keys rather than file paths. The key fetches the bytes the
        // backend stored for it.
        String key = post.getJSONArray("imageKeys").getString(0);
        assertArrayEquals(new byte[]{7, 7, 7}, BackendServer.upload(key));
        // One picked picture yields exactly one key.
        assertEquals(1, post.getJSONArray("imageKeys").size());
    }

    @Test
    public void aPicturePostWhosePicturesWereAllRemovedIsPublished() {
        HomeActivity home = signIn();
        // The draft the editor saves for a picture post after its pictures were dragged away:
        // only the add cell is left.
        SaveFriendBean draft = new SaveFriendBean();
        draft.setType("type_img_and_text");
        draft.setContent("图都删了");
        draft.setImgPath(new ArrayList<>(Arrays.asList("key_img_add")));
        draft.setAtUserIds(new ArrayList<>());
        draft.setTags(new ArrayList<>());
        draft.setAddress(new AddressBean());
        // Cached before the add click, this draft makes the plain click open the editor directly,
        // skipping the picture dialog. Its picture list holds only the "key_img_add" marker, which
        // publishing has to treat as having no pictures.
        CacheDateEngine.getInstance().save("key_save_push_friend_content", draft.toJson());

        click(home.findViewById(R.id.tv_friend_home_add));
        PushFriendMomentActivity editor = follow(PushFriendMomentActivity.class);
        assertEquals("图都删了", content(editor).getText().toString());
        click(editor.findViewById(R.id.tv_friend_push_moment));
        waitFor(editor::isFinishing);
        // The post still goes through with its text although no real picture was left.
        assertEquals("图都删了", FeedHandler.posts().get(0).getString("content"));
    }

    @Test
    public void aDraftKeepsTextAndPlaceAndComesBack() {
        HomeActivity home = signIn();
        PushFriendMomentActivity editor = textEditor(home);
        content(editor).setText("写了一半");
        // The place comes from the device's location.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.3);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        click(editor.findViewById(R.id.sb_push_friend_address));
        // peek does not consume the request, so the picker is built from that intent and answer
        // can still take the request afterwards.
        MyLocationActivity picker = start(MyLocationActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        answer(editor, picker);

        // Going back with unsaved text asks whether to keep the edit. Confirming writes the draft
        // to the cache.
        editor.onBackPressed();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("是否保存此次编辑？"));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        JSONObject draft = JSON.parseObject(CacheDateEngine.getInstance().get("key_save_push_friend_content"));
        assertEquals("写了一半", draft.getString("content"));
        // The address text is latitude and longitude, each to five decimals: 30.5 and 114.3 become
        // "30.50000,114.30000".
        assertEquals("30.50000,114.30000", draft.getJSONObject("address").getString("address"));

        PushFriendMomentActivity again = textEditor(home);
        assertEquals("写了一半", content(again).getText().toString());
        // An editor reopened from the cached draft is started with fromCatch set to true.
        assertTrue(again.getIntent().getBooleanExtra("fromCatch", false));
        click(again.findViewById(R.id.tv_friend_push_moment));
        waitFor(again::isFinishing);
        // The place kept in the draft is published with the post.
        assertEquals("30.50000,114.30000", FeedHandler.posts().get(0).getJSONObject("address").getString("address"));
    }

    @Test
    public void aDraftsMentionsAndTopicsArePublishedWithIt() {
        Peer friend = new Peer("13800000001", "10001");
        HomeActivity home = signIn();
        SaveFriendBean draft = new SaveFriendBean();
        draft.setType("type_only_text");
        // The text shows the mention as "@用户" plus the id and the topic between two '#'. The ids
        // and tags travel in separate lists, and those lists are what is published.
        draft.setContent("你好 @用户" + friend.id + " #开学#");
        draft.setImgPath(new ArrayList<>());
        draft.setAtUserIds(new ArrayList<>(Arrays.asList(friend.id)));
        draft.setTags(new ArrayList<>(Arrays.asList("开学")));
        draft.setAddress(new AddressBean());
        CacheDateEngine.getInstance().save("key_save_push_friend_content", draft.toJson());

        PushFriendMomentActivity editor = textEditor(home);
        click(editor.findViewById(R.id.tv_friend_push_moment));
        waitFor(editor::isFinishing);
        // atUserIds is read back as Integers and tags as plain strings without '#'.
        assertEquals(Arrays.asList(friend.id), FeedHandler.posts().get(0).getJSONArray("atUserIds").toJavaList(Integer.class));
        assertEquals(Arrays.asList("开学"), FeedHandler.posts().get(0).getJSONArray("tags").toJavaList(String.class));
    }

    @Test
    public void aFollowedUserCanBeMentionedOnce() {
        Peer friend = new Peer("13800000001", "10001");
        HomeActivity home = signIn();
        // The chooser is expected to list this friend, so the user follows them first.
        Peer.me(myId()).call("POST", "follow", "followeeUserId", friend.id);
        PushFriendMomentActivity editor = textEditor(home);

        // Appending "@" opens ChooseAtUserActivity by itself, without any button.
        content(editor).getText().append("你好 @");
        ChooseAtUserActivity choose = follow(ChooseAtUserActivity.class);
        RecyclerView users = choose.findViewById(R.id.rv_contacts);
        assertTrue(waitRows(users, 1).get(0).contains("用户" + friend.id));
        click(row(users, 0));
        answer(editor, choose);
        // The choice replaces the typed "@" with "@用户" plus the id and a trailing space.
        assertEquals("你好 @用户" + friend.id + " ", content(editor).getText().toString());

        content(editor).getText().append("@");
        choose = follow(ChooseAtUserActivity.class);
        waitRows(choose.findViewById(R.id.rv_contacts), 1);
        click(row(choose.findViewById(R.id.rv_contacts), 0));
        answer(editor, choose);
        // Picking a friend who is already mentioned is refused with a toast.
        assertEquals("当前已选择该好友", toast());

        click(editor.findViewById(R.id.tv_friend_push_moment));
        waitFor(editor::isFinishing);
        // Despite two picks, the friend appears only once in atUserIds.
        assertEquals(Arrays.asList(friend.id), FeedHandler.posts().get(0).getJSONArray("atUserIds").toJavaList(Integer.class));
    }

    @Test
    public void topicsComeFromHotTopicsAndAreCappedAtEight() {
        Peer other = new Peer("13800000001", "10001");
        // Two posts tag 开学 and one tags 社团, so the hot topics are expected in that order.
        other.post("#开学# 第一天", "开学");
        other.post("#社团# 招新", "社团");
        other.post("#开学# 报到", "开学");
        HomeActivity home = signIn();
        PushFriendMomentActivity editor = textEditor(home);

        content(editor).getText().append("今天#");
        AddTagActivity tags = follow(AddTagActivity.class);
        RecyclerView hot = tags.findViewById(R.id.wv_add_friend_tag_content);
        List<List<String>> rows = waitRows(hot, 2);
        // Each hot-topic row shows its name with a leading '#'.
        assertEquals(Arrays.asList(Arrays.asList("#开学"), Arrays.asList("#社团")), rows);
        click(row(hot, 0));
        answer(editor, tags);
        // Picking after the typed '#' completes it to "#开学#".
        assertEquals("今天#开学#", content(editor).getText().toString());
        click(editor.findViewById(R.id.tv_friend_push_moment));
        waitFor(editor::isFinishing);
        // The peer's three posts come first, so the new post is at index 3.
        assertEquals(Arrays.asList("开学"), FeedHandler.posts().get(3).getJSONArray("tags").toJavaList(String.class));

        // With eight topics in the text, a ninth is refused.
        PushFriendMomentActivity full = textEditor(home);
        // Eight complete topics are already in the text. The '#' appended next opens the picker,
        // and any pick is then a ninth topic.
        content(full).setText("#a# #b# #c# #d# #e# #f# #g# #h# ");
        content(full).getText().append("#");
        AddTagActivity more = follow(AddTagActivity.class);
        waitRows(more.findViewById(R.id.wv_add_friend_tag_content), 2);
        click(row(more.findViewById(R.id.wv_add_friend_tag_content), 1));
        assertEquals("选择标签太多", toast());
        // The refused picker stays open instead of returning a result.
        assertTrue(!more.isFinishing());
    }
}
