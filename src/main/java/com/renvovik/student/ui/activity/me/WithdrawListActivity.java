/*
 * Shows the user's withdrawal history as a cursor-paged list. getListData asks for pageSize rows
 * after lastId, parses them with Gson and appends them to mEntities, which the adapter renders. A
 * full page moves lastId to the id of its last row, while a short or empty page ends paging. The
 * adapter's load-more callback fetches each next page, and pull-to-refresh clears the rows and the
 * cursor and starts again from 0.
 */
package com.renvovik.student.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.wallet.WithdrawHistoryApi;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;
import com.renvovik.student.ui.bean.WithDrawHistory;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NormalItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListActivity extends MyActivity implements OnRefreshListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private SameRecyclerAdapter mSameRecyclerAdapter;
    /**
     * Row list handed to the adapter when it is built; every change made here is followed by
     * notifyDataSetChanged.
     */
    private List<MultiItemEntity> mEntities = new ArrayList<>();
    private LinearLayout llEmpty;
    /**
     * Paging cursor: 0 means the first page. After each full page it holds the id of that page's
     * last row, so 20 rows ending with id 87 set it to 87 for the next request.
     */
    private int lastId = 0;
    /**
     * Sent as the page size, and also the threshold that ends paging: a page of 7 rows means there
     * is nothing more to load.
     */
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draw_list;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        llEmpty = findViewById(R.id.ll_empty);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The refresh layout handles only pull-to-refresh; paging at the bottom is driven by the
        // adapter's load-more listener below.
        swipeRefreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new NormalItemDecoration());
        mSameRecyclerAdapter = new SameRecyclerAdapter(mEntities);
        recyclerView.setAdapter(mSameRecyclerAdapter);
        mSameRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getListData();

            }
        }, recyclerView);


    }

    public static void toNextActivity(Context context) {
        Intent intent = new Intent(context, WithdrawListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The first load runs with lastId 0.
        getListData();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh drops the loaded rows, resets the cursor and turns load-more back on
        // before it reloads.
        mEntities.clear();
        mSameRecyclerAdapter.notifyDataSetChanged();
        lastId = 0;
        // Turned back on because a short page may have disabled it.
        mSameRecyclerAdapter.setEnableLoadMore(true);
        getListData();
    }

    /**
     * Shared by the first load, load-more and refresh; what the response does depends on lastId at
     * the moment it arrives.
     */
    private void getListData() {
        EasyHttp.get(this)
                .api(new WithdrawHistoryApi().setLastId(lastId).setPageSize(pageSize))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        // Stops the refresh spinner on every success, whichever path started the
                        // request.
                        swipeRefreshLayout.finishRefresh();
                        Logger.getInstance().i("onSucceed---->" + data.getData());
                        // The fastjson payload is serialised back to text and read by Gson into
                        // WithDrawHistory.
                        WithDrawHistory friendBean = new Gson().fromJson(data.getData().toJSONString(), WithDrawHistory.class);
                        List<WithDrawHistory.ListBean> list = friendBean.getList();
                        // An empty result shows the empty view only on the first page. Later empty
                        // pages end loading more.
                        if (list == null || list.size() == 0) {
                            if (lastId == 0) {
                                llEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mSameRecyclerAdapter.loadMoreEnd();
                            }
                            return;
                        }
                        // 不足一页说明已经没有更多数据
                        if (list.size() < pageSize) {
                            mSameRecyclerAdapter.loadMoreComplete();
                            mSameRecyclerAdapter.loadMoreEnd();
                            mSameRecyclerAdapter.setEnableLoadMore(false);
                        } else {
                            // Only a full page advances the cursor, so after a short page the
                            // cursor stays where it was.
                            lastId = list.get(list.size() - 1).getId();

                        }
                        // Checked after the cursor may have moved, so it is still 0 only for a
                        // short first page, whose rows replace the list. A full first page and
                        // every later page take the other branch and only mark loading complete.
                        if (lastId == 0) {
                            mEntities.clear();
                        } else {
                            if (mSameRecyclerAdapter != null) {
                                mSameRecyclerAdapter.loadMoreComplete();
                            }
                        }
                        mEntities.addAll(list);
                        // Hides the empty view once rows exist, including when an earlier empty
                        // result had shown it.
                        if (mEntities.size() < 1) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                        mSameRecyclerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        swipeRefreshLayout.finishRefresh();
                        // Reports the failure to the load-more footer; lastId is untouched, so a
                        // retry asks for the same page.
                        mSameRecyclerAdapter.loadMoreFail();

                    }
                });
    }
}
