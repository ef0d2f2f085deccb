/*
 * Lists the errand orders returned by MyHelpRightApi in a pull-to-refresh RecyclerView, paging by
 * order id with a lastId cursor and pages of 20. A full page moves the cursor to its last order's
 * id and keeps the adapter's load-more on; a shorter page ends it, and a refresh resets the cursor
 * to 0 so a reply with rows replaces the list. mEntities is the adapter's own data, so each change
 * to it is followed by a notify call. Row taps open the detail screen or the chat screen by
 * status, and the delete button removes the row once the server accepts the delete.
 */
package com.renvovik.student.ui.fragment.help.me;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.help.DeletedOrderApi;
import com.renvovik.student.http.request.help.MyHelpRightApi;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.help.OrderDetailActivity;
import com.renvovik.student.ui.activity.help.OrderWithImRightActivity;
import com.renvovik.student.ui.adapter.help.OrderListAdapter;
import com.renvovik.student.ui.bean.HelpOrderInfoListBean;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NormalItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的下单
 */
public class MyHelpRightFragment extends MyFragment<HomeActivity> {

    public static MyHelpRightFragment newInstance() {
        return new MyHelpRightFragment();
    }

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private OrderListAdapter mOrderListAdapter;
    private List<OrdetailBean> mEntities = new ArrayList<>();

