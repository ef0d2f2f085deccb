/*
 * Builds the page shown as the third tab of FriendHomeFragment: its own ViewPager of two
 * FriendItem1Fragment feeds bound to a TabLayout, a search hint, an avatar refreshed from the
 * cached user info, and an add button that starts a new post. The add button either reopens a
 * cached draft in PushFriendMomentActivity or opens ChoosePhotoTypeDialog with
 * FriendHomeGZPhotoListener, which calls back into checkPermission, toTakePhotoActivity or the
 * gallery picker. Camera and gallery answers come back through onRequestPermissionsResult and
 * onActivityResult, which set mType and launch the composer. mPosition follows the selected inner
 * tab so onDoubleClick can forward to it.
 */
package com.renvovik.student.ui.fragment.friend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.mm.TakePhotoActivity;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hjq.base.BaseFragmentAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.friend.PushFriendMomentActivity;
import com.renvovik.student.ui.activity.friend.search.SearchFirstActivity;
import com.renvovik.student.ui.bean.SaveFriendBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.ChoosePhotoTypeDialog;
import com.renvovik.student.ui.util.Logger;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.List;

public class FriendHomeGZFragment extends MyFragment<MyActivity> {

    private AppCompatImageView appCompatImageView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private AppCompatTextView mTvAdd;

    /**
     * Holds the two feeds in the order initData adds them.
     */
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    private View tvHomehint;

    public static FriendHomeGZFragment newInstance() {
        return new FriendHomeGZFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.friend_home_school_view;
    }

    @Override
    protected void initView() {
        appCompatImageView = findViewById(R.id.iv_home_icon);
        tvHomehint = findViewById(R.id.tv_home_hint);
        mTabLayout = findViewById(R.id.tl_friend_home_tab);
        mViewPager = findViewById(R.id.vp_friend_home_pager);
        mTvAdd = findViewById(R.id.tv_friend_home_add);
        // Tap: a cached draft of any type but type_only_text is reopened with fromCatch true;
        // otherwise the user picks camera or gallery through FriendHomeGZPhotoListener.
        mTvAdd.setOnClickListener(v -> {
            if (isOldFriend2()) {
                pushFriend(true);
            }else{
                new ChoosePhotoTypeDialog.Builder(getActivity())
                        .setListener(new FriendHomeGZPhotoListener(FriendHomeGZFragment.this))
                        .show();
            }
        });

        // Long press: reopen a cached text-only draft, or start a blank text-only post with
        // fromCatch false. Returning true consumes the event, so the tap listener does not also
        // fire.
        mTvAdd.setOnLongClickListener((v) -> {
            if (isOldFriend()) {
                pushFriend(true);
            }else{
                mType = "type_only_text";
                pushFriend(false);
            }
            return true;
        });
        tvHomehint.setOnClickListener((v) -> {SearchFirstActivity.toNextActivity(getContext());});
    }

    /**
     * Passes mType as it stands when called, plus fromCatch, which tells the composer whether to
     * restore the cached draft.
     */
    private void pushFriend(boolean isFromCatch) {
        Intent intent = new Intent(getActivity(), PushFriendMomentActivity.class);
        intent.putExtra("request_push_friend_type",mType);
        intent.putExtra("fromCatch",isFromCatch);
        getActivity().startActivity(intent);
    }

    /**
     * True only for a cached type_only_text draft holding non-empty content, image paths or tags;
     * an empty cache returns false.
     */
    private boolean isOldFriend() {
        String save_push_friend_json = CacheDateEngine.getInstance().get("key_save_push_friend_content");
        if (!TextUtils.isEmpty(save_push_friend_json)) {
            Gson gson = new Gson();
            SaveFriendBean bean = gson.fromJson(save_push_friend_json,SaveFriendBean.class);
            if (bean != null && TextUtils.equals(bean.getType(),"type_only_text") && (!TextUtils.isEmpty(bean.getContent()) || !bean.getImgPath().isEmpty() || !bean.getTags().isEmpty())) return true;
        }
        return false;
    }

    /**
     * Same test for drafts of any other type, so for one cached draft at most one of the two
     * methods returns true.
     */
    private boolean isOldFriend2() {
        String save_push_friend_json = CacheDateEngine.getInstance().get("key_save_push_friend_content");
        if (!TextUtils.isEmpty(save_push_friend_json)) {
            Gson gson = new Gson();
            SaveFriendBean bean = gson.fromJson(save_push_friend_json,SaveFriendBean.class);
            if (bean != null && !TextUtils.equals(bean.getType(),"type_only_text") && (!TextUtils.isEmpty(bean.getContent()) || !bean.getImgPath().isEmpty() || !bean.getTags().isEmpty())) return true;
        }
        return false;
    }

