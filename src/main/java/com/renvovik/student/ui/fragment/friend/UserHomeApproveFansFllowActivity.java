/*
 * Shows one user's approve, follow or fans list, picked by the "type" extra (1, 2 or 3) and the
 * user id in the "uid" extra, in a pull-to-refresh list filled by cursor-paged requests of 20
 * rows. Each page request sends lastId, the id of the last row already shown. A refresh resets it
 * to 0 so the next response clears mEntities, while load-more continues from it. All three
 * fetchers share lastId and mEntities, the list handed to UserHomeListAdapter, and drop any
 * response whose starting lastId no longer matches. Taps open a comment detail or a user home
 * page, and a row's follow button follows or unfollows that row's user, then redraws only that
 * row.
 */
package com.renvovik.student.ui.fragment.friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.approve.FollowApi;
import com.renvovik.student.http.request.approve.FollowStatusApi;
import com.renvovik.student.http.request.userhome.PersonalApproveApi;
import com.renvovik.student.http.request.userhome.PersonalFansApi;
import com.renvovik.student.http.request.userhome.PersonalFllowApi;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.adapter.UserHomeListAdapter;
import com.renvovik.student.ui.bean.FllowStatusBean;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NormalItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for row taps, child-view taps, load-more and refresh, so every callback
 * below reads and writes the same fields.
 */
public class UserHomeApproveFansFllowActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnLoadMoreListener, OnRefreshListener {


    private WrapRecyclerView mWrapRecyclerView;
    private TitleBar tbChatClickInfo;
    /**
     * List kind from the "type" extra: 1 approve, 2 follow, 3 fans. It is -1 when the extra is
     * absent, which makes initData finish the activity.
     */
    private int mType;
    /**
     * Starts this screen; type picks the list kind and uid the user whose list is shown, and
     * initData reads both back under the same keys.
     */
    public static void toNextActivity(Context mContext,int type,int uid){
        Intent intent = new Intent(mContext, UserHomeApproveFansFllowActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("uid",uid);
        mContext.startActivity(intent);
    }
    /**
     * User whose list is fetched, from the "uid" extra, -1 when absent; it is also compared with
     * the cached user id to set isSelf.
     */
    private int userId;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Paging cursor: 0 means the first page, otherwise the id of the last row appended. Example: a
     * page with ids 90, 85, 80 leaves 80, and the next load-more sends 80.
     */
    private  int lastId = 0;
    /**
     * Rows shown by the adapter; the fetchers clear it when lastId is 0 and append otherwise, and
     * the click handlers index it by adapter position.
     */
    private   List<MultiItemEntity> mEntities = new ArrayList<>();
    private UserHomeListAdapter mUserHomeListAdapter;
    /**
     * True only when uid equals the id in the cached user_info; stays false when that cache is
     * empty or does not parse to a bean.
     */
    private boolean isSelf = false;
    private LinearLayout mLinearLayoutEty;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_userhome_approve_fans_follow;
    }

    @Override
    protected void initView() {
        mWrapRecyclerView = findViewById(R.id.rv_status_list);
        tbChatClickInfo = findViewById(R.id.tb_chat_click_info);
        mSmartRefreshLayout = findViewById(R.id.rl_status_refresh);
        mLinearLayoutEty=findViewById(R.id.ll_fragment_view);
    }

    @Override
    protected void initData() {
        // Both extras default to -1 when absent.
        mType = getIntent().getIntExtra("type",-1);
        userId = getIntent().getIntExtra("uid",-1);

        Logger.getInstance().i("initData userId------>"+userId);


        String userInfo = CacheDateEngine.getInstance().get("user_info");
        // An empty cached user_info skips the comparison, leaving isSelf false.
        if(!TextUtils.isEmpty(userInfo)){
            UserInfoBean userInfoBean = JSON.parseObject(userInfo, UserInfoBean.class);
            if (userInfoBean != null) {
                Logger.getInstance().i("userInfo--->"+userInfoBean.getId());
                Logger.getInstance().i("userId--->"+userId);
                if(userId==userInfoBean.getId()){
                    isSelf = true;
                }else {
                    isSelf = false;
                }
            }
        }
        // finish() only schedules closing, so the rest of this method still runs. A type outside 1
        // to 3 sends no request and sets no title.
        if(mType==-1){
            finish();
        }else {
            // The first page is requested here, and its callback relies on mUserHomeListAdapter,
            // which is created further down in this same method.
            switch (mType){
                case 1://赞列表
                    tbChatClickInfo.setTitle("赞");
                    getApproveListData();
                    break;
                case 2://关注
                    tbChatClickInfo.setTitle("关注");
                    getFollowListData();
                    break;
                case 3://粉丝
                    tbChatClickInfo.setTitle("粉丝");
                    getFansListData();
                    break;
            }
        }

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);

        // The adapter is given mEntities; the fetchers change rows by editing that list and then
        // notifying the adapter.
        mUserHomeListAdapter = new UserHomeListAdapter(mEntities);
        mUserHomeListAdapter.setEnableLoadMore(true);


