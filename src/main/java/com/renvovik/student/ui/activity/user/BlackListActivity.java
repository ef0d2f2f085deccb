/*
 * Shows the user's blacklist from the server in a vertical list, with an empty-state message laid
 * over it when there are no entries or the load fails. initView builds the adapter and the empty
 * view, initData makes the single load, and tapping a row asks for confirmation before a delete
 * request removes that user. The same list of entries is filled by the load and trimmed after a
 * successful removal, and each change is followed by a full adapter refresh.
 */
package com.renvovik.student.ui.activity.user;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.adapter.friend.BlackListAdapter;
import com.renvovik.student.ui.bean.BlackListBean;
import com.renvovik.student.ui.dialog.UIPromptDialog;
import com.renvovik.student.ui.fragment.friend.AddToBlackApi;
import com.renvovik.student.ui.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private WrapRecyclerView mWrapRecyclerView;
    private BlackListAdapter mBlackListAdapter;

    private FrameLayout frameLayout;

    /**
     * Entries behind the adapter; requestData appends to them and delectedToBlack removes from
     * them.
     */
    private List<BlackListBean.UserInfo> bUserInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.black_list_activity;
    }

    @Override
    protected void initView() {
        frameLayout = findViewById(R.id.containerFrameLayout);
        mWrapRecyclerView = findViewById(R.id.black_list_view);
        bUserInfos = new ArrayList<>();

        mBlackListAdapter = new BlackListAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mWrapRecyclerView.setLayoutManager(linearLayoutManager);
        mBlackListAdapter.setOnItemClickListener(this);
        mWrapRecyclerView.setAdapter(mBlackListAdapter);
        // The list is still empty at this point and is filled when requestData's reply arrives.
        mBlackListAdapter.setData(bUserInfos);

        setEmptyView();
    }

    /**
     * Builds the empty-state text with the blacklist icon above it and adds it to the container
     * frame; requestData then shows or hides the whole frame, not this view.
     */
    private void setEmptyView(){
        AppCompatTextView mEmptyView = new AppCompatTextView(this);
        mEmptyView.setPadding(20,60,20,20);
        mEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmptyView.setCompoundDrawablePadding(92);
        mEmptyView.setTextColor(getResources().getColor(R.color.color_A0A0A0));
        mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
        mEmptyView.setText(getResources().getString(R.string.empty_black_list));
        mEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.black_list_icon,0,0);
        frameLayout.addView(mEmptyView);
    }

    @Override
    protected void initData() {
        requestData();
    }

    private void requestData() {
        EasyHttp.get(this)
                .api("blackList")
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        Logger.getInstance().i("BlackListActivity 获取成功---->"+String.valueOf(result.getData()));
                        if(result !=null && result.getData() !=null){
                            BlackListBean family = JSON.parseObject(result.getData().toJSONString(), BlackListBean.class);
                            // A list with entries hides the empty frame and an empty list shows
                            // it; for example, 0 entries leaves the message visible.
                            int size = family.getList().size();
                            if (size>0){
                                frameLayout.setVisibility(View.GONE);
                            }else {
                                frameLayout.setVisibility(View.VISIBLE);
                            }
                            // Entries are appended rather than replaced; requestData is called
                            // only from initData.
                            bUserInfos.addAll(family.getList());
                            mBlackListAdapter.notifyDataSetChanged();

                            Logger.getInstance().i("BlackListActivity size---->"+size);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load shows the empty-state message.
                        frameLayout.setVisibility(View.VISIBLE);
                        Logger.getInstance().i("BlackListActivity 获取失败---->"+e.getMessage());
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The user is captured at tap time; its id is used after the server replies to
        // remove the same row.
        BlackListBean.UserInfo userInfo = bUserInfos.get(position);
        new UIPromptDialog.Builder<>(this)
                .setTitle(R.string.prompt_title)
                .setTitleColor(R.color.black)
                .setContent("确定该用户移出黑名单")
                .setContentColor(R.color.black)
                .setCancel(R.string.no)
                .setCancelColor(R.color.color_A6A6A6)
                .setConfirm(R.string.yes)
                .setConfirmColor(R.color.color_FF810D)
                .setOnClickListener(R.id.tv_ui_confirm,(dialog, view)->{
                    dialog.dismiss();
                    // The row's position is passed along, but the removal after the reply looks
                    // the entry up by id.
                    delectedToBlack(userInfo.getId(),position);
                })
                .setOnClickListener(R.id.tv_ui_cancel,(dialog, view)->{
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * 移出黑名单
     * @param id
     * @param position
     */
    private void delectedToBlack(int id,int position){
        // Sends a DELETE built from AddToBlackApi with the target user id; the local list changes
        // only after the server reports success, so a failure leaves the row in place.
        EasyHttp.delete(this).api(new AddToBlackApi().setTargetUserId(id))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        // Removes the entry with the same user id.
                        for (int i = 0; i < bUserInfos.size(); i++) {
                            // Null entries are skipped, and break stops at the first match, so
                            // only one row is removed and the loop does not go on over shifted
                            // indexes.
                            if (bUserInfos.get(i) != null && bUserInfos.get(i).getId() == id) {
                                bUserInfos.remove(i);
                                break;
                            }
                        }
                        // The adapter is refreshed and the success toast shown even if no entry
                        // matched the id.
                        mBlackListAdapter.notifyDataSetChanged();
                        toast("移出成功");
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }

}
