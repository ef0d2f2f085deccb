/*
 * Shows one paged feed of posts in a RecyclerView inside a pull-to-refresh layout, and autoplays
 * videos in visible rows muted and looping. initData maps the raw tab value to the server's type,
 * filter and order, fills the list from a cached first page, then requests fresh data; refresh,
 * load-more and resume all go through requestData with the lastId cursor. The like and collect
 * buttons post to or delete from the server and change the row's flag and counter only on success,
 * and results from the detail screen overwrite the counts of the clicked row. Scrolling pauses GSY
 * playback that leaves the screen and, once scrolling stops, starts the VideoView in visible video
 * rows; pause, detach and destroy release the player, and destroy also shuts down its caching
 * proxy.
 */
package com.renvovik.student.ui.fragment.friend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.approve.CollectApi;
import com.renvovik.student.http.request.approve.DianZhanApi;
import com.renvovik.student.http.request.student.FriendHomeItemApi;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.adapter.FriendItem1Adapter;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.UserAllAuth;
import com.renvovik.student.ui.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * The fragment is its own refresh, load-more and item-click listener, so those events arrive at
 * onRefresh, onLoadMore and onItemClick below.
 */
public class FriendItem1Fragment extends MyFragment<MyActivity> implements  OnLoadMoreListener, BaseAdapter.OnItemClickListener, OnRefreshListener{

    private WrapRecyclerView mWrapRecyclerViewSous;
    private SmartRefreshLayout mSmartRefreshLayoutSous;
    private LinearLayout mLinearLayoutView;
    private TextView mTextViewTitle,mTextViewTxt;
    private FriendItem1Adapter friendItem1Adapter;
    /**
     * The list handed to the adapter in initData; requestData, the like and collect callbacks and
     * onActivityResult change it in place and then notify the adapter, and clicks use adapter
     * positions as indexes into it.
     */
    private List<FriendItem1Bean.ListDate> friendItem1BeanList = new ArrayList<>();
    /**
     * Paging cursor sent with each request: 0 asks for the first page, any other value is the id
     * of the last loaded item.
     */
    private int lastId = 0;
    boolean scrollState = false;
    // 列表类型
    private int type = 0;
    // 列表筛选类型
    private int filter = 0;
    // 列表排序类型
    private int order = 0;

    LinearLayoutManager linearLayoutManager;

    /**
     * Stores the raw tab value under the "type" argument key; initData reads it back and turns
     * values 5 to 8 into a server type plus a filter or order.
     */
    public static FriendItem1Fragment newInstance(int type){
        FriendItem1Fragment friendFragment = new FriendItem1Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        friendFragment.setArguments(bundle);
        return friendFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.friend_item1_view;
    }

    @Override
    protected void initView() {
        // Binds the list, the refresh layout and the empty-state panel with its two texts;
        // initData and setEmpty use these, so this must run first.
        mWrapRecyclerViewSous = findViewById(R.id.rv_friend_item1_list);
        mSmartRefreshLayoutSous = findViewById(R.id.rl_friend_item1_refresh);
        mLinearLayoutView = findViewById(R.id.ll_fragment_view);
        mTextViewTitle = findViewById(R.id.fragment_title);
        mTextViewTxt = findViewById(R.id.fragment_txt);
    }