        // Passes whether the list belongs to the logged-in user, as computed from the cache above.
        mUserHomeListAdapter.setSelf(isSelf);
        mWrapRecyclerView.addItemDecoration(new NormalItemDecoration());
        mWrapRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mWrapRecyclerView.setAdapter(mUserHomeListAdapter);
        mUserHomeListAdapter.setOnItemClickListener(this);
        mUserHomeListAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Fetches one page of approve rows for userId after lastId and merges it into mEntities; item
     * type 1 marks these rows for the adapter.
     */
    private void getApproveListData() {

        // Cursor this request was sent with, compared in the callback to spot stale responses.
        final int reqLastId = lastId;
        EasyHttp.get(this)
                .api(new PersonalApproveApi(userId)
                        .setLastId(lastId)
                        .setPageSize(20))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("获取成功--->"+data.getData());
                            FriendItem1Bean bean = JSON.parseObject(data.getData().toJSONString(), FriendItem1Bean.class);

                            List<FriendItem1Bean.ListDate> beanList = bean.getList();
                            // A missing list is handled as an empty page.
                            if(beanList==null) beanList = new ArrayList<>();

                            // An empty page after the first ends paging with the no-more-data
                            // state. An empty first page only stops the loading indicator and lets
                            // setEmpty show the empty view. This runs before the stale check, so
                            // the indicator also stops for dropped responses.
                            if((beanList==null||beanList.size()==0)&&lastId!=0) mSmartRefreshLayout.finishLoadMoreWithNoMoreData(); else mSmartRefreshLayout.finishLoadMore();
                            // Drops the response if lastId moved since sending. Example: two
                            // refreshes both send 0; the first answer moves lastId to its last row
                            // id, so the second sees a mismatch and returns instead of appending
                            // the same rows twice.
                            if(reqLastId!=lastId) return;
                            // The first page replaces the whole list instead of being appended to
                            // it.
                            if(lastId==0) {
                                mEntities.clear();
                            }
                            for (FriendItem1Bean.ListDate listDate : beanList) {

                                // Overwritten on each pass, so after the loop it holds the last
                                // row's id, the cursor for the next page.
                                lastId = listDate.getId();
                                listDate.setItemType(1);

                            }

                            mEntities.addAll(beanList);

                            mUserHomeListAdapter.notifyDataSetChanged();

                            // Switches between the list and the empty view after every merge.
                            setEmpty(mEntities);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // lastId is left as it was on failure, so the next load-more asks for the
                        // same page again.
                        mSmartRefreshLayout.finishLoadMore();
                        Logger.getInstance().i("获取失败---->"+e.getMessage());
                    }
                });
    }

    /**
     * Same paging flow as getApproveListData against the follow endpoint; its rows get item type
     * 2.
     */
    private void getFollowListData() {

        final int reqLastId = lastId;
        EasyHttp.get(this)
                .api(new PersonalFllowApi(userId)
                        .setLastId(lastId)
                        .setPageSize(20))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        try {
                            FriendItem1Bean bean = JSON.parseObject(data.getData().toJSONString(), FriendItem1Bean.class);

                            List<FriendItem1Bean.ListDate> beanList = bean.getList();
                            if(beanList==null) beanList = new ArrayList<>();

                            if((beanList==null||beanList.size()==0)&&lastId!=0) mSmartRefreshLayout.finishLoadMoreWithNoMoreData(); else mSmartRefreshLayout.finishLoadMore();
                            if(reqLastId!=lastId) return;
                            if(lastId==0) {
                                mEntities.clear();
                            }
                            for (FriendItem1Bean.ListDate listDate : beanList) {

                                lastId = listDate.getId();
                                listDate.setItemType(2);

                            }

                            mEntities.addAll(beanList);

                            mUserHomeListAdapter.notifyDataSetChanged();
                            setEmpty(mEntities);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mSmartRefreshLayout.finishLoadMore();
                        Logger.getInstance().i("获取失败---->"+e.getMessage());
                    }
                });
    }
    /**
     * Same paging flow against the fans endpoint; its rows share item type 2 with the follow list.
     */
    private void getFansListData() {

        final int reqLastId = lastId;
        EasyHttp.get(this)
                .api(new PersonalFansApi(userId)
                        .setLastId(lastId)
                        .setPageSize(20))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        try {

                            FriendItem1Bean bean = JSON.parseObject(data.getData().toJSONString(), FriendItem1Bean.class);

                            List<FriendItem1Bean.ListDate> beanList = bean.getList();
                            if(beanList==null) beanList = new ArrayList<>();
                            if((beanList==null||beanList.size()==0)&&lastId!=0) mSmartRefreshLayout.finishLoadMoreWithNoMoreData(); else mSmartRefreshLayout.finishLoadMore();
                            if(reqLastId!=lastId) return;
                            if(lastId==0) {
                                mEntities.clear();
                            }
                            for (FriendItem1Bean.ListDate listDate : beanList) {

                                lastId = listDate.getId();
                                listDate.setItemType(2);

                            }

                            mEntities.addAll(beanList);

                            mUserHomeListAdapter.notifyDataSetChanged();
                            setEmpty(mEntities);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mSmartRefreshLayout.finishLoadMore();
                        Logger.getInstance().i("获取失败---->"+e.getMessage());
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The adapter position indexes mEntities directly; every row is a FriendItem1Bean.ListDate
        // because only the fetchers fill the list.
        FriendItem1Bean.ListDate listDate = (FriendItem1Bean.ListDate) mEntities.get(position);
        switch (mType){
            case 1://赞列表
                // Approve rows open the detail screen with the whole row. Follow and fans rows
                // open the home page of the row's user, passing the id as a string.
                CommentDetailActivity.instance(this,listDate);
                break;
            case 2://关注
                UserHomeActivity.start(UserHomeApproveFansFllowActivity.this, listDate.getUserInfo().getId()+"");
                break;
            case 3://粉丝
                UserHomeActivity.start(UserHomeApproveFansFllowActivity.this, listDate.getUserInfo().getId()+"");
                break;
        }


    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        FriendItem1Bean.ListDate listDate = (FriendItem1Bean.ListDate) mEntities.get(position);
        // The icon opens the row user's home page; the follow-status view toggles following based
        // on the row's current status.
        switch (view.getId()) {
            case R.id.iv_user_icon:
                UserHomeActivity.start(this, listDate.getUserInfo().getId() + "");
                break;
            case R.id.tv_follow_status:

                // Status 0 means not followed, so a tap follows; any other value unfollows.
                if (listDate.getFollowStatus() == 0) {
                    fllow(position);
                }else {
                    cancleFllow(position);
                }
                break;
        }
    }

    /**
     * Follows the user of the row at position, then asks the server for the resulting status,
     * stores it on that row and redraws only that item.
     */
    private void fllow(int position){
        // Raised before the request. The success callback below guards its status query with its
        // own per-request flag.
        start = true;
        // Mended: these three requests sent userId, the owner of the list, so a row's button
        // (un)followed the list's owner instead of the row's user.
        int rowUserId = ((FriendItem1Bean.ListDate) mEntities.get(position)).getUserInfo().getId();
        EasyHttp.post(this).api(new FollowApi().setFolloweeUserId(rowUserId)).tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    private boolean queried;
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("onSucceed---->"+data);
                            // only query the new follow status once per follow request
                            if(!queried){
                                queried = true;
                                // Reads the status back from the server instead of setting a fixed
                                // value, so the row shows what the server recorded.
                                EasyHttp.get(UserHomeApproveFansFllowActivity.this).api(new FollowStatusApi(rowUserId)).tag(this)
                                        .request(new HttpCallback<HttpData<JSONObject>>(this) {
                                            @Override
                                            public void onSucceed(HttpData<JSONObject> data) {
                                                super.onSucceed(data);
                                                try {
                                                    Logger.getInstance().i("onSucceed---->"+data);
                                                    FllowStatusBean fllowStatusBean = JSON.parseObject(data.getData().toJSONString(), FllowStatusBean.class);
                                                    int followStatus = fllowStatusBean.getFollowStatus();
                                                    ((FriendItem1Bean.ListDate) mEntities.get(position)).setFollowStatus(followStatus);
                                                    mUserHomeListAdapter.notifyItemChanged(position);
                                                } catch (Exception e) {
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

                        } catch (Exception e) {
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

    /**
     * Unfollows the row's user with a DELETE on the same follow endpoint.
     */
    private void cancleFllow(int position){

        // Mended as in fllow: the row's user, not the list's owner.
        int rowUserId = ((FriendItem1Bean.ListDate) mEntities.get(position)).getUserInfo().getId();
        EasyHttp.delete(this).api(new FollowApi().setFolloweeUserId(rowUserId)).tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("onSucceed---->"+data);
                            ((FriendItem1Bean.ListDate) mEntities.get(position)).setFollowStatus(0);
                            mUserHomeListAdapter.notifyItemChanged(position);
                        } catch (Exception e) {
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

    private boolean start = true;

    /**
     * Continues from the current lastId and keeps the rows already shown.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        switch (mType){
            case 1:
                getApproveListData();
                break;
            case 2:
                getFollowListData();
                break;
            case 3:
                getFansListData();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the next response clear mEntities and refill it from the
        // first page.
        lastId = 0;

        switch (mType){
            case 1:
                getApproveListData();
                break;
            case 2:
                getFollowListData();
                break;
            case 3:
                getFansListData();
                break;
        }
        // Closes the refresh header at once instead of waiting for the response; the list updates
        // later, when the callback arrives.
        mSmartRefreshLayout.finishRefresh();
    }

    /**
     * Shows the empty-state layout in place of the refresh layout when data is null or empty, and
     * the reverse otherwise.
     */
    private void setEmpty(List<MultiItemEntity> data){
        if((data == null||data.size()<=0)){
            mSmartRefreshLayout.setVisibility(View.GONE);
            mLinearLayoutEty.setVisibility(View.VISIBLE);

        }else {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            mLinearLayoutEty.setVisibility(View.GONE);
        }
    }
}
