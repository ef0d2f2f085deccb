/*
 * Shows a paged list of gift records (ApproveBean entries) in a pull-to-refresh list, and switches
 * to an empty-state message when nothing has loaded. initView binds the views, and initData wires
 * the adapter to the shared listDateLists and sends the first request; refresh and load-more both
 * go through requestData. The cursor lastId is state shared by all of them: refresh resets it to
 * 0, each successful response moves it to the last entry's id, and a value of 0 tells the response
 * handler to replace the list rather than append to it. Tapping an entry opens the comment detail
 * for its feed.
 */
package com.renvovik.student.ui.fragment.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.chat.GiftApi;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.adapter.chat.GiftListAdapter;
import com.renvovik.student.ui.bean.ApproveBean;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.util.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends MyFragment<MyActivity> implements OnLoadMoreListener,OnRefreshListener, BaseAdapter.OnItemClickListener{
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout mLinearLayoutEty;
    private TextView mTextViewEty;
    private WrapRecyclerView mWrapRecyclerView;
    private List<ApproveBean.ListDate> listDateLists;
    private GiftListAdapter giftListAdapter;
    /**
     * Paging cursor sent as the last id, where 0 asks for the first page; only onRefresh and the
     * success callback change it.
     */
    int lastId=0;
    public static GiftFragment newInstance() {
        return new GiftFragment();
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout=findViewById(R.id.rl_approve_list_refresh);
        mWrapRecyclerView=(WrapRecyclerView)findViewById(R.id.rv_approve_list_view);
        mLinearLayoutEty=(LinearLayout)findViewById(R.id.ll_fragment_view);
        mTextViewEty=(TextView)findViewById(R.id.fragment_txt);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.approve_list_fragment;
    }

    @Override
    protected void initData() {
        listDateLists=new ArrayList<>();
        mSmartRefreshLayout.setEnableRefresh(true);//开启刷新 默认开启
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        giftListAdapter=new GiftListAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWrapRecyclerView.setLayoutManager(layoutManager);
        giftListAdapter.setOnItemClickListener(this);
        mWrapRecyclerView.setAdapter(giftListAdapter);
        giftListAdapter.setData(listDateLists);
        requestData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData();
        // The footer is finished as soon as the request is queued; the response itself only
        // updates the list and, on an empty later page, the no-more-data state.
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the next request fetch the first page and makes the response
        // handler clear the list before adding.
        lastId=0;
        requestData();
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // position indexes listDateLists directly, so it assumes the adapter shows that list in
        // the same order.
        ApproveBean.ListDate itemDate = listDateLists.get(position);
        ApproveBean.Feed feed = itemDate.getFeed();
        if (feed!=null){
            int feedId = feed.getId();
            ApproveBean.UserInfo userInfo = itemDate.getUserInfo();
            if (userInfo!=null){
                int userId = userInfo.getId();
                // Builds a minimal FriendItem1Bean.ListDate carrying just the feed id and the
                // author's user id, the type CommentDetailActivity.instance accepts; entries
                // missing a feed or user info do nothing on tap.
                FriendItem1Bean.ListDate lDate = new FriendItem1Bean.ListDate();
                lDate.setId(feedId);
                FriendItem1Bean.UserInfo uf = new FriendItem1Bean.UserInfo();
                uf.setId(userId);
                lDate.setUserInfo(uf);
                CommentDetailActivity.instance(this,lDate);
            }
        }
    }
    private void requestData(){
        // Snapshot of the cursor at send time, compared in onSucceed so a response whose cursor no
        // longer matches is dropped, for example a load-more sent with lastId 31 that arrives
        // after a refresh reset it to 0.
        final int requestLastId=lastId;
        EasyHttp.get(this).api(new GiftApi().setLastId(lastId).setPageSize(20)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this){
            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                if (requestLastId!=lastId){
                    return;
                }
                try{
                    Logger.getInstance().i("onSucceed-获取成功--->"+data.getData());
                    JSONObject dataLists=data.getData();
                    if (dataLists!=null){
                        ApproveBean approveBean = JSON.parseObject(dataLists.toJSONString(),ApproveBean.class );
                        List<ApproveBean.ListDate> approveBeanList = approveBean.getList();
                        if (approveBeanList==null){
                            approveBeanList=new ArrayList<>();
                        }
                        // An empty page after the first one means the end, so load-more is
                        // switched to the no-more-data state; an empty first page just leaves the
                        // list empty.
                        if (approveBeanList==null || approveBeanList.size()==0){
                            if (lastId!=0) {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        if (lastId==0){
                            listDateLists.clear();
                        }
                        listDateLists.addAll(approveBeanList);
                        giftListAdapter.notifyDataSetChanged();
                        // Leaves lastId at the id of the page's last entry, e.g. ids 50 down to 31
                        // give 31; an empty page keeps the old cursor.
                        for (ApproveBean.ListDate list: approveBeanList){
                            lastId=list.getId();
                        }
                        // Checks the whole accumulated list, so the empty message shows only when
                        // nothing at all has loaded.
                        setEmpty(listDateLists);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->"+e.getMessage());
            }
        });
    }
    private void setEmpty(List<ApproveBean.ListDate> approveBeanList) {
        if (approveBeanList!=null && approveBeanList.size()>0){
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            mLinearLayoutEty.setVisibility(View.GONE);
        }else {
            mSmartRefreshLayout.setVisibility(View.GONE);
            mLinearLayoutEty.setVisibility(View.VISIBLE);
            mTextViewEty.setText("还没有人送您礼物，好的作品能获得哦");
        }
    }

}
