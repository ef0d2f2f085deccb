/*
 * Shows the signed-in student's profile header, a four-column grid of five menu entries and an
 * advert banner. initView binds the views and the grid adapter. initData fills the grid and paints
 * the header from the cached user_info JSON. On each onResume the profile is fetched again from
 * the userInfo API, repainted through setUI and written back to the cache, and then banner data is
 * requested from advertInfo. setUI keeps the last shown bean in mUserInfo, which the click
 * handlers need for the user id. The profile editor is opened with request code 100, and the bean
 * it returns is shown in onActivityResult.
 */
package com.renvovik.student.ui.fragment.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.server.ReleaseServer;
import com.renvovik.student.ui.activity.BrowserActivity;
import com.renvovik.student.ui.activity.chat.ChatClickInfoActivity;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.activity.me.WalletActivity;
import com.renvovik.student.ui.activity.user.SettingUserActivity;
import com.renvovik.student.ui.activity.user.UserInfoActivity;
import com.renvovik.student.ui.adapter.StudentAdapter;
import com.renvovik.student.ui.bean.AdvertInfoBean;
import com.renvovik.student.ui.bean.StudentBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.fragment.friend.UserHomeApproveFansFllowActivity;
import com.renvovik.student.ui.fragment.help.me.MyHelpActivity;
import com.renvovik.student.ui.util.Logger;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * @ClassName MeStudentFragment
 */
public class MeStudentFragment extends MyFragment<MyActivity> implements BaseAdapter.OnItemClickListener {

    public static MeStudentFragment newInstance() {
        return new MeStudentFragment();
    }

    private TitleBar mTitleBar;

    private TextView mTextViewTitleName; // 标题用户名称
    private TextView mTextViewTitleSchool; // 标题用户学校
    private TextView mTextViewTitleIntroduction; // 标题用户介绍
    private TextView mTextViewTitleSchoolCode; // 标题用户Code
    private ImageView mImageViewIcon; // 标题用户头像
    private ImageView mImageViewAuth; // 用户认证icon

    private TextView mTextViewApproveNum; // 点赞数量
    private TextView mTextViewFollowNum; // 关注数量
    private TextView mTextViewFansNum; // 粉丝数量

    private LinearLayout ll_stu_zan; // 学点赞
    private LinearLayout ll_stu_gz; // 学关注
    private LinearLayout ll_stu_fs; // 学粉丝

    private WrapRecyclerView mRecyclerView;

    private StudentAdapter studentAdapter;

    /**
     * Holds the last bean passed to setUI. It stays null until cached or network data arrives, and
     * while it is null the home page, like, follow and fans clicks do nothing.
     */
    private UserInfoBean mUserInfo;

    /**
     * A null bean leaves every view and mUserInfo unchanged. When the bean has no count object,
     * the three counters keep what they showed before, so a partial response does not blank them.
     */
    private void setUI(UserInfoBean bean) {
        if (bean == null) return;
        mUserInfo = bean;

        mTextViewTitleName.setText(bean.getNickname());
        mTextViewTitleSchool.setText(bean.getSchoolName());
        mTextViewTitleIntroduction.setText(bean.getIntroduction());

        // Example: a bean whose id is 42 is shown as Student号：42.
        mTextViewTitleSchoolCode.setText("Student号：" + bean.getId());

        if (bean.getCount() != null) {
            mTextViewApproveNum.setText(String.valueOf(bean.getCount().getApprove()));
            mTextViewFollowNum.setText(String.valueOf(bean.getCount().getFollow()));
            mTextViewFansNum.setText(String.valueOf(bean.getCount().getFans()));
        }

        Logger.getInstance().i("userInfo.getAvatar()---" + bean.getAvatar());

        // Glide loads the avatar URL with a circular crop. The placeholder drawable is shown while
        // loading and also when the load fails.
        GlideApp.with(this)
                .load(bean.getAvatar())
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .circleCrop()
                .into(mImageViewIcon);

        // Only identity 1 shows the authentication badge, and every other value hides it.
        if (bean.getIdentity() == 1) {
            mImageViewAuth.setVisibility(View.VISIBLE);
        } else {
            mImageViewAuth.setVisibility(View.GONE);
        }
    }

