/*
 * Shows the circle-of-friends home: two feed tabs in a ViewPager and an add button that opens the
 * post composer, PushFriendMomentActivity. A tap resumes a cached draft that is not text-only, or
 * else offers camera or gallery; their results come back through onActivityResult, which sets
 * mType and starts the composer. A long press resumes a cached text-only draft or starts a new
 * text-only post. mType is the shared state: it must be set before the composer starts, because it
 * travels as "request_push_friend_type".
 */
package com.renvovik.student.ui.fragment.friend;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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
import com.hjq.base.BaseDialog;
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
import com.renvovik.student.ui.util.GlideEngine;
import com.renvovik.student.ui.util.Logger;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：朋友圈
 */
public class FriendHomeSchoolFragment extends MyFragment<MyActivity> {
    public final static int REQUEST_SELECT_PHOTO = 10010;
    /**
     * Intent extra key under which the gallery selection list is passed to the composer.
     */
    public final static String SELECT_PHOTO_RESULT = "select_photo_result";
    /**
     * Intent extra key under which the file path returned by the camera screen is passed to the
     * composer.
     */
    public final static String TAKE_PHOTO_RESULT = "take_photo_result";
    public final static String TAKE_PHOTO_TYPE = "take_photo_type";
    /**
     * Request code for TakePhotoActivity; onActivityResult matches it to tell camera results from
     * gallery results (188).
     */
    private final static int REQUEST_TAKE_PHOTO = 10080;


    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private AppCompatTextView mTvAdd;
    private AppCompatImageView appCompatImageView;

    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    /**
     * Index of the selected page, kept by onPageSelected and read by onDoubleClick; it starts at
     * 0, the first tab.
     */
    private int mPosition;

    private View tvHomehint;

    /**
     * Post type handed to the composer; it is only assigned by the long press and by activity
     * results, so pushFriend(true) from a tap sends whatever value is left from an earlier action,
     * or null.
     */
    private String mType;

