/*
 * Follows or unfollows a user through the HTTP API and reports the resulting follow state to a
 * listener; it also signs the user out and returns to the login screen. give(context, id, state,
 * listener) picks the path: 0 posts a follow, and any other value sends a delete. A successful
 * follow triggers a second request that reads the server's follow status, while a successful
 * unfollow reports 0 without asking. Failures go only to the callbacks' default handling, plus a
 * log line on unfollow.
 */
package com.renvovik.student.ui.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.brimetec.chat.kit.ChatManagerHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.helper.ActivityStackManager;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.approve.FollowApi;
import com.renvovik.student.http.request.approve.FollowStatusApi;
import com.renvovik.student.ui.activity.LoginActivity;
import com.renvovik.student.ui.bean.FllowStatusBean;

public class GiveAndCancel {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GiveAndCancel instance;

    private GiveAndCancel() {
    }

    public static GiveAndCancel getInstance() {
        if (instance == null) {
            synchronized (GiveAndCancel.class) {
                if (instance == null) {
                    instance = new GiveAndCancel();
                }
            }
        }
        return instance;
    }


    /**
     * it is the current follow state: with 0 the user is not followed, so this follows; any other
     * value unfollows. Either way the listener receives the new state.
     */
    public void give(MyActivity context, int mUserID, int it, OnGiveListener onGiveListener) {
        if (it == 0) {
            give(context, mUserID, onGiveListener);
        } else {
            cancleFllow(context, mUserID, onGiveListener);
        }
    }


    /**
     * 关注
     */
    private void give(MyActivity context, int mUserID, OnGiveListener onGiveListener) {
        // One-element array so the anonymous callback can change the flag; if the success callback
        // runs again, it stops the status request from being sent a second time.
        boolean[] isTruw = {false};
        EasyHttp.post(context)
                .api(new FollowApi()
                        .setFolloweeUserId(mUserID))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(context) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> stringHttpData) {
                        super.onSucceed(stringHttpData);
                        try {
                            Logger.getInstance().i("onSucceed---->" + stringHttpData);
                            if (!isTruw[0]) {
                                isTruw[0] = true;
                                // The status query is sent only after the follow succeeds, so what
                                // it returns already reflects the new follow; its callback takes
                                // the outer callback as its listener rather than the activity.
                                EasyHttp.get(context)
                                        .api(new FollowStatusApi(mUserID))
                                        .tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

                                    @Override
                                    public void onSucceed(HttpData<JSONObject> stringHttpData) {
                                        super.onSucceed(stringHttpData);
                                        try {
                                            Logger.getInstance().i("onSucceed---->" + stringHttpData);
                                            // Re-serializes the data object and parses it into the
                                            // bean; null data or a failed parse throws, is caught
                                            // below, and the listener is then not called.
                                            FllowStatusBean fllowStatusBean = JSON.parseObject(stringHttpData.getData().toJSONString(), FllowStatusBean.class);
                                            int followStatus = fllowStatusBean.getFollowStatus();
                                            if (onGiveListener != null) {
                                                onGiveListener.onGive(followStatus);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        super.onFail(e);

                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 取消关注
     */
    private void cancleFllow(MyActivity context, int mUserID, OnGiveListener onGiveListener) {
        EasyHttp.delete(context)
                .api(new FollowApi()
                        .setFolloweeUserId(mUserID))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(context) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> stringHttpData) {
                        super.onSucceed(stringHttpData);
                        Logger.getInstance().i("onSucceed---->" + stringHttpData);
                        if (onGiveListener != null) {
                            // Unfollow reports 0 directly instead of querying the status, which
                            // matches the value documented on the listener.
                            onGiveListener.onGive(0);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }

    /**
     * Called only on the success path; it is not called when a request fails.
     */
    public interface OnGiveListener {
        /**
         * @param isFollow 关注状态，取消关注时为 0
         */
        void onGive(int isFollow);
    }


    /**
     * 登出登录
     */
    public void logoutToLogin(Context context) {
        // Clears local session state before navigating: the cached user data, the chat connection,
        // and the config and moment preference files.
        CacheDateEngine.getInstance().save(Constant.USER_INFO, "");
        ChatManagerHolder.gChatManager.disconnect(true, false);

        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().clear().apply();

        SharedPreferences spMoment = context.getSharedPreferences("moment", Context.MODE_PRIVATE);
        spMoment.edit().clear().apply();

        // NEW_TASK lets a non-Activity context, such as the application context, start the login
        // screen.
        context.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ActivityStackManager.getInstance().finishAllActivities(LoginActivity.class);
    }

}
