/*
 * Settings panel for a viewed user's home page, with rows for editing a note, toggling the
 * blacklist, and filing a complaint. The profile arrives as a serializable HomeUserInfoBean, and
 * every click and request uses its id. initData hides the blacklist row when the id equals the
 * cached current user's, then asks the server for the blacklist state. That state is stored in
 * mInBlackList and decides whether a tap adds or removes. The add and remove requests update the
 * flag and the toggle icon only on success.
 */
package com.renvovik.student.ui.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.activity.help.ComplaintActivity;
import com.renvovik.student.ui.bean.HomeUserInfoBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.fragment.friend.AddToBlackApi;
import com.renvovik.student.ui.fragment.friend.EditBeiZhuActivity;
import com.renvovik.student.ui.util.Logger;

public class UserHomeRightActivity extends MyActivity {

    private RelativeLayout mLlBeizhu, mLlFenxaing, mLlHmd, mLlToushu;
    private ImageView mIvToggole;
    private HomeUserInfoBean mHomeUserInfoBean;

    /**
     * Mirrors the server state. It stays false until getLhStatus answers, so an early tap attempts
     * an add.
     */
    private boolean mInBlackList;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so callers pass an Activity context.
     */
    public static void toNextActivity(Context context, HomeUserInfoBean homeUserInfoBean) {
        Intent intent = new Intent(context, UserHomeRightActivity.class);
        intent.putExtra("userInfo", homeUserInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_right;
    }

    @Override
    protected void initView() {
        mLlBeizhu = findViewById(R.id.ll_beizhu);
        mLlFenxaing = findViewById(R.id.ll_fenxaing);
        mLlHmd = findViewById(R.id.ll_hmd);
        mIvToggole = findViewById(R.id.iv_toggole);
        mLlToushu = findViewById(R.id.ll_toushu);

        mLlBeizhu.setOnClickListener(this);
        mLlFenxaing.setOnClickListener(this);
        mLlHmd.setOnClickListener(this);
        mLlToushu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mHomeUserInfoBean = (HomeUserInfoBean) intent.getSerializableExtra("userInfo");

        if (mHomeUserInfoBean != null) {
            int id = mHomeUserInfoBean.getId();
            Logger.getInstance().i("id------->" + id);

            CacheDateEngine cacheDateEngine = CacheDateEngine.getInstance();
            // The cached current user as JSON. If it parses to null, the blacklist row keeps its
            // layout visibility.
            String userInfo = cacheDateEngine.get("user_info");
            UserInfoBean userInfoBean = JSON.parseObject(userInfo, UserInfoBean.class);
            if (userInfoBean != null) {
                int uId = userInfoBean.getId();
                Logger.getInstance().i("uId------->" + uId);
                // Equal ids mean the viewer is on their own profile, where blacklisting does not
                // apply.
                if (id == uId) {
                    mLlHmd.setVisibility(View.GONE);
                } else {
                    mLlHmd.setVisibility(View.VISIBLE);
                }
            }
        }

        getLhStatus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_beizhu:
                EditBeiZhuActivity.start(this, mHomeUserInfoBean.getId());
                break;
            case R.id.ll_hmd:
                // The cached flag picks the request: add when not listed, remove when listed.
                if (!mInBlackList) {
                    addToBlack();
                } else {
                    delectedToBlack();
                }
                break;
            case R.id.ll_toushu:
                ComplaintActivity.toNextActivity(this, 0, mHomeUserInfoBean.getId());
                break;
        }
    }


    /**
     * 判断黑名单状态
     */
    private void getLhStatus() {
        // Reads inBlackList from blackList/{id}. tg_open marks a blacklisted user and tg_close one
        // who is not.
        EasyHttp.get(this).api("blackList/" + mHomeUserInfoBean.getId()).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result);
                    if (result != null) {
                        JSONObject data = result.getData();
                        // A null data object or a missing key throws here; the catch leaves the
                        // flag and icon unchanged.
                        mInBlackList = data.getBoolean("inBlackList");
                        if (mInBlackList) {
                            mIvToggole.setImageResource(R.mipmap.tg_open);
                        } else {
                            mIvToggole.setImageResource(R.mipmap.tg_close);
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
            }
        });
    }


    private void addToBlack() {
        // Adds the target with a POST. The flag and icon change only after the server reports
        // success.
        EasyHttp.post(this).api(new AddToBlackApi().setTargetUserId(mHomeUserInfoBean.getId())).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result);
                    mInBlackList = true;
                    mIvToggole.setImageResource(R.mipmap.tg_open);
                    toast("拉黑成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }


    private void delectedToBlack() {
        // The same request type sent as DELETE removes the target. On success the flag is reset to
        // match the server.
        EasyHttp.delete(this).api(new AddToBlackApi().setTargetUserId(mHomeUserInfoBean.getId())).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                mInBlackList = false;
                mIvToggole.setImageResource(R.mipmap.tg_close);
                toast("已取消拉黑");
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }
}