    public static FriendHomeSchoolFragment newInstance() {
        return new FriendHomeSchoolFragment();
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
        // Tap: a non-text cached draft takes priority; without one the user picks camera or
        // gallery.
        mTvAdd.setOnClickListener(view -> {
            if (isOldFriend2()){
                pushFriend(true);
            }else {
                new ChoosePhotoTypeDialog.Builder(getActivity())
                        .setListener(new ChoosePhotoTypeDialog.OnListener() {
                            @Override
                            public void onTakePicture(BaseDialog dialog) {
                                // RECORD_AUDIO is asked together with CAMERA, in this order, so
                                // the result handler finds CAMERA at index 1.
                                String[] req = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                                // On API levels below M, permissions are granted at install, so a
                                // denied check there leads to neither the camera nor a request.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                    if (checkPermission(Manifest.permission.CAMERA)){
                                        toTakePhotoActivity();
                                    }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(req, 10100);
                                    }
                                }
                            }

                            @Override
                            public void onSelectPicture(BaseDialog dialog) {
                                // Gallery for images and videos, at most 9 items; the request code
                                // 188 is handled in onActivityResult.
                                PictureSelector.create(FriendHomeSchoolFragment.this)
                                        .openGallery(PictureMimeType.ofAll())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .maxSelectNum(9)
                                        .forResult(188);
                            }
                        }).show();
            }
        });
        // Long press: restores a text-only cached draft, otherwise opens an empty text-only
        // composer; returning true consumes the event so the tap handler does not also run.
        mTvAdd.setOnLongClickListener(view -> {
            if (isOldFriend()){
                //有本地存储
                pushFriend(true);
            }else {
                //无本地存储
                mType = "type_only_text";
                pushFriend(false);
            }
            return true;
        });

        tvHomehint.setOnClickListener(v -> {
            SearchFirstActivity.toNextActivity(getContext());
        });
    }

    /**
     * fromCatch tells the composer whether to restore the cached draft instead of starting empty.
     */
    private void pushFriend(boolean isCache){
        Intent intent = new Intent(getActivity(), PushFriendMomentActivity.class);
        intent.putExtra("request_push_friend_type", mType);
        intent.putExtra("fromCatch",isCache);
        getActivity().startActivity(intent);
    }

    /**
     * True only when the cached draft JSON parses, its type is "type_only_text" and it has text,
     * images or tags; an empty cache string returns false without parsing.
     */
    private boolean isOldFriend(){
        String s = CacheDateEngine.getInstance().get("key_save_push_friend_content");
        if (!TextUtils.isEmpty(s)){
            //只有本地记录是文本且有内容时才恢复
            Gson g = new Gson();
            SaveFriendBean saveFriendBean = g.fromJson(s, SaveFriendBean.class);
            if (saveFriendBean != null && TextUtils.equals(saveFriendBean.getType(), "type_only_text")){
                if (!TextUtils.isEmpty(saveFriendBean.getContent()) || !saveFriendBean.getImgPath().isEmpty()
                        || !saveFriendBean.getTags().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirror of isOldFriend for drafts whose type is anything other than "type_only_text", used by
     * the tap handler.
     */
    private boolean isOldFriend2(){
        String s = CacheDateEngine.getInstance().get("key_save_push_friend_content");
        if (!TextUtils.isEmpty(s)){
            //只有本地记录不是纯文本且有内容时才恢复
            Gson g = new Gson();
            SaveFriendBean saveFriendBean = g.fromJson(s, SaveFriendBean.class);
            if (saveFriendBean != null && !TextUtils.equals(saveFriendBean.getType(), "type_only_text")){
                if (!TextUtils.isEmpty(saveFriendBean.getContent()) || !saveFriendBean.getImgPath().isEmpty()
                        || !saveFriendBean.getTags().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected void initData() {
        // Both tabs use the same feed fragment and differ only by the argument 5 or 6; the titles
        // mean popular and latest.
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(FriendItem1Fragment.newInstance(5), "热度");
        mPagerAdapter.addFragment(FriendItem1Fragment.newInstance(6), "最新");
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called after setAdapter so the tabs take their titles from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().i("onResume --------->");
        // The avatar is reloaded on every resume, so changes made on other screens show on return;
        // with no cached user info the image is left as is.
        String userInfo = CacheDateEngine.getInstance().get("user_info");
        if (!TextUtils.isEmpty(userInfo)) {
            UserInfoBean userInfoBean = JSON.parseObject(userInfo, UserInfoBean.class);
            if (appCompatImageView != null) {
                GlideApp.with(this).load(userInfoBean.getAvatar()).circleCrop().into(appCompatImageView);
            }
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class setting for this fragment.
        return !super.isStatusBarEnabled();
    }

    /**
     * 拍照和选择图片的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results start nothing.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), PushFriendMomentActivity.class);
            // Camera result: the "take_photo" flag defaults to true, so a missing flag counts as a
            // photo and false means a video; an empty path shows a toast and returns without
            // opening the composer.
            if (requestCode == REQUEST_TAKE_PHOTO) {
                String path = data.getStringExtra("path");
                boolean takePhoto = data.getBooleanExtra("take_photo", true);
                if (!TextUtils.isEmpty(path)) {
                    if (takePhoto) {
                        mType = "type_img_and_text";
                    } else {
                        mType = "type_video_and_text";
                    }
                    intent.putExtra(TAKE_PHOTO_RESULT, path);
                } else {
                    Toast.makeText(getContext(), "拍照失败, 请向我们反馈", Toast.LENGTH_SHORT).show();
                    return;
                }

            } else if (requestCode == 188) {
                // Gallery result: the type defaults to image-and-text and switches to video only
                // when exactly one item was picked and it is video/mp4. For example, one mp4 gives
                // "type_video_and_text", while an mp4 plus a photo stays "type_img_and_text".
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                LocalMedia localMedia1 = localMedia.get(0);
                mType = "type_img_and_text";
                if (localMedia != null && localMedia.size() == 1) {
                    LocalMedia localMedia2 = localMedia.get(0);
                    Log.e("ffff", "onActivityResult: ________________________" + localMedia2.getCompressPath());
                    if ("video/mp4".equalsIgnoreCase(localMedia2.getMimeType())) {
                        mType = "type_video_and_text";
                    }
                }
                intent.putExtra(SELECT_PHOTO_RESULT, (Serializable) localMedia);
            }
            // For any other successful request code, mType keeps its earlier value.
            intent.putExtra("request_push_friend_type", mType);
            startActivity(intent);


        }
    }

    public boolean checkPermission(String permission) {
        // Checks the permission through the host activity, which must be attached.
        return getActivity().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10100) {
            // Index 1 is CAMERA by the order of the request array, so the camera opens whenever
            // camera access is granted, whatever the audio result.
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 权限被允许
                // 在这里做拍照的实现
                toTakePhotoActivity();
            } else {
                // Denial only shows a message; the user has to tap add again to retry.
                toast("权限被禁止，无法打开相机");
                // 权限被拒绝
            }
        }
    }

    /**
     * The result returns to this fragment under REQUEST_TAKE_PHOTO.
     */
    final void toTakePhotoActivity() {
        Intent takePhotoActivity = new Intent(getActivity(), TakePhotoActivity.class);
        startActivityForResult(takePhotoActivity, REQUEST_TAKE_PHOTO);
    }

    public void onDoubleClick()
    {
        Logger.getInstance().i("FriendHomeFragment------>onDoubleClick");
        // Gets the page fragment at the current tab from the pager's adapter and forwards the
        // double click only when it is a feed fragment.
        MyFragment f = (MyFragment)((BaseFragmentAdapter) mViewPager.getAdapter()).instantiateItem(mViewPager, mPosition);
        if (f instanceof FriendItem1Fragment){
            FriendItem1Fragment f1=(FriendItem1Fragment)f;
            f1.onDoubleClick();
        }
    }
}