    /**
     * Raw user_info JSON read from the cache in initData. saveUserInfoCache parses it as the base
     * to merge into.
     */
    private String user_info;

    /**
     * Runs on every onResume. The banner request starts right after the profile request is queued,
     * so neither waits for the other and either one can finish first.
     */
    private void getUserInfo() {
        EasyHttp.get(this)
                .tag(this)
                .api("userInfo")
                .request(new HttpCallback<HttpData<com.alibaba.fastjson.JSONObject>>(this) {

                    // This override has an empty body, so the base callback's start handling does
                    // not run for this request.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<com.alibaba.fastjson.JSONObject> result) {
                        super.onSucceed(result);
                        try {
                            Logger.getInstance().i("result------>" + result.getData());
                            com.alibaba.fastjson.JSONObject data = result.getData();
                            // A null or empty data object leaves both the header and the cache as
                            // they were.
                            if (data != null && !data.isEmpty()) {
                                Logger.getInstance().i("json---->" + data.toJSONString());
                                UserInfoBean bean = JSON.parseObject(data.toJSONString(), UserInfoBean.class);
                                if (bean != null) {
                                    setUI(bean);
                                    // The bean is serialised again before saving, so the cache
                                    // holds only the fields UserInfoBean maps. initData reads this
                                    // same key the next time the fragment starts.
                                    CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(bean));
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or view error is only printed, and the header keeps its
                            // previous contents.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());

                    }
                });
        bannerImageUrl();
    }

    /**
     * Merges a partial JSON object into the cached record: each key in json replaces the same key
     * in user_info, and keys present only in the cache are kept. Example: a cache with nickname a
     * and id 5, merged with json holding nickname b, gives nickname b and id 5, which is parsed
     * and shown through setUI. Malformed JSON in either string is caught and printed.
     */
    private void saveUserInfoCache(String json) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            Logger.getInstance().json(json);
            org.json.JSONObject old_json = new org.json.JSONObject(user_info);
            Logger.getInstance().json(user_info);

            // 用新数据覆盖缓存中的同名字段
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                old_json.put(key, jsonObject.get(key));
            }
            UserInfoBean userInfoBean = JSON.parseObject(old_json.toString(), UserInfoBean.class);
            setUI(userInfoBean);
            Logger.getInstance().json(old_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_student_fragment;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_bottom_view);
        mTitleBar = findViewById(R.id.tb_title);

        mTextViewTitleName = findViewById(R.id.tv_me_title_name);
        mTextViewTitleSchool = findViewById(R.id.tv_me_title_school);
        mTextViewTitleIntroduction = findViewById(R.id.tv_me_title_introduction);
        mTextViewTitleSchoolCode = findViewById(R.id.tv_me_title_school_code);
        mImageViewIcon = findViewById(R.id.iv_me_icon);
        mImageViewAuth = findViewById(R.id.iv_v_auth);

        mTextViewApproveNum = findViewById(R.id.tv_me_approve_num);
        mTextViewFollowNum = findViewById(R.id.tv_me_follow_num);
        mTextViewFansNum = findViewById(R.id.tv_me_fans_num);

        ll_stu_zan = findViewById(R.id.ll_stu_zan);
        ll_stu_gz = findViewById(R.id.ll_stu_gz);
        ll_stu_fs = findViewById(R.id.ll_stu_fs);

        mBannerView = findViewById(R.id.banner);

        //四列宫格
        GridLayoutManager layoutManager = new GridLayoutManager(getAttachActivity(), 4, RecyclerView.VERTICAL, false);
        // With four columns, the five menu entries fill one row of four plus a second row holding
        // one.
        mRecyclerView.setLayoutManager(layoutManager);

