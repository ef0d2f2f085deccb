/*
 * Drives the complaint screen under Robolectric against the in-process backend. Each test reaches
 * the screen, picks reasons, types a description and adds photos, then submits. It then reads the
 * last report the server stored and checks the report's type, reason ids, resource id and uploaded
 * image bytes. The helpers all act on the one screen field, so they work on whichever complaint
 * screen the test last followed. Photos come back as a gallery result, and each upload is compared
 * byte for byte with the temp file written for it.
 */
package com.renvovik.student.ui.activity.help;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovik.student.R;
import com.renvovik.student.ui.HelpScreens;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.util.UserUtil;

import backend.AddressHandler;
import backend.BackendServer;
import backend.OrderHandler;
import backend.ReportHandler;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** F11: complaints about an order, a user or a post, with reasons and photos. */
public class ComplaintTest extends HelpScreens {

    /**
     * The complaint screen under test; each test assigns it from follow before any helper below
     * uses it.
     */
    private ComplaintActivity mScreen;

    /**
     * Taps the submit card and returns the toast, which is how a missing field is reported while
     * the screen stays open.
     */
    private String submit() {
        click(mScreen.findViewById(R.id.cv_sure));
        return toast();
    }

    /**
     * Waits until the tag layout holds exactly count children rather than reading it at once, so
     * later getChildAt calls see the finished tags.
     */
    private ViewGroup tags(int id, int count) {
        ViewGroup tags = mScreen.findViewById(id);
        waitFor(() -> tags.getChildCount() == count);
        return tags;
    }

    /** Taps a photo slot and hands back a picked picture as the gallery would; returns its bytes. */
    private byte[] photo(int slot, String content) throws IOException, InterruptedException {
        // The picture selector ignores a second open within 800 ms (a double tap).
        Thread.sleep(850);
        // A real file with known bytes, so the upload can later be compared with what was picked.
        File file = File.createTempFile("photo", ".jpg");
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        click(mScreen.findViewById(slot));
        // The intent the slot tap started, which stands for the gallery being opened.
        Intent gallery = nextStarted();
        LocalMedia picked = new LocalMedia();
        picked.setPath(file.getPath());
        picked.setRealPath(file.getPath());
        // PictureSelector.putIntentResult wraps the one picked media as the gallery's result, and
        // receiveResult delivers it to the screen as the answer to that intent.
        shadowOf(mScreen).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        idle();
        return bytes;
    }

    /**
     * The newest report the backend stored; this relies on the submit just made being the last one
     * added.
     */
    private static JSONObject lastReport() {
        return ReportHandler.reports().get(ReportHandler.reports().size() - 1);
    }

