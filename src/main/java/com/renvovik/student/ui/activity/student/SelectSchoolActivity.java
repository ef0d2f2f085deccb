/*
 * Lets the user pick and bind a school. With an empty search box, requestData pages through all
 * schools and appends each page. Typing makes sous fetch matches for the text and replace the
 * list, and clearing the box resets to page 1 and browses again. Tapping a row asks for
 * confirmation; bindSchool then posts the school code, writes the school into the cached
 * user_info, connects the chat client with the user id and the cached XAuthToken, and opens
 * GuideActivity.
 */
package com.renvovik.student.ui.activity.student;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.ChatManagerHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.ClearEditText;
import com.renvovik.student.R;
import com.renvovik.student.aop.DebugLog;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.student.SelectSchoolApi;
import com.renvovik.student.http.request.student.UserInfoApi;
import com.renvovik.student.ui.activity.GuideActivity;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.adapter.SchoolAdapter;
import com.renvovik.student.ui.bean.SchoolBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.MessageDialog;
import com.renvovik.student.ui.util.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选学校页面,搜索页面
 * <p>
 */
public class SelectSchoolActivity extends MyActivity  implements OnLoadMoreListener, BaseAdapter.OnItemClickListener,
        TextWatcher{

    private SmartRefreshLayout mSmartRefreshLayoutSous;
    private ClearEditText mClearEditTextSous;
    private WrapRecyclerView mWrapRecyclerViewSous;
    private SchoolAdapter mSchoolAdapter;
    /**
     * The single list the adapter shows and onItemClick indexes; browse results are appended to
     * it, and search results replace it.
     */
    private List<SchoolBean> schoolBeans = new ArrayList<>();
    /**
     * 1-based page for browsing; it changes only when onLoadMore advances it and when clearing the
     * search box resets it to 1.
     */
    private int page = 1;
    private int limit = 20;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
     */
    @DebugLog
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectSchoolActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_school_view;
    }

    @Override
    protected void initView() {
        mClearEditTextSous = findViewById(R.id.cet_sous_view);
        mWrapRecyclerViewSous = findViewById(R.id.rv_select_school_list);
        mSmartRefreshLayoutSous = findViewById(R.id.rl_select_school_refresh);
        // Only load-more is used here; pull-to-refresh is off.
        mSmartRefreshLayoutSous.setEnableRefresh(false);
        mSmartRefreshLayoutSous.setOnLoadMoreListener(this);
        mSchoolAdapter = new SchoolAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mWrapRecyclerViewSous.setLayoutManager(layoutManager);
        mSchoolAdapter.setOnItemClickListener(this);
        mWrapRecyclerViewSous.setAdapter(mSchoolAdapter);
        mSchoolAdapter.setData(schoolBeans);
        // The activity itself is the TextWatcher, so each edit runs through onTextChanged into
        // sous.
        mClearEditTextSous.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        requestData();
    }

    /**
     * Requests one page of the full list and appends it without clearing, so callers empty the
     * list before asking for page 1.
     */
    private void requestData() {
        EasyHttp.get(this)
                .tag(this)
                .api(new SelectSchoolApi().setPage(page).setLimit(limit))
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        try {
                            // Called before the early returns so the footer stops spinning
                            // whichever way the response is handled.
                            mSmartRefreshLayoutSous.finishLoadMore();
                            // A browse page that arrives after the user started typing is dropped,
                            // so it cannot mix into the search results.
                            if (!TextUtils.isEmpty(mClearEditTextSous.getText())) {
                                return;
                            }
                            if (data != null) {
                                JSONObject jsonObject = data.getData();
                                if (jsonObject == null || jsonObject.isEmpty()) {
                                    return;

                                }
                                Logger.getInstance().i("requestData result----->" + data.getData().toJSONString());
                                // Rows are read from the "pageRecode" array; if the array is
                                // missing, nothing is added.
                                JSONArray pageList = jsonObject.getJSONArray("pageRecode");
                                if (pageList != null) {
                                    List<SchoolBean> schoolBeans1 = JSON.parseArray(pageList.toJSONString(), SchoolBean.class);

                                    schoolBeans.addAll(schoolBeans1);
                                    Logger.getInstance().i("schoolBeans--->" + schoolBeans.size());
                                    mSchoolAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mSmartRefreshLayoutSous.finishLoadMore();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Paging applies only to browsing; during a search the load-more gesture is closed without
        // sending a request.
        if (!TextUtils.isEmpty(mClearEditTextSous.getText())) {
            mSmartRefreshLayoutSous.finishLoadMore();
            return;
        }
        // From page 1 the next request asks for page 2 with limit 20.
        page = page + 1;
        requestData();

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position indexes schoolBeans directly, so it matches a row only while the adapter
        // shows that same list.
        SchoolBean schoolBean = schoolBeans.get(position);
        Logger.getInstance().i("schoolBean----name-" + schoolBean.getName());
        showEnDialog(schoolBean);

    }

    private void showEnDialog(SchoolBean schoolBean) {
        new MessageDialog.Builder(this)
                .setTitle("确定要绑定学校吗")
                .setMessage(schoolBean.getName())
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        bindSchool(schoolBean);

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }


    /**
     * Sends the chosen school's code; a progress dialog covers the request and is hidden on both
     * success and failure.
     */
    private void bindSchool(SchoolBean schoolBean) {
        showDialog("正在绑定学校，请稍等！");
        EasyHttp.post(this)
                .api(new UserInfoApi().setCode(schoolBean.getCode()))
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        try {

                            hideDialog();
                            toast("绑定成功");
                            Logger.getInstance().i("绑定学校---result" + data.getData());
                            // The cached user_info JSON is parsed, given the new school code and
                            // name, and saved back, so later reads of the cache see the binding.
                            String userInfo = CacheDateEngine.getInstance().get("user_info");
                            UserInfoBean userInfoBean = JSON.parseObject(userInfo, UserInfoBean.class);
                            userInfoBean.setSchoolCode(schoolBean.getCode());
                            userInfoBean.setSchoolName(schoolBean.getName());
                            CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(userInfoBean));
                            // The chat client connects with this stored token and the user id from
                            // the cached profile.
                            String xAuthToken = CacheDateEngine.getInstance().get("XAuthToken");

                            saveImInfo(userInfoBean.getId() + "", xAuthToken);
                            // Started after saveImInfo, which may already have opened HomeActivity
                            // if the connect call returned false.
                            startActivity(GuideActivity.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });

    }

    /**
     * The first argument carries the user id as text.
     */
    private void saveImInfo(String jsonString, String token) {
        boolean isConnect = ChatManagerHolder.gChatManager.connect(jsonString, token);
        Logger.getInstance().i("im" + "--userId--" + jsonString);
        Logger.getInstance().i("isConnect" + "--" + isConnect);

        // When connect returns false, the id and token are stored in the "config" preferences and
        // HomeActivity is opened; when it returns true, nothing more happens here.
        if (!isConnect) {
            SharedPreferences pref = getSharedPreferences("config", Context.MODE_PRIVATE);
            pref.edit()
                    .putString("id", jsonString)
                    .putString("token", token)
                    .apply();

            startActivity(HomeActivity.class);


        }
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every edit, so each keystroke sends either a search or a reset.
        String s = charSequence.toString();
        Logger.getInstance().i("onTextChanged---->" + s);
        sous(s);

    }

    /**
     * Empty text clears the list and restarts browsing from page 1; any other text fetches matches
     * from "school/" followed by the URL-encoded text.
     */
    private void sous(String text) {
        if (TextUtils.isEmpty(text)) {
            schoolBeans.clear();
            mSchoolAdapter.notifyDataSetChanged();
            page = 1;
            requestData();
            return;
        }

        EasyHttp.get(this)
                .tag(this)
                .api("school/" + Uri.encode(text))
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        try {
                            mSmartRefreshLayoutSous.finishLoadMore();
                            if (data != null) {
                                // Responses can arrive out of order, so a result whose text no
                                // longer equals the box content is discarded and only the latest
                                // query fills the list.
                                if (!text.equals(String.valueOf(mClearEditTextSous.getText()))) {
                                    return;
                                }
                                JSONObject jsonObject = data.getData();
                                if (jsonObject == null || jsonObject.isEmpty()) {
                                    return;

                                }
                                Logger.getInstance().i("requestData result----->" + data.getData().toJSONString());
                                JSONArray pageList = jsonObject.getJSONArray("pageRecode");
                                if (pageList != null) {
                                    List<SchoolBean> schoolBeans1 = JSON.parseArray(pageList.toJSONString(), SchoolBean.class);
                                    // Search results replace the list rather than being appended,
                                    // because search is not paged.
                                    schoolBeans.clear();
                                    schoolBeans.addAll(schoolBeans1);
                                    Logger.getInstance().i("schoolBeans--->" + schoolBeans.size());
                                    mSchoolAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Failure handling matches requestData, and the list keeps whatever it
                        // showed before.
                        mSmartRefreshLayoutSous.finishLoadMore();
                    }
                });


    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
