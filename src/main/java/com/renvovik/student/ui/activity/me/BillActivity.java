/*
 * Lists the user's bill records page by page with a cursor: each request sends the id of the last
 * loaded record (lastID, 0 for the first page) and a page size of 20. initData loads the first
 * page, the adapter's load-more listener asks for the next one, and pull-to-refresh clears
 * mEntities, resets the cursor and starts over. All three paths share getBillList, whose callback
 * appends to mEntities, moves the cursor, ends paging on a short or empty page and toggles the
 * empty view.
 */
package com.renvovik.student.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.wallet.BillListApi;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;
import com.renvovik.student.ui.bean.BillListBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NormalItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends MyActivity implements OnRefreshListener {


    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private View ll_empty;
    private SameRecyclerAdapter mSameRecyclerAdapter;
    private List<MultiItemEntity> mEntities = new ArrayList<>();
    private SmartRefreshLayout smartRefresh;
    /**
     * Cursor sent as lastId: 0 means the first page; after a full page it becomes the id of that
     * page's last item.
     */
    private int lastID = 0;
    /**
     * A page shorter than this is taken as the last one.
     */
    private int pageSize = 20;



    public static void toNextActivity(Context context) {
        Intent intent = new Intent(context, BillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        recyclerView = findViewById(R.id.recyclerView);
        ll_empty = findViewById(R.id.ll_empty);
        smartRefresh = findViewById(R.id.smartRefresh);

        // Pull-up loading on the refresh layout is off; paging is driven by the adapter's
        // load-more listener instead.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new NormalItemDecoration());

        mSameRecyclerAdapter = new SameRecyclerAdapter(mEntities);
        recyclerView.setAdapter(mSameRecyclerAdapter);

        // Fires when the list reaches its end while load-more is enabled, and requests the page
        // after the current lastID.
        mSameRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getBillList();

            }
        },recyclerView);


    }

    @Override
    protected void initData() {

          getBillList();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Clear the shared list, reset the cursor and turn load-more back on so the refresh
        // starts again from the first page.
        mEntities.clear();
        mSameRecyclerAdapter.notifyDataSetChanged();

        lastID = 0;
        mSameRecyclerAdapter.setEnableLoadMore(true);
        getBillList();

    }

    //账单列表
    private void getBillList() {
        EasyHttp.get(this)
                .api(new BillListApi()
                        .setLastId(lastID)
                        .setPageSize(pageSize))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this){
                    @Override
                    public void onSucceed(HttpData<JSONObject>  data) {
                        super.onSucceed(data);
                        smartRefresh.finishRefresh();

                        Logger.getInstance().i("onSucceed---->"+data.getData());


                        Gson gson = new Gson();
                        // The fastjson payload is turned back into a JSON string and parsed by
                        // Gson into BillListBean.
                        BillListBean  billListInfoBean = gson.fromJson(data.getData().toJSONString(), BillListBean.class);

                        List<BillListBean.ListBean> listBeans = billListInfoBean.getList();

                        // Empty or missing list: on the first page (lastID 0) the empty view is
                        // shown; in every case load-more is marked finished and nothing is added.
                        if (listBeans==null ||listBeans.size()==0){
                            if (lastID==0){
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                            mSameRecyclerAdapter.loadMoreEnd();
                            return;
                        }

                        // Example with pageSize 20: a page of 7 ends and disables load-more and
                        // leaves lastID as it was, while a page of 20 whose last id is 57 sets
                        // lastID to 57 so the next request continues after it.
                        if (listBeans.size()<pageSize){
                            mSameRecyclerAdapter.loadMoreComplete();
                            mSameRecyclerAdapter.loadMoreEnd();
                            mSameRecyclerAdapter.setEnableLoadMore(false);
                        }else {
                            lastID = listBeans.get(listBeans.size()-1).getId();
                        }
                        // lastID is still 0 here only when the first page was short, so the list
                        // is cleared before adding; otherwise the pending load-more state is
                        // completed. A full first page has already moved lastID, which is why
                        // onRefresh clears mEntities itself.
                        if(lastID == 0){
                            mEntities.clear();
                        }else if(mSameRecyclerAdapter != null) {
                            mSameRecyclerAdapter.loadMoreComplete();
                        }

                        mEntities.addAll(listBeans);

                        // The empty view follows the combined list, so it hides as soon as any
                        // page has items.
                        if (mEntities.size() < 1){
                            ll_empty.setVisibility(View.VISIBLE);
                        }else {
                            ll_empty.setVisibility(View.GONE);
                        }


                        // A full notify redraws the whole list rather than just the appended
                        // range.
                        mSameRecyclerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        smartRefresh.finishRefresh();
                        mSameRecyclerAdapter.loadMoreFail();
                    }
                });

    }



}
