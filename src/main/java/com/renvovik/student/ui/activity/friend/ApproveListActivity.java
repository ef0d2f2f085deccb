/*
 * Shows a paged list of the users who liked an item and lets the viewer follow or unfollow each of
 * them in place. Pages are fetched by cursor: getApproveListData sends the id of the last loaded
 * row and appends the returned rows to mEntities, which the adapter displays. onRefresh resets the
 * cursor to zero, so the next response replaces the list instead. A follow tap posts the follow
 * request and, once it succeeds, asks the server for the resulting status before updating the row.
 * An unfollow tap sends a delete and sets the status to zero locally.
 */
package com.renvovik.student.ui.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.approve.ApproveListApi;
import com.renvovik.student.http.request.approve.FollowApi;
import com.renvovik.student.http.request.approve.FollowStatusApi;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;
import com.renvovik.student.ui.bean.ApproveListBean;
import com.renvovik.student.ui.bean.FllowStatusBean;
import com.renvovik.student.ui.util.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 点赞列表
 */
public class ApproveListActivity extends MyActivity implements BaseQuickAdapter.OnItemChildClickListener, OnLoadMoreListener, OnRefreshListener {
    private TitleBar titleBar;
    private WrapRecyclerView recyclerView;
    private SameRecyclerAdapter mSameRecyclerAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout mLinearLayoutEty;
    /**
     * Id read from the "id" extra and passed to every ApproveListApi request.
     */
    private int mId;
    /**
     * Paging cursor: zero means the first page, otherwise the id of the last row loaded. Only
     * onRefresh resets it, and only a successful list response advances it.
     */
    private int mLastId = 0;
    private int pageSize = 10;
    /**
     * Rows shown by the adapter; the same list instance is handed to SameRecyclerAdapter, so
     * changes here need a notify call to appear on screen.
     */
    private List<MultiItemEntity> mEntities = new ArrayList<>();
    /**
     * Raised before the follow request. Each request's success handler guards its status query
     * with its own flag.
     */
    private boolean start = false;

