/*
 * Walks the profile editor from the me tab and checks each change in three places: the screen, the
 * cached "user_info" JSON and the backend's stored user. profile() signs in, taps the me tab
 * header and starts UserInfoActivity from the captured intent. It keeps the home screen, the me
 * fragment, that intent and the profile screen in fields so that later steps can route results
 * back. Text fields go through EditUserInfoActivity via edit(), college and birthday through
 * dialogs, and the avatar through the gallery picker. Robolectric does not deliver activity
 * results on its own, so each step hands them over with receiveResult.
 */
package com.renvovik.student.ui.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.fragment.student.MeStudentFragment;

import backend.AccountHandler;
import backend.BackendServer;
import backend.User;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** I2: editing the profile from the me tab — avatar, nickname, bio, college and birthday. */
public class ProfileTest extends AppTest {

    private HomeActivity mHome;
    private MeStudentFragment mMe;
    /**
     * The intent that opened the profile. The result of back is delivered to the home screen
     * against it, so the me tab refreshes.
     */
    private Intent mOpened;
    private UserInfoActivity mProfile;

    /**
     * Reads the signed-in user as the app cached it, so a test checks what was saved locally and
     * not only what is shown.
     */
    private static UserInfoBean cached() {
        return JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class);
    }

    /** Signs in and opens the profile from the me tab's header. */
    private UserInfoActivity profile() {
        mHome = signIn();
        mMe = meTab(mHome);
        click(mMe.getView().findViewById(R.id.rl_me_student_user_info));
        mOpened = nextStarted();
        mProfile = start(UserInfoActivity.class, mOpened);
        return mProfile;
    }

    private String shown(int id) {
        return ((TextView) mProfile.findViewById(id)).getText().toString();
    }

    /** Opens the editor behind the row, types the text and taps done; returns the editor. */
    private EditUserInfoActivity edit(int row, String text) {
        click(mProfile.findViewById(row));
        Intent intent = nextStarted();
        EditUserInfoActivity editor = start(EditUserInfoActivity.class, intent);
        ((EditText) editor.findViewById(R.id.edit_input)).setText(text);
        click(editor.findViewById(R.id.button_edit_user_info_complete));
        // The editor finishes only once the save has gone through. Its result code and intent are
        // then passed to the profile screen, which updates the row.
        waitFor(editor::isFinishing);
        shadowOf(mProfile).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return editor;
    }

    /** Native graphics: only real image bytes decode, so the me tab's avatar shows only what is served. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editEachItemAndSeeItBack() throws Exception {
        profile();
        int id = cached().getId();
        assertEquals("用户" + id, shown(R.id.tv_user_info_nickname));
        assertEquals("东湖理工大学", shown(R.id.tv_user_info_school));

        // Without an avatar a tap on it opens the gallery.
        click(mProfile.findViewById(R.id.iv_user_info_avatar));
        Intent gallery = nextStarted();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", gallery.getComponent().getClassName());
        // An 8 by 8 PNG is real image data, so native graphics can decode it later, when the me
        // tab loads the served avatar.
        File photo = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getPath());
        shadowOf(mProfile).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // The upload runs in the background, and the cache holds an avatar URL only once it has
        // finished.
        waitFor(() -> cached().getAvatar() != null);
        // The stored avatar is the app.media prefix followed by the upload key. Cutting off the
        // prefix gives the key, and the server's bytes for that key must equal the file's.
        String key = cached().getAvatar().substring(System.getProperty("app.media").length());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), BackendServer.upload(key));

        edit(R.id.rl_user_info_nickname, "小明_01");
        assertEquals("小明_01", shown(R.id.tv_user_info_nickname));
        edit(R.id.rl_user_info_profile, "喜欢跑步");
        assertEquals("喜欢跑步", shown(R.id.tv_user_info_profile));

        click(mProfile.findViewById(R.id.tv_user_info_college));
        waitFor(() -> dialog() != null && dialog().isShowing());
        RecyclerView colleges = dialog().findViewById(R.id.recyclerView);
        colleges.measure(0, 0);
        colleges.layout(0, 0, 1000, 2000);
        assertEquals(List.of("计算机学院", "机械工程学院", "材料学院"), texts(colleges));
        // The dialog lists three colleges, and child 1 is the second, so this picks 机械工程学院.
        click(colleges.getChildAt(1).findViewById(R.id.tv_college_name));
        assertEquals("机械工程学院", shown(R.id.tv_user_info_college));

        click(mProfile.findViewById(R.id.tv_user_info_birthday));
        Dialog date = dialog();
        ((NumberPicker) date.findViewById(R.id.np_date_year)).setValue(2000);
        ((NumberPicker) date.findViewById(R.id.np_date_month)).setValue(3);
        ((NumberPicker) date.findViewById(R.id.np_date_day)).setValue(15);
        // Confirm joins year, month and day into a date shown as yyyy-MM-dd, here 2000-03-15.
        click(date.findViewById(R.id.tv_ui_confirm));
        assertEquals("2000-03-15", shown(R.id.tv_user_info_birthday));

        // Saving is asynchronous, so the test waits until the birthday reaches the server before
        // it reads the stored user.
        waitFor(() -> AccountHandler.user(id).birthday != null);
        User user = AccountHandler.user(id);
        assertEquals(System.getProperty("app.media") + key, user.avatar);
        assertEquals("小明_01", user.nickname);
        assertEquals("喜欢跑步", user.introduction);
        assertEquals("机械工程学院", user.collegeName);
        // The server keeps the birthday as milliseconds, and formatting them back must give the
        // picked day.
        assertEquals("2000-03-15", new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.birthday)));

        // Back hands the edited profile to the me tab's header; a new start reads it from the server.
        mProfile.onBackPressed();
        // Back sets the edited profile as the result, and delivering it to the home screen is what
        // updates the me tab header.
        shadowOf(mHome).receiveResult(mOpened, shadowOf(mProfile).getResultCode(), shadowOf(mProfile).getResultIntent());
        assertTrue(texts(mMe.getView()).containsAll(List.of("小明_01", "喜欢跑步")));
        // The avatar loads from where the backend serves it (not the placeholder).
        ImageView icon = mMe.getView().findViewById(R.id.iv_me_icon);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        // The cache is overwritten with an old nickname and no bio. A newly started home screen
        // must still show the server's values, which shows the header is fetched and not read from
        // the cache.
        UserInfoBean stale = cached();
        stale.setNickname("旧名字");
        stale.setIntroduction(null);
        CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(stale));
        View header = meTab(start(HomeActivity.class)).getView();
        waitFor(() -> texts(header).containsAll(List.of("小明_01", "喜欢跑步", "东湖理工大学")));
    }

    @Test
    public void editorRulesAndRefusals() {
        profile();
        click(mProfile.findViewById(R.id.rl_user_info_nickname));
        EditUserInfoActivity nickname = start(EditUserInfoActivity.class, nextStarted());
        EditText input = nickname.findViewById(R.id.edit_input);
        // Whitespace-only input leaves the done button disabled, and a click on it only shows a
        // prompt toast.
        input.setText("  ");
        assertFalse(nickname.findViewById(R.id.button_edit_user_info_complete).isEnabled());
        click(nickname.findViewById(R.id.button_edit_user_info_complete));
        assertEquals("请输入内容", toast());
        // A character such as "!" makes the nickname filter reject the whole input, leaving the
        // field empty.
        input.setText("小明!");
        assertEquals("", input.getText().toString());
        input.setText("一二三四五六七八九十一二三四五六七八九十一二三四五");
        // Twenty-five characters are typed and 24 are kept, so the nickname is capped at 24.
        assertEquals(24, input.getText().length());

        click(mProfile.findViewById(R.id.rl_user_info_profile));
        EditUserInfoActivity bio = start(EditUserInfoActivity.class, nextStarted());
        input = bio.findViewById(R.id.edit_input);
        input.setText("跑步");
        // With two characters typed the counter shows 98, the characters left out of 100. Typing
        // 120 characters is cut to 100.
        assertEquals("98", ((TextView) bio.findViewById(R.id.tv_edit_user_info_ems)).getText().toString());
        input.setText(new String(new char[120]).replace('\0', '字'));
        assertEquals(100, input.getText().length());

        // A session the server no longer knows: the change is refused and the editor stays open.
        BackendServer.reset();
        input.setText("新的简介");
        refused(() -> click(bio.findViewById(R.id.button_edit_user_info_complete)));
        assertFalse(bio.isFinishing());
        click(mProfile.findViewById(R.id.tv_user_info_birthday));
        // The birthday dialog's save fails in the same way.
        refused(() -> click(dialog().findViewById(R.id.tv_ui_confirm)));
    }

    @Test
    public void pickedCollegeAndBirthdayGoBackWithTheProfile() {
        profile();
        click(mProfile.findViewById(R.id.tv_user_info_college));
        waitFor(() -> dialog() != null && dialog().isShowing());
        RecyclerView colleges = dialog().findViewById(R.id.recyclerView);
        colleges.measure(0, 0);
        colleges.layout(0, 0, 1000, 2000);
        click(colleges.getChildAt(2).findViewById(R.id.tv_college_name));
        click(mProfile.findViewById(R.id.tv_user_info_birthday));
        Dialog date = dialog();
        ((NumberPicker) date.findViewById(R.id.np_date_year)).setValue(2001);
        ((NumberPicker) date.findViewById(R.id.np_date_month)).setValue(7);
        ((NumberPicker) date.findViewById(R.id.np_date_day)).setValue(9);
        click(date.findViewById(R.id.tv_ui_confirm));
        // Lets the college and birthday saves settle before leaving, so both the result and the
        // cache carry them.
        quiet();

        mProfile.onBackPressed();
        UserInfoBean handed = (UserInfoBean) shadowOf(mProfile).getResultIntent().getSerializableExtra("userBean");
        // The bean returned under "userBean" and the cached user must both hold the third college
        // and the picked date.
        for (UserInfoBean bean : List.of(handed, cached())) {
            assertEquals("材料学院", bean.getCollegeName());
            assertEquals("2001-07-09", new SimpleDateFormat("yyyy-MM-dd").format(new Date(bean.getBirthday())));
        }
    }

    /** Runs the step and waits for a new "修改失败" toast. */
    private static void refused(Runnable step) {
        // Counting toasts first means a "修改失败" shown earlier cannot satisfy the wait; only a new
        // toast with that text can.
        int before = ShadowToast.shownToastCount();
        step.run();
        waitFor(() -> ShadowToast.shownToastCount() > before && "修改失败".equals(toast()));
    }
}
