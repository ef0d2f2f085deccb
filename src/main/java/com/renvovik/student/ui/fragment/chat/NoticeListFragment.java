package com.renvovik.student.ui.fragment.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.bean.ApproveBean;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.util.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of ChatClickInfoActivity paged as GiftFragment's: 20 rows after the id of the last row
 * shown (0: the first page, which replaces the list), pull to refresh and load more, and the empty
 * hint when there is nothing.
 */
abstract class NoticeListFragment<T> extends MyFragment<MyActivity> implements OnLoadMoreListener, OnRefreshListener {

    protected final List<T> mItems = new ArrayList<>();
    protected RecyclerView.Adapter<?> mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private View mEmptyView;
    private int mLastId;
    private int mRefreshCount;

    /** The request of the page after the row with this id. */
    protected abstract IRequestApi api(int lastId);

    /** The rows of a page's data. */
    protected abstract List<T> rows(String data);

    protected abstract int idOf(T row);

    /** The list's adapter, showing mItems. */
    protected abstract RecyclerView.Adapter<?> adapter();

    protected abstract String emptyText();

    @Override
    protected int getLayoutId() {
        return R.layout.approve_list_fragment;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.rl_approve_list_refresh);
        mEmptyView = findViewById(R.id.ll_fragment_view);
        ((TextView) findViewById(R.id.fragment_txt)).setText(emptyText());
        RecyclerView list = findViewById(R.id.rv_approve_list_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = adapter();
        list.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        request();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mLastId = 0;
        mRefreshCount++;
        request();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        request();
        mRefreshLayout.finishLoadMore();
    }

    /** Loads the page after the last row shown (the first page after a refresh). */
    protected void request() {
        final int lastId = mLastId;
        final int refreshCount = mRefreshCount;
        EasyHttp.get(this).api(api(lastId)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                // A reply for a cursor that has moved on, by a refresh or by an earlier reply for
                // the same page, is dropped.
                if (refreshCount != mRefreshCount || lastId != mLastId) {
                    return;
                }
                List<T> rows = rows(data.getData().toJSONString());
                if (rows.isEmpty() && lastId != 0) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                if (lastId == 0) {
                    mItems.clear();
                }
                mItems.addAll(rows);
                if (!rows.isEmpty()) {
                    mLastId = idOf(rows.get(rows.size() - 1));
                }
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setVisibility(mItems.isEmpty() ? View.GONE : View.VISIBLE);
                mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    /** The rows of an ApproveBean page. */
    static List<ApproveBean.ListDate> notices(String data) {
        List<ApproveBean.ListDate> rows = com.alibaba.fastjson.JSON.parseObject(data, ApproveBean.class).getList();
        return rows == null ? new ArrayList<>() : rows;
    }

    /** Opens the post with its author, as GiftFragment does; a post without them opens nothing. */
    void openPost(ApproveBean.Feed feed) {
        if (feed != null && feed.getUserInfo() != null) {
            FriendItem1Bean.ListDate post = new FriendItem1Bean.ListDate();
            post.setId(feed.getId());
            FriendItem1Bean.UserInfo author = new FriendItem1Bean.UserInfo();
            author.setId(feed.getUserInfo().getId());
            post.setUserInfo(author);
            CommentDetailActivity.instance(this, post);
        }
    }
}