    /**
     * Opens the list for the item with the given id; num only feeds the title, and isMe is
     * forwarded to the adapter.
     */
    public static void toNextActivity(Context context, int id, int num, boolean isMe) {
        Intent intent = new Intent(context, ApproveListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("approve", num);
        intent.putExtra("isMe", isMe);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actvity_approve_list;
    }

    @Override
    protected void initView() {
        mId = getIntent().getIntExtra("id", 0);
        int num = getIntent().getIntExtra("approve", 0);
        boolean isMe = getIntent().getBooleanExtra("isMe", false);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        mLinearLayoutEty = (LinearLayout) findViewById(R.id.ll_fragment_view);
        // For example, an "approve" extra of 12 gives the title "12人点赞"; a missing extra gives 0.
        titleBar.setTitle(num + "人点赞");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSameRecyclerAdapter = new SameRecyclerAdapter(mEntities);
        mSmartRefreshLayout = findViewById(R.id.rl_approve_list_refresh);
        mSameRecyclerAdapter.setIsMe(isMe);
        recyclerView.setAdapter(mSameRecyclerAdapter);
        mSmartRefreshLayout.setEnableRefresh(true);//开启刷新
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSameRecyclerAdapter.setOnItemChildClickListener(this);
    }


    @Override
    protected void initData() {
        getApproveListData();
    }

    /**
     * Fetches one page of pageSize rows starting after mLastId and merges it into mEntities.
     */
    private void getApproveListData() {
        // Snapshot of the cursor this request was sent with, compared against mLastId when the
        // response arrives.
        final int requestLastId = mLastId;
        EasyHttp.get(this).api(new ApproveListApi(mId).setLastId(mLastId).setPageSize(pageSize)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                // Drops a response whose cursor is stale, for example a page still in flight when
                // a pull-to-refresh reset mLastId to 0, so old rows are not appended to the fresh
                // list.
                if (requestLastId != mLastId) {
                    return;
                }
                try {
                    Log.e(TAG, "onLoadMoreRequested: ______onSucceed_______________");
                    Logger.getInstance().i("onSucceed---->" + data.getData());
                    String j = data.getData().toJSONString();
                    ApproveListBean bean = JSON.parseObject(j, ApproveListBean.class);
                    List<ApproveListBean.ListBean> list = bean.getList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // An empty page after the first one means the end of the data, so load-more is
                    // switched off; an empty first page leaves it on and shows the empty view
                    // instead.
                    if ((list == null || list.size() == 0) && mLastId != 0) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // A zero cursor marks the first page or a refresh, so earlier rows are
                    // replaced rather than appended.
                    if (mLastId == 0) {
                        mEntities.clear();
                    }
                    mEntities.addAll(list);
                    mSameRecyclerAdapter.notifyDataSetChanged();
                    // Leaves mLastId at the id of the last row in the page, e.g. rows with ids 31,
                    // 28, 25 make the next request use lastId 25; an empty page leaves it
                    // unchanged.
                    for (ApproveListBean.ListBean listBean : list) {
                        mLastId = listBean.getId();
                    }
                    setEmpty(mEntities);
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

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // 点击关注
        switch (view.getId()) {
            case R.id.tv_guanzhu:
                // Status 0 means not followed and triggers a follow; any other value is treated as
                // followed and triggers an unfollow.
                int status = ((ApproveListBean.ListBean) mEntities.get(position)).getFollowStatus();
                if (status == 0) {
                    fllow(position);
                } else {
                    cancleFllow(position);
                }

                break;
        }
    }

    /**
     * Follows the row's user, then fetches that user's follow status and writes it into the row,
     * so the new status comes from the server rather than being set locally.
     */
    private void fllow(int position) {
        ApproveListBean.ListBean itemApprove = ((ApproveListBean.ListBean) mEntities.get(position));
        int mUserID = itemApprove.getUserInfo().getId();
        start = true;
        EasyHttp.post(this)
                .api(new FollowApi().setFolloweeUserId(mUserID))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    // Set on the first success so the status query is sent at most once for this
                    // follow request.
                    private boolean queried;
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        Logger.getInstance().i("onSucceed---->" + data);
                        if (!queried) {
                            queried = true;
                            EasyHttp.get(ApproveListActivity.this)
                                    .api(new FollowStatusApi(mUserID))
                                    .tag(this)
                                    .request(new HttpCallback<HttpData<JSONObject>>(this) {
                                        @Override
                                        public void onSucceed(HttpData<JSONObject> data) {
                                            super.onSucceed(data);
                                            try {
                                                Logger.getInstance().i("onSucceed---->" + data);
                                                String j = data.getData().toJSONString();
                                                FllowStatusBean bean = JSON.parseObject(j, FllowStatusBean.class);
                                                int status = bean.getFollowStatus();
                                                itemApprove.setFollowStatus(status);
                                                // Redraws the row at the position captured at tap
                                                // time; the row object itself was already updated
                                                // through itemApprove.
                                                mSameRecyclerAdapter.notifyItemChanged(position);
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
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }

    /**
     * Unfollows the row's user with a DELETE on the same FollowApi, then marks the row as not
     * followed (0) without asking the server.
     */
    private void cancleFllow(int position) {
        ApproveListBean.ListBean itemApprove = ((ApproveListBean.ListBean) mEntities.get(position));
        int mUserID = itemApprove.getUserInfo().getId();
        EasyHttp.delete(this)
                .api(new FollowApi().setFolloweeUserId(mUserID))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        Logger.getInstance().i("onSucceed---->" + data);
                        itemApprove.setFollowStatus(0);
                        mSameRecyclerAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getApproveListData();
        // The load-more indicator is closed right after the request is sent, not when its response
        // arrives.
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the next response clear mEntities, and any page still in
        // flight is dropped by the stale-cursor check.
        mLastId = 0;
        getApproveListData();
        mSmartRefreshLayout.finishRefresh();
    }


    /**
     * Shows the empty view in place of the refresh layout when the list has no rows, and the
     * reverse otherwise; a null list counts as empty.
     */
    private void setEmpty(List<MultiItemEntity> list) {
        if (list == null || list.size() <= 0) {
            mSmartRefreshLayout.setVisibility(View.GONE);
            mLinearLayoutEty.setVisibility(View.VISIBLE);
        } else {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            mLinearLayoutEty.setVisibility(View.GONE);
        }
    }
}