    @Test
    public void complainingAboutATakenOrderNeedsAReasonADescriptionAndAPhoto() throws Exception {
        // Another user places the order, so the signed-in user can take it and then complain about
        // it.
        int other = BackendServer.createUser("13900000001", "pw1234", "10001");
        int id = OrderHandler.place(other, "10", 101, AddressHandler.addAddress(other, 201, "3楼"), tomorrowAt(8, 0), tomorrowAt(8, 30), 900);
        HomeActivity home = helpTab();
        OrderHandler.take(id, UserUtil.getUserInfo().getId());
        // Opens the detail of the taken order; the test waits for the order number before tapping,
        // so the tap acts on a loaded order.
        OrderDetailActivity.instance(home, id, 1);
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.text_order_detail_number)).getText().length() > 0);
        click(detail.findViewById(R.id.ll_warming));
        mScreen = follow(ComplaintActivity.class);

        // An order complaint shows three reason tags, and the specific-reason heading stays
        // hidden.
        ViewGroup reasons = tags(R.id.flow_tag_layout, 3);
        assertFalse(mScreen.findViewById(R.id.tv_juti).isShown());
        // Submit checks the fields in a fixed order: type, then description, then photo. Each
        // check is passed in turn to reach the next toast.
        assertEquals("请选择投诉的类型", submit());
        click(reasons.getChildAt(1));
        assertEquals("请填写具体的描述", submit());
        type(mScreen.findViewById(R.id.editText), "送达晚了一个小时");
        assertEquals("请上传投诉的图片", submit());
        byte[] bytes = photo(R.id.iv_add_complain_left, "photo-1");
        // One photo shows its delete button on the left slot and opens the middle slot for a
        // second photo.
        assertTrue(mScreen.findViewById(R.id.iv_deleted_complain_left).isShown());
        assertTrue(mScreen.findViewById(R.id.ll_complain_zj).isShown());

        click(mScreen.findViewById(R.id.cv_sure));
        waitFor(mScreen::isFinishing);
        assertEquals("提交成功", toast());
        JSONObject report = lastReport();
        // The picked second tag is stored as reasonId 8, and the order id is the resourceId.
        assertEquals(2, report.getIntValue("type"));
        assertEquals(8, report.getIntValue("reasonId"));
        assertEquals(id, report.getIntValue("resourceId"));
        assertEquals("送达晚了一个小时", report.getString("otherReason"));
        assertEquals(1, report.getJSONArray("imageKeys").size());
        // The single image key resolves on the server to exactly the bytes picked.
        assertArrayEquals(bytes, BackendServer.upload(report.getJSONArray("imageKeys").getString(0)));
    }

    @Test
    public void aUserComplaintNeedsASpecificReasonOfTheChosenTypeAPostComplaintDoesNot() throws Exception {
        HomeActivity home = signIn();
        int other = BackendServer.createUser("13900000001", "pw1234", "10001");
        // Type 0 with the other user's id; the report later shows type 0 and that user as
        // resourceId.
        ComplaintActivity.toNextActivity(home, 0, other);
        mScreen = follow(ComplaintActivity.class);
        ViewGroup reasons = tags(R.id.flow_tag_layout, 3);
        click(reasons.getChildAt(0));
        // Only after a type is picked do two specific-reason tags and their heading appear.
        ViewGroup specific = tags(R.id.flow_tag_layout2, 2);
        assertTrue(mScreen.findViewById(R.id.tv_juti).isShown());
        type(mScreen.findViewById(R.id.editText), "半夜一直发消息");
        photo(R.id.iv_add_complain_left, "photo-1");
        // The description and photo are already filled, so the missing specific reason is the only
        // check left to fail.
        assertEquals("请选择具体的原因", submit());
        click(specific.getChildAt(1));
        // Another type drops the specific reason picked under the first one.
        click(reasons.getChildAt(1));
        // Waiting for a different first label shows that the specific list was reloaded for the
        // new type.
        waitFor(() -> "骗取钱财".equals(texts(specific.getChildAt(0)).get(0)));
        assertEquals("请选择具体的原因", submit());
        // Back on the first type, the specific list is the first one again and must be picked
        // anew.
        click(reasons.getChildAt(0));
        waitFor(() -> "言语辱骂".equals(texts(specific.getChildAt(0)).get(0)));
        click(specific.getChildAt(1));

        // A second photo, then the first removed: the second moves to the first slot.
        byte[] second = photo(R.id.iv_add_complain_zj, "photo-2");
        assertTrue(mScreen.findViewById(R.id.ll_complain_right).isShown());
        click(mScreen.findViewById(R.id.iv_deleted_complain_left));
        // After the left photo is deleted, the one remaining photo shifts left, so the right slot
        // hides again.
        assertFalse(mScreen.findViewById(R.id.ll_complain_right).isShown());
        click(mScreen.findViewById(R.id.cv_sure));
        waitFor(mScreen::isFinishing);
        JSONObject report = lastReport();
        assertEquals(0, report.getIntValue("type"));
        assertEquals(1, report.getIntValue("reasonId"));
        // Second specific tag of the first type, stored as childReasonId 12.
        assertEquals(12, report.getIntValue("childReasonId"));
        assertEquals(other, report.getIntValue("resourceId"));
        assertArrayEquals(second, BackendServer.upload(report.getJSONArray("imageKeys").getString(0)));

        // Type 1 with resource 55; specific tags still load below, but the submit below succeeds
        // without one.
        ComplaintActivity.toNextActivity(home, 1, 55);
        mScreen = follow(ComplaintActivity.class);
        click(tags(R.id.flow_tag_layout, 3).getChildAt(0));
        tags(R.id.flow_tag_layout2, 2);
        type(mScreen.findViewById(R.id.editText), "低俗图片");
        photo(R.id.iv_add_complain_left, "photo-3");
        click(mScreen.findViewById(R.id.cv_sure));
        waitFor(mScreen::isFinishing);
        assertEquals(1, lastReport().getIntValue("type"));
        assertEquals(55, lastReport().getIntValue("resourceId"));
        // With no specific reason picked, the report carries no childReasonId key at all.
        assertNull(lastReport().get("childReasonId"));
    }

    @Test
    public void aPickerLeftWithoutAPhotoDoesNotFillThatSlotLater() throws Exception {
        HomeActivity home = signIn();
        ComplaintActivity.toNextActivity(home, 1, 55);
        mScreen = follow(ComplaintActivity.class);
        click(tags(R.id.flow_tag_layout, 3).getChildAt(0));
        type(mScreen.findViewById(R.id.editText), "低俗图片");
        photo(R.id.iv_add_complain_left, "photo-1");
        // The gallery opened for the second slot is left without a pick.
        Thread.sleep(850);
        click(mScreen.findViewById(R.id.iv_add_complain_zj));
        // A cancelled result with no data stands for the user backing out of the gallery.
        shadowOf(mScreen).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        idle();
        click(mScreen.findViewById(R.id.iv_deleted_complain_left));
        byte[] picked = photo(R.id.iv_add_complain_left, "photo-2");
        // Only one photo exists after the re-pick, so the cancelled pick left nothing in the
        // middle slot.
        assertFalse(mScreen.findViewById(R.id.ll_complain_right).isShown());

        click(mScreen.findViewById(R.id.cv_sure));
        waitFor(mScreen::isFinishing);
        // Exactly one key, and it holds the re-picked bytes rather than the deleted first photo.
        assertEquals(1, lastReport().getJSONArray("imageKeys").size());
        assertArrayEquals(picked, BackendServer.upload(lastReport().getJSONArray("imageKeys").getString(0)));
    }
}
