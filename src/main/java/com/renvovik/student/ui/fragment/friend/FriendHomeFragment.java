/*
 * Builds the friend-circle home screen: a ViewPager of four feed tabs bound to a TabLayout, an
 * avatar that opens the user's home page, a search hint, and an add button that starts a new post.
 * Posting goes through PushFriendMomentActivity. The add button either reopens a cached draft or
 * opens ChoosePhotoTypeDialog, whose FriendHomePhotoListener calls back into checkPermission,
 * toTakePhotoActivity or the gallery picker; the answers come back through
 * onRequestPermissionsResult and onActivityResult. mType carries the chosen post type from those
 * steps into the launch intent, and mPosition tracks the visible tab so onDoubleClick can forward
 * to it. onResume refreshes the avatar and badge from the cached user info and consumes a one-shot
 * success flag from the cache.
 */
package com.renvovik.student.ui.fragment.friend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.activity.friend.search.SearchFirstActivity;
import com.renvovik.student.ui.bean.SaveFriendBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.ChoosePhotoTypeDialog;
import com.renvovik.student.ui.util.Logger;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.List;

public class FriendHomeFragment extends MyFragment<MyActivity>{

    private AppCompatImageView appCompatImageView;
    private ImageView mImageViewAuth;
    private View tvHomehint;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private AppCompatTextView mTvAdd;

    /**
     * Holds the four tab fragments in the order initData adds them; index 2 is the
     * FriendHomeGZFragment tab that onResume jumps to.
     */
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    /**
     * Index of the selected tab, changed only by onPageSelected, so it stays 0 and onDoubleClick
     * targets the first tab until the user changes page.
     */
    private int mPosition  = 0;
    /**
     * Parsed from the cached user_info in onResume; it stays null until a non-empty value is
     * cached, and while null the avatar click does nothing.
     */
    private UserInfoBean userInfo;

    public static FriendHomeFragment newInstance() {return new FriendHomeFragment();}

    @Override
    protected int getLayoutId() {
        return R.layout.friend_home_view;
    }

    @Override
    protected void initView() {
        appCompatImageView = findViewById(R.id.iv_home_icon);
        tvHomehint = findViewById(R.id.tv_home_hint);
        mTabLayout = findViewById(R.id.tl_friend_home_tab);
        mViewPager = findViewById(R.id.vp_friend_home_pager);
        mTvAdd = findViewById(R.id.tv_friend_home_add);
        mImageViewAuth = findViewById(R.id.iv_v_auth);

        // The fragment itself handles avatar clicks, in onClick below.
        appCompatImageView.setOnClickListener(this);

        // Tap: a cached draft of a non-text type is reopened with fromCatch true; otherwise the
        // user picks camera or gallery, and the outcome arrives later in onActivityResult.
        mTvAdd.setOnClickListener(v -> {
            if (isOldFriend2()) {
                pushFriend(true);
            }else{
                new ChoosePhotoTypeDialog.Builder(getActivity())
                        .setListener(new FriendHomePhotoListener(FriendHomeFragment.this))
                        .show();
            }

        });

        // Long press is the text-only path: reopen a cached text-only draft, or start a blank
        // text-only post with fromCatch false. Returning true consumes the event, so the tap
        // listener does not also fire.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_icon:
                // The numeric id is turned into a string for UserHomeActivity.
                if (userInfo != null) {
                    UserHomeActivity.start(getContext(),userInfo.getId()+"");
                }

                break;
            default:
                break;
        }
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
     * True only when the cached draft is a text-only post with something in it: non-empty content,
     * or a non-empty image path list or tag list. For example, a type_only_text draft with empty
     * content but one tag counts. An empty cache, or a draft of another type, returns false.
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
     * Same emptiness test as isOldFriend, but for every draft type other than type_only_text, so
     * for one cached draft at most one of the two methods returns true.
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

        // Tab order matters: onResume selects index 2 and onDoubleClick dispatches on the class at
        // mPosition. FriendItem1Fragment is added twice, with arguments 1 and 4.
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(FriendItem1Fragment.newInstance(1), "热门");
        mPagerAdapter.addFragment(FriendHomeSchoolFragment.newInstance(), "本校");
        mPagerAdapter.addFragment(FriendHomeGZFragment.newInstance(), "关注");
        mPagerAdapter.addFragment(FriendItem1Fragment.newInstance(4), "最新");
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.getInstance().i("position --------->" + position);
                // Only the selection is recorded; the scroll callbacks are left empty.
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
        // Read again on every resume, so the avatar and badge follow changes to the cached
        // profile.
        String user_info = CacheDateEngine.getInstance().get("user_info");
        if (!TextUtils.isEmpty(user_info)) {
            userInfo = JSON.parseObject(user_info,UserInfoBean.class);
            if (appCompatImageView != null) {
                GlideApp.with(this)
                        .load(userInfo.getAvatar())
                        .circleCrop()
                        .into(appCompatImageView);
            }
            // The badge is shown only for identity 1; any other value hides it again, even if an
            // earlier resume showed it.
            if (userInfo.getIdentity() == 1) {
                mImageViewAuth.setVisibility(View.VISIBLE);
            }else{
                mImageViewAuth.setVisibility(View.GONE);
            }
        }