        studentAdapter = new StudentAdapter(getAttachActivity());
        //添加监听器
        studentAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(studentAdapter);

        // All five views go to onClick below, which switches on the view id.
        setOnClickListener(R.id.rl_me_student_user_info,
                R.id.iv_me_student_home_page,
                R.id.ll_stu_zan,
                R.id.ll_stu_gz,
                R.id.ll_stu_fs);
    }

    private Banner mBannerView;

    private void bannerImageUrl() {
        EasyHttp.get(this)
                .api("advertInfo")
                .tag(this)
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String s) {
                        Logger.getInstance().i("bannerImageUrl---->" + s);
                        try {
                            // An empty body does nothing, so the banner keeps its current
                            // visibility. A false success flag or an empty data list hides it.
                            if (!TextUtils.isEmpty(s)) {
                                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
                                boolean success = jsonObject.getBooleanValue("success");
                                if (success) {
                                    com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    List<AdvertInfoBean> beans = JSON.parseArray(jsonArray.toJSONString(), AdvertInfoBean.class);
                                    if (beans != null && beans.size() > 0) {
                                        initBannerView(beans);
                                    } else {
                                        mBannerView.setVisibility(View.GONE);
                                    }

                                } else {
                                    mBannerView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                        // A failed request hides the banner, so no empty slider is left on screen.
                        mBannerView.setVisibility(View.GONE);
                    }
                });
    }

    private void initBannerView(List<AdvertInfoBean> list) {
        // Visibility is set again here because an earlier response may have hidden the banner.
        // Images get a 30-pixel corner radius, the banner is tied to this fragment's lifecycle,
        // and a circle indicator is added.
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.setAdapter(new BannerImageAdapter<AdvertInfoBean>(list) {

            @Override
            public void onBindView(BannerImageHolder holder, AdvertInfoBean data, int position, int size) {
                // 图片加载自己实现
                Glide.with(holder.itemView)
                        .load(data.getAdUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getActivity()));
        mBannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                Logger.getInstance().d("position---->" + position);
                // data is the list item at the clicked position, so the cast holds as long as the
                // adapter is built from AdvertInfoBean items.
                AdvertInfoBean new_bean = (AdvertInfoBean) data;
                BrowserActivity.start(getContext(), new_bean.getJumpUrl());
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right button opens the settings screen.
        startActivity(SettingUserActivity.class);
    }

    @Override
    protected void initData() {
        // The names, icons and redNumbers arrays must match each other in order and match the
        // position cases in onItemClick, because entry i is built from index i of each array.
        final String[] names =
                {"我的帮帮", "我的收藏", "我的钱包", "课程表", "查成绩"};
        final Integer[] icons =
                {R.mipmap.me_bangb, R.mipmap.me_shouc, R.mipmap.me_money_page, R.mipmap.kcb_me, R.mipmap.me_search_cj};
        final Integer[] redNumbers = {0, 0, 0, 0, 0};

        List<StudentBean> studentBeans = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            StudentBean bean = new StudentBean();
            bean.setName(names[i]);

            // Each icon is turned into a Bitmap through getBitmap before the adapter receives it.
            bean.setIcon(getBitmap(icons[i]));

            bean.setRedNumber(redNumbers[i]);
            studentBeans.add(bean);
        }

        studentAdapter.setData(studentBeans);

        // The cached profile is shown at once, so the header is filled before the network response
        // started in onResume arrives.
        user_info = CacheDateEngine.getInstance().get("user_info");
        if (!TextUtils.isEmpty(user_info)) {
            UserInfoBean bean = JSON.parseObject(user_info, UserInfoBean.class);
            setUI(bean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().i("me onResume----");
        // The status bar config can be null, so it is checked before switching to light text while
        // this fragment is visible. onPause switches back to dark text.
        if (getAttachActivity().getStatusBarConfig() != null) {
            getAttachActivity().getStatusBarConfig()
                    .statusBarDarkFont(false)
                    .init();
        }

        // Fetching again on each resume shows profile changes made on other screens.
        getUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getAttachActivity().getStatusBarConfig() != null) {
            getAttachActivity().getStatusBarConfig()
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    /**
     * Uses the same conversion as the guide page: above API 21 the drawable is drawn into an
     * ARGB_8888 bitmap of its intrinsic size, and otherwise the resource is decoded directly.
     */
    private Bitmap getBitmap(int id) {
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT > 21) {
            Drawable vectorDrawable = getAttachActivity().getDrawable(id);
            bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(getAttachActivity().getResources(), id);
        }
        return bitmap;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // Positions follow the names array in initData: 0 help, 1 favourites, 2 wallet, 3
        // timetable, 4 grades.
        switch (position) {
            case 0: //"我的帮帮"
                MyHelpActivity.toNextActivity(getContext());
                break;
            case 1: //"我的收藏"
                ChatClickInfoActivity.start(getContext(), 7);
                break;
            case 2: //"我的钱包"
                WalletActivity.toNextActivity(getContext());
                break;
            case 3: //"课程表"
                String token = CacheDateEngine.getInstance().get("XAuthToken");
                // Each + in the token becomes %2B so it arrives as a plus sign in the query
                // string, because a bare + is decoded as a space. Example: a+b becomes a%2Bb.
                token = token.replace("+", "%2B");
                String url = new ReleaseServer().getHost() + "school/jump?type=1&token=" + token;
                // Only the part before &token= is logged, so the token itself never reaches the
                // log.
                Logger.getInstance().i("url------>" + url.substring(0, url.indexOf("&token=")));
                BrowserActivity.start(getContext(), url);
                // 课程表
                break;
            case 4: //"查成绩"
                // Follows the same flow as position 3, but with type=2 in the jump URL.
                token = CacheDateEngine.getInstance().get("XAuthToken");
                token = token.replace("+", "%2B");
                url = new ReleaseServer().getHost() + "school/jump?type=2&token=" + token;
                Logger.getInstance().i("url------>" + url.substring(0, url.indexOf("&token=")));
                BrowserActivity.start(getContext(), url);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the one onClick uses to open the profile editor. The returned userBean extra
        // updates the header without waiting for the next refetch.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK
                && data != null && data.getSerializableExtra("userBean") != null) {
            UserInfoBean bean = (UserInfoBean) data.getSerializableExtra("userBean");
            setUI(bean);
        }
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_me_student_user_info: //点击进入个人资料
                Intent intent;
                intent = new Intent(getActivity(), UserInfoActivity.class);
                // mUserInfo can still be null here, and the editor receives it as it is.
                intent.putExtra("userBean", mUserInfo);
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_me_student_home_page: // 点击进入我的个人主页
                if (mUserInfo != null) {
                    // The id is converted to a String for the home page, while the list screens
                    // below take it unconverted.
                    UserHomeActivity.start(getContext(), mUserInfo.getId().toString());
                }
                break;
            case R.id.ll_stu_zan: // 我的点赞
                if (mUserInfo != null) {
                    // The second argument picks the list: 1 for likes, 2 for following, 3 for
                    // fans.
                    UserHomeApproveFansFllowActivity.toNextActivity(getContext(), 1, mUserInfo.getId());
                }
                break;
            case R.id.ll_stu_gz: // 我的关注
                if (mUserInfo != null) {
                    UserHomeApproveFansFllowActivity.toNextActivity(getContext(), 2, mUserInfo.getId());
                }
                break;
            case R.id.ll_stu_fs: // 我的粉丝
                if (mUserInfo != null) {
                    UserHomeApproveFansFllowActivity.toNextActivity(getContext(), 3, mUserInfo.getId());
                }
                break;
        }
    }
}