    /**
     * Paging cursor: 0 asks for the first page; after a full page ending with order 8120, the next
     * load-more request is sent with 8120.
     */
    private int lastId = 0;
    private int pageSize = 20;
    private View ll_empty;//无数据显示的根布局

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_child_second_help;
    }

    @Override
    protected void initView() {
        mSmartRefresh = findViewById(R.id.smartRefresh);
        // Load-more comes from the adapter's listener below, not from the refresh layout.
        mSmartRefresh.setEnableLoadMore(false);
        mRecyclerView = findViewById(R.id.recyclerView);
        ll_empty = findViewById(R.id.ll_empty);
        mSmartRefresh.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new NormalItemDecoration());

        mOrderListAdapter = new OrderListAdapter(mEntities);
        mRecyclerView.setAdapter(mOrderListAdapter);
        mOrderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mEntities directly because the adapter displays that same list.
                OrdetailBean ordetailBean = mEntities.get(position);
                switch (view.getId()) {
                    case R.id.item_content:
                        // Statuses 10, 30, 40, 70 and 80 skip the chat screen.
                        if (ordetailBean.getStatus() != 10 && ordetailBean.getStatus() != 30 && ordetailBean.getStatus() != 40 && ordetailBean.getStatus() != 70 && ordetailBean.getStatus() != 80) {
                            OrderWithImRightActivity.toNextActivity(getContext(), ordetailBean);
                        }
                        // Statuses 10, 30, 40, 70 and 80 open the order detail screen instead.
                        if (ordetailBean.getStatus() == 10 || ordetailBean.getStatus() == 30 || ordetailBean.getStatus() == 40 || ordetailBean.getStatus() == 70 || ordetailBean.getStatus() == 80) {
                            // This test is the exact complement of the one above, so each tap on a
                            // row opens exactly one screen.
                            OrderDetailActivity.instance(getContext(), ordetailBean.getOrderId(), 1);
                        }
                        break;
                    case R.id.btnDelete:
                        deletedOrder(ordetailBean, position);
                        break;
                }
            }
        });

        // 刷新监听
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting first makes the request fetch the first page and makes onSucceed
                // replace the old rows.
                lastId = 0;
                getListData();
            }
        });
        mOrderListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sent with the current cursor, so it asks for the page after the last full one.
                getListData();
            }
        }, mRecyclerView);

    }

    @Override
    protected void initData() {
        getListData();
    }

    /**
     * 我的下单
     */
    private void getListData() {

        // Captures the cursor this request carried; if a refresh sets lastId to 0 while a
        // load-more sent with 8120 is in flight, the late reply sees 8120 != 0 and is dropped
        // rather than appended to the fresh list.
        final int requestLastId = lastId;
        EasyHttp.get(this)
                .tag(this)
                .api(new MyHelpRightApi()
                        .setLastId(lastId)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> resultBean) {
                        super.onSucceed(resultBean);
                        try {
                            // Runs before the stale check, so the refresh indicator stops even for
                            // a dropped reply.
                            mSmartRefresh.finishRefresh();
                            if (requestLastId != lastId) {
                                return;
                            }
                            if (resultBean == null || resultBean.getData() == null) {
                                // A reply without data shows the empty view but keeps rows already
                                // listed.
                                ll_empty.setVisibility(View.VISIBLE);
                                return;
                            }
                            Gson gson = new Gson();
                            // The fastjson object is turned back into a JSON string so Gson can
                            // map it onto the list bean.
                            HelpOrderInfoListBean rb = gson.fromJson(resultBean.getData().toJSONString(), HelpOrderInfoListBean.class);
                            List<OrdetailBean> data = rb.getList();
                            if (data != null) {
                                Log.e("mmmmmm", "onSucceed: _________________" + data.size());
                                for (OrdetailBean ordetailBean : data) {
                                    ordetailBean.setItemType(2);
                                }
                                if (data != null) {
                                    // The stale check passed, so lastId still equals the cursor
                                    // sent; 0 marks a first page or refresh, whose rows replace
                                    // the old ones.
                                    if (lastId == 0) {
                                        mEntities.clear();
                                    }
                                    // Fewer than 20 rows, say 12, ends paging; exactly 20 keeps it
                                    // on and advances the cursor, even if the next page then comes
                                    // back empty.
                                    if (data.size() < pageSize) {
                                        mOrderListAdapter.loadMoreEnd();
                                        mOrderListAdapter.loadMoreComplete();
                                        mOrderListAdapter.setEnableLoadMore(false);
                                    } else {
                                        mOrderListAdapter.setEnableLoadMore(true);
                                        mOrderListAdapter.loadMoreComplete();
                                        lastId = data.get(data.size() - 1).getOrderId();
                                    }
                                    mEntities.addAll(data);
                                }
                                // Still inside the outer null check, so a reply whose list is null
                                // changes neither the rows nor the empty view; otherwise an empty
                                // later page keeps earlier rows visible.
                                if (mEntities.size() < 1) {
                                    ll_empty.setVisibility(View.VISIBLE);
                                } else {
                                    ll_empty.setVisibility(View.GONE);
                                }
                                mOrderListAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Parse or update errors are printed and swallowed, and the refresh
                            // indicator has already stopped.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(@NonNull Exception e) {
                        super.onFail(e);
                        mSmartRefresh.finishRefresh();
                        // Only a still-current load-more is marked failed; a failed first page or
                        // refresh just stops the refresh indicator.
                        if (requestLastId != 0 && requestLastId == lastId) {
                            mOrderListAdapter.loadMoreFail();
                        }
                    }
                });

    }

    /**
     * 删除订单
     */
    private void deletedOrder(OrdetailBean ordetailBean, int index) {
        // The user id sent is the creator's id from the tapped order's record.
        EasyHttp.post(this)
                .api(new DeletedOrderApi()
                        .setOrderId(ordetailBean.getOrderId())
                        .setUserId(ordetailBean.getCreateUserInfo().getId().intValue())
                )
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        // Removes the deleted order's row at its current position, if still listed.
                        int pos = mEntities.indexOf(ordetailBean);
                        // Searching again rather than using the tapped index keeps removal right
                        // if the list was refreshed or shortened while the request ran.
                        if (pos >= 0) {
                            mEntities.remove(pos);
                            mOrderListAdapter.notifyItemRemoved(pos);
                        }
                    }

                    @Override
                    public void onFail(@NonNull Exception e) {
                        super.onFail(e);
                        // A failed delete is only logged, and the row stays.
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });

    }

}
