/*
 * Shows a paged list of vouchers from which the user checks one, then reports the choice to the
 * caller through `EventBus`. `requestData` pages by the id of the last loaded item: refresh resets
 * that cursor to 0 and reloads, while load-more continues from it. Item clicks toggle a voucher
 * and uncheck the previously clicked one, and `setDjqData` mirrors the checked amount in the
 * bottom text. Leaving via the button or back runs `sendCheck`, which posts either the chosen
 * voucher or one with id -1, and refuses a voucher worth more than `account`.
 */
package com.renvovik.student.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.help.DaiJQApi;
import com.renvovik.student.ui.adapter.help.DaiJQListAdapter;
import com.renvovik.student.ui.bean.DaiJQBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NumberFormat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DaiJQActivity extends MyActivity implements OnLoadMoreListener, BaseAdapter.OnItemClickListener, OnRefreshListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private WrapRecyclerView mWrapRecyclerView;
    private DaiJQListAdapter daiJQListAdapter;
    /**
     * The amount passed by the caller; -1 means missing and closes the screen, and -100 hides the
     * voucher bar.
     */
    private int account;
    private List<DaiJQBean.DataPayDJQ> listDateLists;
    private LinearLayout mLinearLayoutTxt;
    /**
     * Also the threshold for detecting the last page: a reply with fewer items ends load-more.
     */
    private int pageSize = 20;
    /**
     * Paging cursor: 0 means the first page, otherwise the id of the last item loaded.
     */
    private int lastId;
    private LinearLayout mLinearLayoutDJQ;
    private TextView mTextViewDYQ,mTextViewSure;
    /**
     * Captured once so `setDjqData` can restore the initial text when nothing is checked.
     */
    private CharSequence mDyqDefaultText;

    public static void toNextActivity(Context context, int account) {
        Intent intent = new Intent(context, DaiJQActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dai_j_q_view;
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout = findViewById(R.id.rl_approve_list_refresh);
        mWrapRecyclerView = findViewById(R.id.rv_approve_list_view);
        mLinearLayoutTxt = findViewById(R.id.ll_fragment_view);
        mLinearLayoutDJQ = findViewById(R.id.ll_djq_view);
        mTextViewDYQ = findViewById(R.id.tv_select_number);
        mDyqDefaultText = mTextViewDYQ.getText();
        mTextViewSure = findViewById(R.id.btn_send_Message);
        mTextViewSure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        account = intent.getIntExtra("account", -1);
        // `finish` only schedules closing, so the setup below still runs.
        if (account == -1) {
            finish();
        } else {
            if (account == -100){
                mLinearLayoutDJQ.setVisibility(View.GONE);
            }

        }
        // The adapter is handed this same list object, so later `clear` and `addAll` calls only
        // need `notifyDataSetChanged`.
        listDateLists = new ArrayList<>();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        daiJQListAdapter = new DaiJQListAdapter(getActivity());
        LinearLayoutManager localGridLayoutManager = new LinearLayoutManager(getActivity());
        localGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mWrapRecyclerView.setLayoutManager(localGridLayoutManager);
        daiJQListAdapter.setOnItemClickListener(this);
        mWrapRecyclerView.setAdapter(daiJQListAdapter);
        daiJQListAdapter.setData(listDateLists);
        requestData();
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_send_Message:
                sendCheck();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close; it delivers the current choice the same way the button does.
        sendCheck();
    }

    private void sendCheck(){
        int amount = 0;
        int position = -1;
        // If several items are checked, the last one in list order wins.
        for (int i = 0 ; i < listDateLists.size();i++){
            DaiJQBean.DataPayDJQ dataPayDJQ = listDateLists.get(i);
            if (dataPayDJQ.isChecked()){
                amount = dataPayDJQ.getAmount();
                position = i;
            }
        }
        // With no voucher checked, a placeholder with id -1 tells the receiver that no voucher was
        // chosen.
        if (position == -1){
            DaiJQBean.DataPayDJQ dataPayDJQ = new DaiJQBean.DataPayDJQ();
            dataPayDJQ.setId(-1);
            EventBus.getDefault().post(dataPayDJQ);
            finish();
        } else {
            // A voucher worth more than the amount keeps the screen open; for example, account 50
            // with a voucher of 80 only shows the toast.
            if (account < amount){
                toast("不满足使用低用金");
            } else {
                EventBus.getDefault().post(listDateLists.get(position));
                finish();
            }
        }

    }

    /**
     * 代金券 list
     */
    private void requestData() {
        // Snapshot of the cursor this request was made with, compared when the reply arrives.
        final int requestLastId = lastId;
        EasyHttp.get(this)
                .tag(this)
                .api(new DaiJQApi()
                        .setLastId(lastId)
                        .setPageSize(pageSize)
                )
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        // A reply for a cursor that has moved on since the request is dropped.
                        if (requestLastId != lastId) {
                            return;
                        }
                        try {
                            Logger.getInstance().i("requestData 代金券 - onSucceed---->" + result.getData());
                            DaiJQBean programmesBean = new Gson().fromJson(result.getData().toJSONString(), DaiJQBean.class);
                            Logger.getInstance().i("onSucceed---->" + (programmesBean.getList() == null ? 0 : programmesBean.getList().size()));
                            List<DaiJQBean.DataPayDJQ> list = programmesBean.getList();
                            Logger.getInstance().d("list----->" + (list == null ? 0 : list.size()));
                            if (list == null || list.isEmpty()) {
                                // An empty first page swaps the list for the empty-state view; an
                                // empty later page keeps the list shown.
                                if (lastId == 0) {
                                    mLinearLayoutTxt.setVisibility(View.VISIBLE);
                                    mSmartRefreshLayout.setVisibility(View.GONE);
                                    mLinearLayoutDJQ.setVisibility(View.GONE);
                                } else {
                                    mLinearLayoutTxt.setVisibility(View.GONE);
                                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                                    mLinearLayoutDJQ.setVisibility(View.VISIBLE);
                                }
                            } else {

                                // A page shorter than pageSize marks the end of the list, so
                                // load-more stops there.
                                if (list.size() < pageSize) {
                                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                // A first-page reply replaces the old rows, so refreshing does not
                                // duplicate items.
                                if (lastId == 0) {
                                    listDateLists.clear();
                                }

                                listDateLists.addAll(list);

                                // Leaves the cursor at the last item's id; for a page with ids
                                // 11..30 the next request sends lastId 30.
                                for (DaiJQBean.DataPayDJQ dayQuan : list) {
                                    lastId = dayQuan.getId();
                                }

                            }
                            daiJQListAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        e.printStackTrace();
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Continues from the current cursor; the loading indicator is closed right away rather
        // than in the callback.
        requestData();
        mSmartRefreshLayout.finishLoadMore();
    }

    /**
     * Index of the last clicked item, used to uncheck it when another one is clicked.
     */
    private int mPosition = 0;

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Toggles the clicked item, so clicking a checked voucher unchecks it.
        DaiJQBean.DataPayDJQ dataPayDJQ = listDateLists.get(position);
        if (dataPayDJQ.isChecked()) {
            dataPayDJQ.setChecked(false);
        } else {
            dataPayDJQ.setChecked(true);
        }
        // Clicking item 2 and then item 5 checks 5 and unchecks 2; clicking 5 again only toggles 5
        // off. The size check skips an index left over from a longer list.
        if (mPosition != position && mPosition < listDateLists.size()) {
            DaiJQBean.DataPayDJQ dataPayDJQ2 = listDateLists.get(mPosition);
            dataPayDJQ2.setChecked(false);
        }
        mPosition = position;
        daiJQListAdapter.notifyDataSetChanged();
        setDjqData();

    }

    /**
     * 当前选中的代金券
     */
    private void setDjqData() {
        // The text shows the checked amount; with nothing checked, the initial text returns.
        mTextViewDYQ.setText(mDyqDefaultText);
        // If more than one item is checked, the last one's amount stays displayed.
        for (DaiJQBean.DataPayDJQ dataPayDJQ : listDateLists) {
            if (dataPayDJQ.isChecked()) {
                int amount = dataPayDJQ.getAmount();
                mTextViewDYQ.setText("抵用金优惠券¥" + NumberFormat.moneyForY(amount));
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the next reply be treated as a first page that replaces the
        // list.
        lastId = 0;
        // Re-enables load-more after an earlier short page called `finishLoadMoreWithNoMoreData`.
        mSmartRefreshLayout.setNoMoreData(false);
        requestData();
        mSmartRefreshLayout.finishRefresh();
    }
}
