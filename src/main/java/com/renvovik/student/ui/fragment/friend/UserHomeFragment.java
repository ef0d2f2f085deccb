/*
 * Shows a user's profile page for the id passed to newInstance, or the viewer's own page. initData
 * starts two requests. The follow request sets followStatus, the follow button label and whether
 * the chat/follow bar may show. The profile request fills the header views and stores mId, which
 * the follow toggle and the three count rows use. A single list tab is also hosted in a pager, and
 * collapsing the toolbar hides the header views through onScrimsStateChange. On the user's own
 * page (status -1), tapping the cover opens a gallery picker, and the picked image goes through a
 * token request, an upload and a profile PATCH before the new cover is shown.
 */
package com.renvovik.student.ui.fragment.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseFragmentAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyApplication;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.UserInfoApi;
import com.renvovik.student.http.request.student.GetQNTokenApi;
import com.renvovik.student.ui.activity.ImagePreviewActivity;
import com.renvovik.student.ui.activity.friend.UserHomeRightActivity;
import com.renvovik.student.ui.bean.HomeUserInfoBean;
import com.renvovik.student.ui.dialog.ChooseHomeTypeDialog;
import com.renvovik.student.ui.util.GiveAndCancel;
import com.renvovik.student.ui.util.GlideEngine;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.UserAllAuth;
import com.renvovik.student.widget.XCollapsingToolbarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * description: 用户主页
 */
public class UserHomeFragment extends MyFragment<MyActivity> implements XCollapsingToolbarLayout.OnScrimsListener {


    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView mImageViewIcon;
    private LinearLayout mLinearLayoutUserHome;
    private TextView mTextViewName;
    private TextView mTextViewSchool;
    private TextView mTextViewStuId;
    private TextView mTextViewStuText;
    private TextView mTextViewStuHZ;
    private TextView mTextViewStuGZ;
    private TextView mTextViewStuFS;
    TextView mTextViewBtnGz;
    private AppCompatImageView appCompatImageView;
    private AppCompatImageView mAppCompatImageViewIcon;
    private AppCompatTextView iv_home_search;
    private XCollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mImageViewBack;
    private LinearLayout mLinearLayoutBg;
    private RelativeLayout mButtonChat;
    /**
     * Profile parsed from the personal endpoint. It is null until that request succeeds, and the
     * search button passes it as is to UserHomeRightActivity, so a tap before the response passes
     * null.
     */
    private HomeUserInfoBean mHomeUserInfoBean;
    /**
     * Set by the follow request and by the follow toggle callback: 0 not followed, 1 followed, 2
     * mutual, -1 own page. It stays at the int default 0 until the request answers.
     */
    int followStatus;
    /**
     * Id read from the fragment arguments. It forms the follow and personal endpoint paths and is
     * the chat target; mId is a separate value taken from the profile response.
     */
    int uId;
    /**
     * Set by updataFollowStatusView: false only for status -1 (the user's own page). It decides
     * whether the chat/follow bar returns after expanding.
     */
    private boolean isShowChat = false;
    /**
     * Local file path of the picked cover image. getQiNiuToken returns early when it is empty, and
     * uploadImg sends this file.
     */
    private String mAvatarUrl;
    private LinearLayout mLinearLayoutHZ;

    /**
     * Id from the profile response. It is 0 until that response arrives, and both the follow
     * toggle and the count screens use it.
     */
    private int mId;
    /**
     * Avatar URL from the profile. The round icon preview runs only when this is non-empty, so
     * taps before the profile loads do nothing.
     */
    private String avatar;

