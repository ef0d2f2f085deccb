/*
 * Shows one user's posts in a two-column staggered grid, paged by a lastId cursor. The user id
 * arrives in the fragment arguments set by newInstance and is read in initData before the first
 * request. Pull-to-refresh comes from SmartRefreshLayout, with its own load-more turned off, while
 * paging uses the adapter's load-more; both call requestData. Each response tags every post as a
 * video or picture item, appends the posts to mBaseMultiItems (the list the adapter was built on)
 * and toggles the empty view.
 */
package com.renvovik.student.ui.fragment.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyBaseMultiItem;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.userhome.UserHomeApi;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.adapter.ComputerListAdapter;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.util.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ComputerListFragment extends MyFragment<MyActivity> {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Id of the last post received; 0 requests the first page and tells the response handler to
     * replace the list.
     */
    private int lastId = 0;
    private ComputerListAdapter mComputerListAdapter;
    /**
     * Handed to the adapter's constructor and changed in place by the callbacks; item clicks index
     * it by position.
     */
    private List<MyBaseMultiItem> mBaseMultiItems = new ArrayList<>();
    private View ll_empty;
    /** 获取其他用户参数 */
    private int userId;
    public static ComputerListFragment newInstance(int uid) {
        ComputerListFragment computerListFragment = new ComputerListFragment();
        Bundle args = new Bundle();
        args.putInt("userId", uid);
        computerListFragment.setArguments(args);
        return computerListFragment;
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.computer_list_view;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.rl_computer_refresh);
        mRecyclerView = findViewById(R.id.rv_computer_list);
        ll_empty = findViewById(R.id.ll_empty);
        mComputerListAdapter = new ComputerListAdapter(mBaseMultiItems);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mComputerListAdapter);
        mComputerListAdapter.setEnableLoadMore(true);
        // Paging runs through the adapter's own load-more footer, so the refresh layout's
        // load-more stays off and only one trigger exists.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                lastId = 0;
                // Re-enables the footer, which an earlier page may have turned off after reaching
                // the end.
                mComputerListAdapter.setEnableLoadMore(true);
                requestData();
            }
        });
        mComputerListAdapter.setOnLoadMoreListener(() -> requestData(), mRecyclerView);
        mComputerListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because every item added to mBaseMultiItems comes from
                // FriendItem1Bean.getList().
                FriendItem1Bean.ListDate lDate = (FriendItem1Bean.ListDate)mBaseMultiItems.get(position);
                CommentDetailActivity.instance(ComputerListFragment.this,lDate);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // getArguments() is null unless the fragment was created through newInstance, which stores
        // userId.
        userId = arguments.getInt("userId");
        requestData();
    }

    private void requestData() {
        // Cursor snapshot that tells the callbacks whether this was a first-page load (clear the
        // list) or a load-more (complete or fail the footer), even if lastId changes in the
        // meantime.
        final int requestLastId = lastId;
        //用户id
        EasyHttp.get(this).api(new UserHomeApi(userId).setLastId(lastId).setPageSize(20)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                try{
                    mRefreshLayout.finishRefresh();
                    Logger.getInstance().i("获取成功--->" + data.getData());
                    FriendItem1Bean friendItem1Bean = JSON.parseObject(data.getData().toJSONString(), FriendItem1Bean.class);
                    if (requestLastId == 0) {
                        mBaseMultiItems.clear();
                    } else {
                        mComputerListAdapter.loadMoreComplete();
                    }
                    if (friendItem1Bean != null && friendItem1Bean.getList() != null && friendItem1Bean.getList().size() > 0) {
                        List<FriendItem1Bean.ListDate> listDates = friendItem1Bean.getList();
                        for (FriendItem1Bean.ListDate lDate : listDates) {
                            FriendItem1Bean.VideoInfo videoInfo = lDate.getVideoInfo();
                            // A post with a non-empty video URL becomes a video item; everything
                            // else, including posts with null video info, becomes a picture item.
                            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getUrl())) {
                                lDate.setItemType(ComputerListAdapter.TYPE_VIDEO_ADN_TEXT);
                            } else {
                                lDate.setItemType(ComputerListAdapter.TYPE_PIC_ADN_TEXT);
                            }
                        }
                        // The cursor advances only when the page is full (20, the requested size)
                        // and the server gives a next-page URL. For example, 20 posts with a next
                        // URL set lastId to the 20th post's id, while 7 posts, or 20 posts without
                        // a next URL, end paging and disable the footer.
                        if (listDates.size() >= 20) {
                            if (!TextUtils.isEmpty(friendItem1Bean.getNextPageUrl())) {
                                lastId=listDates.get(listDates.size() - 1).getId();
                            } else {
                                mComputerListAdapter.loadMoreEnd();
                                mComputerListAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            mComputerListAdapter.loadMoreEnd();
                            mComputerListAdapter.setEnableLoadMore(false);
                        }
                        mBaseMultiItems.addAll(listDates);
                    }
                    // Checks the whole list, so a refresh that returns nothing shows the empty
                    // view.
                    if (mBaseMultiItems.size() < 1) {
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    mComputerListAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("获取失败---->"+e.getMessage());
                mRefreshLayout.finishRefresh();
                // A failed first-page load only stops the refresh spinner; a failed load-more also
                // marks the footer as failed.
                if (requestLastId != 0) {
                    mComputerListAdapter.loadMoreFail();
                }
            }
        });
    }
}