    @Override
    protected void initData() {
        type = getArguments().getInt("type");
        // The raw value is kept because type is overwritten below, and setEmpty needs the raw
        // value to choose its empty-state text.
        mTypes = type;
        // Mapping: 5 gives type 2 with order 1, 6 gives type 2 with order 0, 7 gives type 3 with
        // filter 0, 8 gives type 3 with filter 1; any other value is sent unchanged with filter
        // and order both 0.
        if(type == 5){
            type = 2;
            order = 1;
        }else if(type == 6){
            type = 2;
            order = 0;
        }else if(type == 7){
            type = 3;
            filter = 0;
        }else if(type == 8){
            type = 3;
            filter = 1;
        }else{
            order = 0;
            filter = 0;
        }
        // The field list outlives the view, so rows left from an earlier view are dropped before
        // the cached page is added.
        friendItem1BeanList.clear();
        mSmartRefreshLayoutSous.setEnableRefresh(true);
        mSmartRefreshLayoutSous.setOnLoadMoreListener(this);
        mSmartRefreshLayoutSous.setOnRefreshListener(this);
        friendItem1Adapter = new FriendItem1Adapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mWrapRecyclerViewSous.setLayoutManager(linearLayoutManager);
        friendItem1Adapter.setOnItemClickListener(this);
        // Rows are recycled as they scroll away, so a row leaving the window that still hosts the
        // playing VideoView has to give it up.
        mWrapRecyclerViewSous.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // startPlay inserts the VideoView at index 0 of player_container, so that child
                // shows whether this row is the one playing; a full-screen player keeps running
                // even when its row scrolls away.
                FrameLayout playerContainer = view.findViewById(R.id.player_container);
                View v = playerContainer.getChildAt(0);
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }
        });

        // The like button toggles: the row's approved flag picks between the delete and the post
        // request, and the flag itself only changes once the server answers.
        friendItem1Adapter.setOnChildClickListener(R.id.v_dianzan, new BaseAdapter.OnChildClickListener() {

            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                if(friendItem1BeanList.get(position).getApproved()){
                    cancleDianZhan(position);
                }else{
                    dianZhan(position);
                }
            }
        });

        // Same toggle for collecting, driven by the row's collected flag.
        friendItem1Adapter.setOnChildClickListener(R.id.v_collect, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                if(friendItem1BeanList.get(position).getCollected()){
                    cancleShouChang(position);
                }else{
                    shouChang(position);
                }
            }
        });
        mWrapRecyclerViewSous.setAdapter(friendItem1Adapter);
        // lastId is still 0 here, so the key names the cached first page that requestData writes;
        // for raw type 5 the key is friend_Info_2_0_0_1. Showing it lets rows appear before the
        // network answers.
        String friendInfoItem1Json = CacheDateEngine.getInstance().get("friend_Info_"  + type + "_" + lastId + "_" + filter + "_" + order);
        if (!TextUtils.isEmpty(friendInfoItem1Json)) {
            // 先用缓存数据填充列表
            Logger.getInstance().i("frInfo------->" + friendInfoItem1Json);
            try {
                Gson gson = new Gson();
                FriendItem1Bean friendItem1BeanGson = gson.fromJson(friendInfoItem1Json, FriendItem1Bean.class);
                Logger.getInstance().i("listDates------->" + friendItem1BeanGson.getList().size());
                // A parse error or a missing list is caught below and only leaves the list empty
                // until the request returns.
                if(friendItem1BeanGson != null && friendItem1BeanGson.getList().size()>0)friendItem1BeanList.addAll(friendItem1BeanGson.getList());

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        //设置数据
        friendItem1Adapter.setData(friendItem1BeanList);


        // Shared state: onScrolled records the visible range and count, and autoPlayVideo reads
        // visibleCount from the latest onScrolled call once scrolling comes to rest.
        mWrapRecyclerViewSous.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem,lastVisibleItem,visibleCount;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.getInstance().i("newState------>" + newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The RecyclerView is not currently scrolling.
                        scrollState = false;
                        autoPlayVideo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        scrollState = true;
                        // The RecyclerView is currently being dragged by outside input such as user touch input.
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // The RecyclerView is currently animating to a final position while not under
                        scrollState = true;
                        // outside control.
                        break;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: rows 3 to 5 on screen give visibleCount 3.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //总共可见视频
                visibleCount = lastVisibleItem-firstVisibleItem + 1;
                // A negative play position means GSY is playing nothing; only a player tagged
                // "FriendItem1Adapter" whose position lies outside the visible range is paused.
                if(GSYVideoManager.instance().getPlayPosition()>=0 ){
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals("FriendItem1Adapter")
                            && (position < firstVisibleItem || position > lastVisibleItem)) {

                        //当前播放的视频滑出屏幕时暂停播放
                        GSYVideoManager.onPause();

                    }
                }
            }

            // Walks child indexes 0 to visibleCount-1 of the layout manager, not adapter
            // positions, and gets each row's adapter position from the ViewHolder kept in the
            // child's tag.
            private void autoPlayVideo(RecyclerView recyclerView){
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                for (int i = 0; i< visibleCount; i++){
                    if (layoutManager != null && layoutManager.getChildAt(i) != null) {

                        View itemView = layoutManager.getChildAt(i);
                        // 视频容器
                        if (itemView.findViewById(R.id.video_item_player) != null){
                            // 可见的视频条目都会开始播放
                            View mChildAt = recyclerView.getChildAt(i);

                            if(mChildAt == null)continue;
                            FriendItem1Adapter.ViewHolder holder = (FriendItem1Adapter.ViewHolder) mChildAt.getTag();
                            Rect rect = new Rect();
                            holder.mPlayerContainer.getLocalVisibleRect(rect);
                            int newPlayPos = holder.mPlayerContainer.getHeight();
                            // Full visibility means the container's visible rect starts at 0 and
                            // ends at its height, but both branches start playback, so partly
                            // shown rows play too. Each startPlay on another position releases the
                            // current player, so when several video rows are visible the later one
                            // in this loop takes over.
                            if(rect!=null && newPlayPos!=0 && rect.top == 0 && rect.bottom == newPlayPos){
                                //startPlay里面会判断是否已经在播放该位置
                                startPlay(holder.mPosition);
                            }else{

                                //头和尾都有可能没有完全显示
                                startPlay(holder.mPosition);

                            }
                        }
                    }
                }
            }
        });

        // The first network load runs after the cached page is shown; its reply replaces the list
        // because lastId is 0.
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the reply replace the list and rewrite the cache.
        lastId = 0;
        requestData();
        // finishRefresh runs right away rather than when the request returns, so the spinner
        // closes before new data arrives.
        mSmartRefreshLayoutSous.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if(friendItem1BeanList.size()>0){
            // Example: if the last loaded item has id 123, the next request asks for up to 10
            // items after cursor 123; an empty list falls back to a first-page request.
            lastId = friendItem1BeanList.get(friendItem1BeanList.size() - 1).getId();
            Logger.getInstance().i("--" + lastId);
        }else{
            lastId = 0;
        }
        requestData();
        // As in onRefresh, the footer closes at once; requestData later calls
        // finishLoadMoreWithNoMoreData if the page comes back empty.
        mSmartRefreshLayoutSous.finishLoadMore();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int mCurrentPosition) {
        // Kept so onActivityResult can apply the detail screen's counts to this same row.
        this.mCurrentPosition = mCurrentPosition;
        CommentDetailActivity.instance(this, friendItem1BeanList.get(mCurrentPosition));
    }

    private void requestData(){
        // The cursor is copied because onRefresh, onLoadMore and onResume change lastId while a
        // request is in flight, and the reply must be merged by the cursor it was sent with.
        // Example: a load-more sent with 123 still appends even if onResume has since reset lastId
        // to 0.
        final int requestLastId = lastId;
        // Asks for pages of 10 items using the mapped type, filter and order, not the raw tab
        // value.
        EasyHttp.get(this).api(new FriendHomeItemApi().setType(type).setLastId(lastId).setPageSize(10).setFilter(filter).setOrder(order)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try{
                    Logger.getInstance().i("onSucceed---->" + result);
                    JSONObject jsonObject = result.getData();
                    if(jsonObject!=null){
                        FriendItem1Bean friendItem1Bean = JSON.parseObject(jsonObject.toJSONString(),FriendItem1Bean.class);
                        List<FriendItem1Bean.ListDate> listDates = friendItem1Bean.getList();
                        Logger.getInstance().i("listDates------>" + listDates.size());
                        // The cursor is the one this request was sent with. 0 means a first page,
                        // which replaces the whole list and rewrites the cache; any other value
                        // appends, and an empty page tells the refresh layout there is nothing
                        // more to load.
                        if(requestLastId == 0){
                            friendItem1BeanList.clear();
                            // Only first pages are written, under the same key shape initData
                            // reads, so the cache holds the latest first page received for this
                            // type, filter and order.
                            CacheDateEngine.getInstance().save("friend_Info_"  + type + "_"  + requestLastId + "_"  + filter + "_"  + order,JSON.toJSONString(friendItem1Bean));
                        }else{
                            if(listDates == null || listDates.size() == 0){
                                mSmartRefreshLayoutSous.finishLoadMoreWithNoMoreData();
                            }
                        }
                        friendItem1BeanList.addAll(listDates);
                        // Passes the raw tab value, not the mapped type, so the empty-state text
                        // matches the tab.
                        setEmpty(friendItem1BeanList,mTypes);
                        friendItem1Adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Failures are only logged; the list and the adapter are left as they were.
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    /**
     * Switches between the list and the empty-state panel; the parameter is the raw tab value from
     * mTypes and shadows the type field. Example: an empty list shows the school message for 5 or
     * 6, the follow message for 7, the mutual-follow message for 8 and the no-posts message for
     * any other value.
     */
    private void setEmpty(List<FriendItem1Bean.ListDate> list, int type) {
        if(list !=null && list.size()>0){
            mSmartRefreshLayoutSous.setVisibility(View.VISIBLE);
            mLinearLayoutView.setVisibility(View.GONE);
        }else{
            mSmartRefreshLayoutSous.setVisibility(View.GONE);
            mLinearLayoutView.setVisibility(View.VISIBLE);
            String textTitle = "还没有本校的动态";
            String textTxt = "您可以抢个沙发";
            if(type == 5 || type == 6){
                textTitle = "还没有本校的动态";
                textTxt = "您可以抢个沙发";
            }else if(type == 7){
                textTitle = "还没有关注的人呢";
                textTxt = "关注后，可以在这里看到对方的最新动态";
            }else if(type == 8){
                textTitle = "还没有互相关注的人呢";
                textTxt = "相互关注后，可以在这里看到对方的最新动态";
            }else{
                textTitle = "暂无发表的动态";
                textTxt = "您可以抢个沙发";
            }

            mTextViewTitle.setText(textTitle);
            mTextViewTxt.setText(textTxt);
        }
    }

    /**
     * Posts a collect for the row's feed id; on success it sets collected, adds 1 to the collect
     * counter and redraws only that row. The row object and position are captured at click time
     * and used when the reply arrives.
     */
    private void shouChang(int position){
        FriendItem1Bean.ListDate listDates = friendItem1BeanList.get(position);
        EasyHttp.post(this).api(new CollectApi().setFeedId(listDates.getId())).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try{
                    Logger.getInstance().i("onSucceed---->" + result);
                    listDates.setCollected(true);
                    int collect = listDates.getCount().getCollect();
                    listDates.getCount().setCollect(collect + 1);
                    friendItem1Adapter.notifyItemChanged(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Unlike cancleShouChang, a failure is passed to UserAllAuth with the activity
                // instead of to the base callback.
                UserAllAuth.getInstance().exceptionIntentAuth(e, getActivity());
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    /**
     * DELETE counterpart of shouChang on the same API: clears collected and lowers the counter by
     * 1, so 5 becomes 4.
     */
    private void cancleShouChang(int position){
        FriendItem1Bean.ListDate listDates = friendItem1BeanList.get(position);
        EasyHttp.delete(this).api(new CollectApi().setFeedId(listDates.getId())).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try{
                    Logger.getInstance().i("onSucceed---->" + result);
                    listDates.setCollected(false);
                    int collect = listDates.getCount().getCollect();
                    listDates.getCount().setCollect(collect - 1);
                    friendItem1Adapter.notifyItemChanged(position);
                }catch (Exception e){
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

    /**
     * Likes the row with resource type 0; success sets approved and raises the approve count by 1,
     * so 7 becomes 8.
     */
    private void dianZhan(int position){
        FriendItem1Bean.ListDate listDates = friendItem1BeanList.get(position);
        EasyHttp.post(this).api(new DianZhanApi().setResourceId(listDates.getId()).setType(0)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try{
                    Logger.getInstance().i("onSucceed---->" + result);
                    listDates.setApproved(true);
                    int approve = listDates.getCount().getApprove();
                    listDates.getCount().setApprove(approve + 1);
                    friendItem1Adapter.notifyItemChanged(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Same failure routing as shouChang: the exception goes to UserAllAuth rather than
                // to the base class.
                UserAllAuth.getInstance().exceptionIntentAuth(e, getActivity());
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    /**
     * DELETE counterpart of dianZhan: clears approved and lowers the approve count by 1.
     */
    private void cancleDianZhan(int position){
        FriendItem1Bean.ListDate listDates = friendItem1BeanList.get(position);
        EasyHttp.delete(this).api(new DianZhanApi().setResourceId(listDates.getId()).setType(0)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try{
                    Logger.getInstance().i("onSucceed---->" + result);
                    listDates.setApproved(false);
                    int approve = listDates.getCount().getApprove();
                    listDates.getCount().setApprove(approve - 1);
                    friendItem1Adapter.notifyItemChanged(position);
                }catch (Exception e){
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
    public void onDestroyView() {
        super.onDestroyView();
        // Releases every GSY player and shuts down the caching proxy; newProxy builds a fresh one
        // if startPlay runs again.
        GSYVideoManager.releaseAllVideos();
        if (mProxy != null) {
            mProxy.shutdown();
            mProxy = null;
        }
    }

    public boolean onBackPressed() {
        // Returns true when GSY handled the back press by leaving window full screen; otherwise it
        // releases the list VideoView and returns false so the caller can carry on.
        if (GSYVideoManager.backFromWindowFull(getActivity())) {
            return true;
        }
        if (mVideoView != null) {
            mVideoView.release();
        }
        return false;
    }
    @Override
    public void onPause() {
        super.onPause();
        //暂停播放并释放播放器
        GSYVideoManager.onPause();
        // releaseVideoView copies mCurPos into mLastPos, which onResume uses to restart the same
        // row.
        releaseVideoView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // resume works on the rows laid out now, before the reload below replaces the list.
        GSYVideoManager.onResume();
        //恢复上次播放的状态
        resume();
        // This reloads the first page, which replaces the list, so later pages can load again.
        lastId = 0;
        // Clears the no-more-data state that an empty load-more page set, so the footer can load
        // again.
        mSmartRefreshLayoutSous.setNoMoreData(false);
        requestData();
    }

    /**
     * Adapter position of the last clicked row, set in onItemClick.
     */
    private int mCurrentPosition;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: ________1________" + requestCode);
        Log.e("TAG", "onActivityResult: ________2________" + resultCode);
        // Only OK results are applied; among those, request code 1 is the only one handled and any
        // other code throws IllegalStateException.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    FriendItem1Bean.ListDate listDates = friendItem1BeanList.get(mCurrentPosition);
                    int approve = listDates.getCount().getApprove();
                    int collect = listDates.getCount().getCollect();
                    int gift = listDates.getCount().getGift();
                    int comment = listDates.getCount().getComment();
                    int followStatus = listDates.getFollowStatus();
                    // Each extra defaults to the row's current value, so a missing key leaves that
                    // count unchanged.
                    int resultCode1 = data.getIntExtra("approve", approve);
                    int resultCode2 = data.getIntExtra("collect", collect);
                    int resultCode3 = data.getIntExtra("gift", gift);
                    int resultCode4 = data.getIntExtra("comment", comment);
                    int followStatus1 = data.getIntExtra("followStatus", followStatus);
                    listDates.getCount().setApprove(resultCode1);
                    listDates.getCount().setCollect(resultCode2);
                    listDates.getCount().setGift(resultCode3);
                    listDates.getCount().setComment(resultCode4);
                    listDates.setFollowStatus(followStatus1);
                    // The flag follows the direction of change: an approve count of 4 returned as
                    // 5 sets approved, 5 returned as 4 clears it, and an equal count keeps the
                    // flag. Collect works the same way below.
                    if(approve > resultCode1){
                        listDates.setApproved(false);
                    }else if(approve < resultCode1){
                        listDates.setApproved(true);
                    }

                    if(collect > resultCode2){
                        listDates.setCollected(false);
                    }else if(collect < resultCode2){
                        listDates.setCollected(true);
                    }

                    friendItem1Adapter.notifyItemChanged(mCurrentPosition);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + requestCode);
            }
        }
    }

    public void onDoubleClick() {
        // Only scrolls when there are rows, passing position 0 as the target.
        if(friendItem1BeanList!=null && friendItem1BeanList.size()>0){
            // 处理双击主页动作：回到列表顶部
            int count = 0;
            MoveToPosition(linearLayoutManager, mWrapRecyclerViewSous, count);
        }
    }

    /**
     * Picks a scroll by where target n lies against the visible range. Above the first visible row
     * or below the last, scrollToPosition is used. Inside the range, the child at index n -
     * firstItem is scrolled by its top offset so it lands at the top edge; firstItem 7, lastItem 9
     * and n 8 use child index 1. The 0 from onDoubleClick takes the first case whenever a row is
     * visible.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);

        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }


    /**
     * Raw tab value from the arguments, before initData remaps type; setEmpty uses it.
     */
    private int mTypes;
    private StandardVideoController mController;
    private VideoView mVideoView;
    private ErrorView mErrorView;
    private CompleteView mCompleteView;
    private TitleView mTitleView;
    //当前播放位置
    protected int mCurPos = -1;
    //上次播放位置,用于页面切回来之后恢复播放
    protected int mLastPos = mCurPos;

    /**
     * Moves the row's VideoView into playback for an adapter position. It returns at once if that
     * position already plays, otherwise releases the current player first so only one plays. A row
     * without video info, or one not laid out so that findViewByPosition gives null, is skipped.
     * mCurPos and mLastPos both start at -1, since mLastPos is initialized from mCurPos.
     */
    protected void startPlay(int position) {
        if (mCurPos == position){
            return;
        }
        if(mCurPos != -1){
            releaseVideoView();
        }
        FriendItem1Bean.VideoInfo videoBean = friendItem1BeanList.get(position).getVideoInfo();
        if(videoBean == null)return;
        View itemView = linearLayoutManager.findViewByPosition(position);
        if(itemView == null){
            return;
        }
        FriendItem1Adapter.ViewHolder viewHolder = (FriendItem1Adapter.ViewHolder) itemView.getTag();
        mVideoView = viewHolder.mSampleCoverVideo;
        // The URL goes through the caching proxy, so replays can be served from the local cache
        // rather than fetched again.
        String newUrl = newProxy().getProxyUrl(videoBean.getUrl());
        mVideoView.setUrl(newUrl);
        StandardVideoController controller = new StandardVideoController(getAttachActivity());
        controller.addDefaultControlComponent("标题",false);
        mVideoView.setVideoController(controller);
        //从原父布局中移除videoView
        Utils.removeViewFormParent(mVideoView);
        //获取item的填充父类
        FrameLayout viewById = viewHolder.mPlayerContainer;
        //添加视频内容至container中位于第一位
        viewById.addView(mVideoView,0);
        //交给VideoViewManager管理
        VideoViewManager.instance().add(mVideoView,"list");
        // Autoplay is muted and looped; the click listener set below opens full screen on tap.
        mVideoView.setMute(true);
        mVideoView.setLooping(true);
        mVideoView.start();
        //记录当前播放位置
        mCurPos = position;
        // The listener reads the field when tapped, so it acts on whichever VideoView is current
        // at that moment.
        viewHolder.mPlayerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    mVideoView.startFullScreen();
                }
            }
        });
    }

    private void initVideoView(){
        mVideoView = new VideoView(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoViewManager释放，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new StandardVideoController(getActivity());
        mErrorView = new ErrorView(getActivity());
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(getActivity());
        mController.addControlComponent(mCompleteView);
        mTitleView = new TitleView(getActivity());
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(getActivity()));
        mController.addControlComponent(new GestureView(getActivity()));
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    private void releaseVideoView(){
        // Order matters: release, then leave full screen, then force portrait. Resetting mCurPos
        // to -1 lets the next startPlay run for any position, and mLastPos keeps it for resume.
        if(mVideoView == null)return;
        mVideoView.release();
        if(mVideoView.isFullScreen()){
            mVideoView.stopFullScreen();
        }
        if(getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mLastPos = mCurPos;
        mCurPos = -1;
    }

    /**
     * 恢复播放
     */
    protected void resume() {
        // mLastPos stays -1 until a player has been released, so the first resume starts nothing.
        if (mLastPos == -1) return;
        //恢复上次播放的位置
        startPlay(mLastPos);
    }

    private HttpProxyCacheServer mProxy;

    /**
     * Builds one proxy lazily and reuses it; onDestroyView shuts it down and nulls the field. The
     * cache limit is 1024 * 1024 * 1024 = 1,073,741,824 bytes.
     */
    private HttpProxyCacheServer newProxy() {
        if (mProxy == null) {
            mProxy = new HttpProxyCacheServer.Builder(getContext())
                    .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                    .build();
        }
        return mProxy;
    }
}