    @Override
    protected void initData() {

        mPagerAdapter = new BaseFragmentAdapter<>(this);
        // The pages are reached by index, so mPosition is 0 for the feed built with argument 7 and
        // 1 for the one built with 8.
        mPagerAdapter.addFragment(FriendItem1Fragment.newInstance(7), "全部");
        mPagerAdapter.addFragment(FriendItem1Fragment.newInstance(8), "朋友");
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selection is recorded; onDoubleClick reads it.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after setAdapter so the TabLayout builds one tab per page from the adapter's page
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().i("onResume --------->");
        String user_info = CacheDateEngine.getInstance().get("user_info");
        if (!TextUtils.isEmpty(user_info)) {
            // The parsed profile stays local here and no badge is updated; the null check below
            // skips loading when the avatar view was not found.
            UserInfoBean userInfo = JSON.parseObject(user_info,UserInfoBean.class);
            if (appCompatImageView != null) {
                GlideApp.with(this)
                        .load(userInfo.getAvatar())
                        .circleCrop()
                        .into(appCompatImageView);
            }
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class reports.
        return !super.isStatusBarEnabled();
    }

    /**
     * Request code for TakePhotoActivity; results under it carry the captured file in the "path"
     * extra.
     */
    private static final int REQUEST_TAKE_PHOTO = 10080;
    public static final String SELECT_PHOTO_RESULT = "select_photo_result";
    public static final String TAKE_PHOTO_RESULT = "take_photo_result";
    public static final int REQUEST_SELECT_PHOTO = 10010;
    public static final String TAKE_PHOTO_TYPE = "take_photo_type";
    /**
     * Post type sent to PushFriendMomentActivity, set by the long press and by onActivityResult.
     */
    private String mType;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick stops here, so no composer is opened.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Intent intent = new Intent(getActivity(), PushFriendMomentActivity.class);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            String path = data.getStringExtra("path");
            // A missing take_photo extra counts as a photo; false means a video was recorded.
            boolean isPhoto = data.getBooleanExtra("take_photo", true);

            // An empty path means capture produced no file, so the user is told and nothing is
            // launched.
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(getContext(), "拍照失败, 请向我们反馈", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isPhoto) {
                mType = "type_img_and_text";
            }else{
                mType = "type_video_and_text";
            }
            intent.putExtra(TAKE_PHOTO_RESULT,path);
        }else if (requestCode == 188){

            // 188 is the request code used by the gallery picker in FriendHomeGZPhotoListener.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia media = selectList.get(0);
            // The type defaults to image and becomes video only when exactly one item is picked
            // and its MIME type is video/mp4, ignoring case; two videos still give
            // type_img_and_text.
            mType = "type_img_and_text";
            if (selectList != null && selectList.size() == 1) {
                LocalMedia media_single = selectList.get(0);
                Log.e("ffff", "onActivityResult: ________________________"+media_single.getCompressPath() );
                if ("video/mp4".equalsIgnoreCase(media_single.getMimeType())) {
                    mType = "type_video_and_text";
                }
            }

            intent.putExtra(SELECT_PHOTO_RESULT, (Serializable) selectList);
        }
        // Added once, after whichever branch ran above, before the composer is started.
        intent.putExtra("request_push_friend_type",mType);
        startActivity(intent);
    }

    public boolean checkPermission(String permission) {
        return getActivity().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10100) {
            // FriendHomeGZPhotoListener requests RECORD_AUDIO then CAMERA under 10100, so index 1
            // holds the CAMERA answer; the camera opens on that grant even if audio was denied.
            if(grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                toTakePhotoActivity();
            }else{
                toast("权限被禁止，无法打开相机");
            }
        }

    }
    /**
     * Package-private so the photo listener can open the camera; the result returns under
     * REQUEST_TAKE_PHOTO.
     */
    final void toTakePhotoActivity() {
        Intent intent = new Intent(getActivity(), TakePhotoActivity.class);
        startActivityForResult(intent,REQUEST_TAKE_PHOTO);
    }

    /**
     * Index of the selected inner tab; 0 until onPageSelected first fires.
     */
    private int mPosition;
    public void onDoubleClick() {
        Logger.getInstance().i("FriendHomeFragment------>onDoubleClick");
        // Both pages added in initData are FriendItem1Fragment, so the one type check covers every
        // page.
        MyFragment fragment = (MyFragment) ((BaseFragmentAdapter)mViewPager.getAdapter()).instantiateItem(mViewPager,mPosition);
        if (fragment instanceof FriendItem1Fragment) {
            FriendItem1Fragment fragment1 = (FriendItem1Fragment) fragment;
            fragment1.onDoubleClick();
        }
    }
}