        // One-shot flag: when it equals "1" a success toast is shown, the flag is reset to an
        // empty string so later resumes stay quiet, and the pager moves to index 2, the
        // FriendHomeGZFragment tab.
        String save_friend = CacheDateEngine.getInstance().get("key_save_friends_value");
        if (!TextUtils.isEmpty(save_friend) && "1".equals(save_friend)) {
            toast("发布成功");
            CacheDateEngine.getInstance().save("key_save_friends_value","");
            if (mViewPager != null) {
                mViewPager.setCurrentItem(2);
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
    /**
     * SELECT_PHOTO_RESULT and TAKE_PHOTO_RESULT are the extra keys under which onActivityResult
     * hands media to PushFriendMomentActivity.
     */
    public static final String SELECT_PHOTO_RESULT = "select_photo_result";
    public static final String TAKE_PHOTO_RESULT = "take_photo_result";
    public static final int REQUEST_SELECT_PHOTO = 10010;
    public static final String TAKE_PHOTO_TYPE = "take_photo_type";
    /**
     * Post type sent to PushFriendMomentActivity; this class assigns type_only_text,
     * type_img_and_text or type_video_and_text, from the long press and from onActivityResult.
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
            intent.putExtra("request_push_friend_type",mType);
            startActivity(intent);
        }else if (requestCode == 188){

            // 188 is the request code used by the gallery picker in FriendHomePhotoListener.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia media = selectList.get(0);
            // The type defaults to image and becomes video only when exactly one item is picked
            // and its MIME type is video/mp4, ignoring case. Picking two videos, or a video with a
            // photo, still gives type_img_and_text.
            mType = "type_img_and_text";
            if (selectList != null && selectList.size() == 1) {
                LocalMedia media_single = selectList.get(0);
                Log.e("ffff", "onActivityResult: ________________________"+media_single.getCompressPath() );
                if ("video/mp4".equalsIgnoreCase(media_single.getMimeType())) {
                    mType = "type_video_and_text";
                }
            }

            // The whole selection list goes to the composer as one Serializable extra.
            intent.putExtra(SELECT_PHOTO_RESULT, (Serializable) selectList);
            intent.putExtra("request_push_friend_type",mType);
            startActivity(intent);
        }
    }

    /**
     * Checked against the hosting activity; the photo listener calls this before opening the
     * camera.
     */
    public boolean checkPermission(String permission) {
        return getActivity().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10100 is the code FriendHomePhotoListener uses when it requests RECORD_AUDIO then
        // CAMERA, so index 1 holds the CAMERA answer. The camera opens when that answer is a
        // grant, even if audio was denied.
        if (requestCode == 10100) {
            if(grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                toTakePhotoActivity();
            }else{
                toast("权限被禁止，无法打开相机");
            }
        }

    }
    /**
     * Package-private so the photo listener can open the camera; the result returns to
     * onActivityResult under REQUEST_TAKE_PHOTO.
     */
    final void toTakePhotoActivity() {
        Intent intent = new Intent(getActivity(), TakePhotoActivity.class);
        startActivityForResult(intent,REQUEST_TAKE_PHOTO);
    }

    public void onDoubleClick() {
        Logger.getInstance().i("FriendHomeFragment------>onDoubleClick");
        // Asks the adapter for the page at mPosition and forwards the double click by class; every
        // page added in initData is one of the three classes tested below.
        MyFragment fragment = (MyFragment) ((BaseFragmentAdapter)mViewPager.getAdapter()).instantiateItem(mViewPager,mPosition);
        if (fragment instanceof FriendItem1Fragment) {
            FriendItem1Fragment fragment1 = (FriendItem1Fragment) fragment;
            fragment1.onDoubleClick();
        }else if (fragment instanceof FriendHomeSchoolFragment) {
            FriendHomeSchoolFragment fragment1 = (FriendHomeSchoolFragment) fragment;
            fragment1.onDoubleClick();
        }else if (fragment instanceof FriendHomeGZFragment) {
            FriendHomeGZFragment fragment1 = (FriendHomeGZFragment) fragment;
            fragment1.onDoubleClick();
        }
    }
}