    /**
     * Stores the id under key "uId". initData reads it back through getArguments(), which returns
     * null for an instance created without this bundle.
     */
    public static UserHomeFragment newInstance(int uId) {
        UserHomeFragment userHomeFragment = new UserHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uId", uId);
        userHomeFragment.setArguments(bundle);
        return userHomeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_home_view;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tl_home_tab);
        mViewPager = findViewById(R.id.vp_home_pager);
        mLinearLayoutUserHome = findViewById(R.id.ll_view_user_home);
        mCollapsingToolbarLayout = findViewById(R.id.ctl_home_bar);
        appCompatImageView = findViewById(R.id.iv_user_home_title_back);
        mImageViewIcon = findViewById(R.id.iv_right_user_icon);
        mTextViewName = findViewById(R.id.tv_me_title_name);
        iv_home_search = findViewById(R.id.iv_home_search);
        mTextViewSchool = findViewById(R.id.tv_me_title_school);
        mTextViewStuId = findViewById(R.id.tv_home_user_id);
        mTextViewStuText = findViewById(R.id.tv_home_user_text);
        mTextViewStuHZ = findViewById(R.id.tv_home_user_hz);
        mTextViewStuGZ = findViewById(R.id.tv_home_user_gz);
        mTextViewStuFS = findViewById(R.id.tv_home_user_fs);
        mTextViewBtnGz = findViewById(R.id.btn_user_home_gz);
        mAppCompatImageViewIcon = findViewById(R.id.iv_title_bg_icon);
        mImageViewBack = findViewById(R.id.iv_user_home_title_back);
        mLinearLayoutBg = findViewById(R.id.ll_chat_gz_bg);
        mButtonChat = findViewById(R.id.btn_chat);
        mLinearLayoutHZ = findViewById(R.id.ll_huo_zan);
        // Lets this fragment receive onScrimsStateChange whenever the toolbar switches between
        // collapsed and expanded scrim states.
        mCollapsingToolbarLayout.setOnScrimsListener(this);
        //设置点击事件
        setOnClickListener(R.id.btn_chat, R.id.ll_guan_zhu, R.id.ll_fen_shi, R.id.ll_huo_zan, R.id.iv_user_home_title_back,
                R.id.btn_user_home_gz, R.id.iv_home_search, R.id.iv_title_bg_icon, R.id.iv_right_user_icon);
    }


    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        uId = arguments.getInt("uId");
        followForUser(uId);

        getUserInfo();

        // The adapter holds only one tab, the list fragment for uId titled 动态. setupWithViewPager
        // builds tabs from the adapter's titles, so the adapter must be set on the pager first.
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(ComputerListFragment.newInstance(uId), "动态");
        //给ViewPager设置适配器
        mViewPager.setAdapter(mPagerAdapter);
        //将TabLayout关联ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
        requestData();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class returns for the status bar.
        return !super.isStatusBarEnabled();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chat:
                // The chat target and conversation are set only when the auth check, called with 1
                // and true, reports success. The conversation is a single chat with uId as text.
                UserAllAuth.getInstance().startAuth(getActivity(), 1, true, new UserAllAuth.OnAuthListener() {
                    @Override
                    public void onAuth(boolean isAuth) {
                        if (isAuth) {
                            ChatManager.Instance().setTarget(uId + "");
                            ChatManager.Instance().setHelpHelp(false);
                            Intent intent = new Intent(getActivity(), ConversationActivity.class);
                            intent.putExtra("conversation",
                                    new Conversation(Conversation.ConversationType.Single, uId + "", 0));
                            startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.ll_guan_zhu:
                //关注
                UserHomeApproveFansFllowActivity.toNextActivity(getContext(), 2, mId);
                break;
            case R.id.ll_fen_shi:
                //粉丝
                UserHomeApproveFansFllowActivity.toNextActivity(getContext(), 3, mId);
                break;
            case R.id.ll_huo_zan:
                //获赞
                UserHomeApproveFansFllowActivity.toNextActivity(getContext(), 1, mId);
                break;
            case R.id.iv_user_home_title_back:
                //返回
                finish();
                break;
            case R.id.btn_user_home_gz:
                // Toggles follow for mId, starting from the current followStatus. The status the
                // callback returns relabels the button and becomes the starting state for the next
                // tap.
                GiveAndCancel.getInstance().give(getAttachActivity(), mId, followStatus, new GiveAndCancel.OnGiveListener() {
                    @Override
                    public void onGive(int follow_status) {
                        Logger.getInstance().d("FollowStatus---->" + follow_status);
                        updataFollowStatusView(follow_status, mTextViewBtnGz);
                        followStatus = follow_status;
                    }
                });
                break;
            case R.id.iv_home_search:
                //跳转
                UserHomeRightActivity.toNextActivity(getContext(), mHomeUserInfoBean);
                break;
            case R.id.iv_right_user_icon:
                //预览头像
                if (!TextUtils.isEmpty(avatar)) {
                    ArrayList<String> mImages = new ArrayList<>();
                    mImages.add(avatar);
                    ImagePreviewActivity.start(getContext(), mImages, 0, mImageViewIcon);
                }
                break;
            case R.id.iv_title_bg_icon:
                // The cover picker opens only after the follow request has answered with status -1
                // (own page). Before it answers, or after it fails, the picker stays closed.
                if (followStatus != -1) {
                    return;
                }
                // The dialog's picture option opens a one-image gallery with request code 188, the
                // code onActivityResult checks for.
                new ChooseHomeTypeDialog.Builder(getActivity())
                        .setListener(new ChooseHomeTypeDialog.OnListener() {
                            @Override
                            public void onSelectPicture(BaseDialog dialog) {
                                PictureSelector.create(UserHomeFragment.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .maxSelectNum(1)
                                        .forResult(188);
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * 折叠时回调
     *
     * @param barLayout  ToolBar
     * @param collapsing 是否折叠
     */
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout barLayout, boolean collapsing) {
        // When collapsed, the header, back icon, round avatar, chat/follow bar and cover are
        // hidden. When expanded, all but the bar come back, and the bar returns only if isShowChat
        // is set.
        if (collapsing) {
            mLinearLayoutUserHome.setVisibility(View.GONE);
            appCompatImageView.setVisibility(View.GONE);
            mImageViewIcon.setVisibility(View.GONE);
            mLinearLayoutBg.setVisibility(View.GONE);
            mAppCompatImageViewIcon.setVisibility(View.GONE);
        } else {
            mLinearLayoutUserHome.setVisibility(View.VISIBLE);
            appCompatImageView.setVisibility(View.VISIBLE);
            mImageViewIcon.setVisibility(View.VISIBLE);
            mAppCompatImageViewIcon.setVisibility(View.VISIBLE);
            if (isShowChat)
                mLinearLayoutBg.setVisibility(View.VISIBLE);

        }
    }

    private void requestData() {
        // GETs personal/{uId}. The data object is turned back into JSON text and parsed into
        // HomeUserInfoBean by perJson. An exception while filling views is caught and only
        // printed, so views set before the throw keep their new values and the rest stay
        // unchanged.
        EasyHttp.get(this)
                .api("personal/" + uId)
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        try {
                            Logger.getInstance().i("获取成功--->" + result.getData());
                            if (result.getData() != null) {
                                perJson(result.getData().toJSONString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("获取失败---->" + e.getMessage());
                    }
                });
    }

    private void followForUser(int uId) {
        // GETs follow/{uId} and reads the integer field followStatus. If the field is missing,
        // getInteger returns null and unboxing throws; null data also throws. The catch swallows
        // both, leaving followStatus and the button as they were.
        EasyHttp.get(this)
                .api("follow/" + uId)
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        Logger.getInstance().i("获取成功--->" + result.getData());
                        if (result != null) {
                            try {
                                // Serializing and reparsing gives a JSONObject with the same
                                // fields as the response data.
                                JSONObject jsonObject = JSON.parseObject(result.getData().toJSONString());
                                followStatus = jsonObject.getInteger("followStatus");
                                updataFollowStatusView(followStatus, mTextViewBtnGz);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("获取失败---->" + e.getMessage());
                    }
                });
    }


    private void perJson(String data) {
        // Views are filled only when parsing yields a non-null bean.
        mHomeUserInfoBean = JSON.parseObject(data, HomeUserInfoBean.class);
        if (mHomeUserInfoBean != null) {
            setViewDate(mHomeUserInfoBean);
        }
    }

    private void setViewDate(HomeUserInfoBean homeUserInfoBean) {
        // mId is set first so later taps on the follow button and count rows use the profile's id.
        mId = homeUserInfoBean.getId();
        mTextViewName.setText(homeUserInfoBean.getNickname());
        mTextViewSchool.setText(homeUserInfoBean.getSchoolName());
        mTextViewStuId.setText("Student号:" + homeUserInfoBean.getId());
        mTextViewStuText.setText(homeUserInfoBean.getIntroduction());
        // Counts are concatenated into strings because setText with a bare int would be read as a
        // string resource id.
        mTextViewStuHZ.setText(homeUserInfoBean.getCount().getApprove() + "");
        mTextViewStuFS.setText(homeUserInfoBean.getCount().getFans() + "");
        mTextViewStuGZ.setText(homeUserInfoBean.getCount().getFollow() + "");
        avatar = homeUserInfoBean.getAvatar();
        // The avatar is cropped to a circle, while the cover below loads uncropped into the
        // background view.
        GlideApp.with(this)
                .load(homeUserInfoBean.getAvatar())
                .circleCrop()
                .into(mImageViewIcon);
        GlideApp.with(this)
                .load(homeUserInfoBean.getCoverUrl())
                .into(mAppCompatImageViewIcon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the cover gallery (request code 188) are handled. The picker was
        // limited to one image, so index 0 is the picked image.
        if (188 == requestCode && resultCode == Activity.RESULT_OK && data != null) {

            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

            mAvatarUrl = result.get(0).getRealPath();

            Logger.getInstance().d("maokuaile------>" + mAvatarUrl);

            // Starts the chain: token request, then upload, then profile PATCH, then cover
            // display.
            getQiNiuToken();
        }
    }

    /**
     * Maps the status to the button: 0 shows 关注, 1 shows 已关注, 2 shows 已互相关注, each with the button
     * visible and isShowChat true. -1 makes the button INVISIBLE, keeping its space, and hides the
     * bar. Any other value changes nothing, leaving isShowChat and the button as they were.
     */
    final void updataFollowStatusView(int followStatus, TextView textViewBtnGz) {
        switch (followStatus) {
            //未关注
            case 0:
                isShowChat = true;
                textViewBtnGz.setVisibility(View.VISIBLE);
                textViewBtnGz.setText("关注");
                break;
            //已关注
            case 1:
                isShowChat = true;
                //显示关注
                textViewBtnGz.setVisibility(View.VISIBLE);
                textViewBtnGz.setText("已关注");
                break;
            //已互相关注
            case 2:
                isShowChat = true;
                //显示关注
                textViewBtnGz.setVisibility(View.VISIBLE);
                textViewBtnGz.setText("已互相关注");
                break;
            //自己
            case -1:
                isShowChat = false;
                //隐藏
                textViewBtnGz.setVisibility(View.INVISIBLE);
                mLinearLayoutBg.setVisibility(View.GONE);
                break;
        }
    }

    private void getUserInfo() {
        // Asks the chat SDK for this user's info, passing the id as text and true as the second
        // argument. The returned value is not read here.
        ChatManager.Instance().getUserInfo("" + uId, true);
    }

    // 获取七牛云Token
    private void getQiNiuToken() {
        // With no picked image path, no token is requested.
        if (TextUtils.isEmpty(mAvatarUrl)) {
            return;
        }
        EasyHttp.get(this)
                .tag(this)
                .api(new GetQNTokenApi().setIsPrivate(0))
                .request(new HttpCallback<HttpData<JsonObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JsonObject> result) {
                        super.onSucceed(result);
                        try {
                            // Null data or a missing token field throws inside the try and is only
                            // printed, so neither an upload nor a message follows.
                            String token = result.getData().get("token").getAsString();
                            uploadImg(token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().e(e.getMessage());
                        toast("上传失败");
                    }
                });
    }

    // 七牛云上传图片
    private void uploadImg(final String token) {
        Logger.getInstance().i("qiniu" + mAvatarUrl);
        // Uploads the local file under a random UUID key. Only a successful upload sends the
        // stored key k on to updateUserInfo; any other outcome toasts 上传失败.
        MyApplication.getUploadManager().put(mAvatarUrl, UUID.randomUUID().toString(), token, (k, info, response) -> {
            if (info.isOK()) {
                Logger.getInstance().i("qiniu Upload Success：" + k);
                String key = k;
                updateUserInfo(key);
            } else {
                toast("上传失败");
                Logger.getInstance().i("qiniu Upload Fail");
            }
            // Runs after either branch, logging the key, upload info and response.
            Logger.getInstance().e("qiniu" + k + ",\r\n " + info + ",\r\n " + response);
        }, null);
    }

    private void updateUserInfo(final String key) {
        // PATCHes the profile with setCoverKey(key). Success means the response's success field
        // equals the text "true", which then shows the new cover; any other value or a request
        // failure toasts 修改失败.
        EasyHttp.patch(this)
                .tag(this)
                .api(new UserInfoApi()
                        .setCoverKey(key))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        super.onSucceed(result);
                        try {
                            Logger.getInstance().i("result------>" + result.getSuccess());
                            if (TextUtils.equals("true", result.getSuccess())) {
                                showAvatar(key);
                            } else {
                                toast("修改失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                        toast("修改失败");
                    }
                });
    }

    private void showAvatar(String key) {
        // The URL is the system property app.media, or a fixed fallback base if it is unset, plus
        // the upload key. It loads into the cover view, not the round avatar.
        GlideApp.with(this)
                .load(System.getProperty("app.media", "http://im-resource.example/") + key)
                .into(mAppCompatImageViewIcon);
    }


}
