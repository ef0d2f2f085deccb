/*
 * Shows keyword search results for posts, twenty per request, with a load-more footer and an
 * empty-state view; tapping a row opens the post's detail screen. Request and handling match the
 * post search, except that the request sends type 1 and the adapter uses its own row layout with
 * third argument 2. setKeyWords and the footer callback both go through toSearch, which shares
 * loadMore, lastID and searchSeq with the response handler.
 */
package com.renvovik.student.ui.fragment.friend.search;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.feedsearch.FeedSearchApi;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.adapter.frend.FeedSearchAdapter;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchTagFragment extends MyFragment<MyActivity> implements BaseQuickAdapter.OnItemClickListener {

    public static SearchTagFragment instance() {
        SearchTagFragment fragment = new SearchTagFragment();
        return fragment;
    }

    /**
     * True while the pending request came from the load-more footer; the success and parse-failure
     * paths reset it.
     */
    private boolean loadMore;
    /**
     * Cursor sent as lastId: 0 for a new keyword, then the id of the last item received.
     */
    private int lastID;
    /**
     * Bumped for each new keyword so that responses captured under an older value are dropped.
     */
    private int searchSeq;
    private String keyWords;
    private RecyclerView recyclerView;
    private View ll_empty;
    private FeedSearchAdapter friendSearchAdapter;

    /**
     * Backing list shared with the adapter; it is changed in place and then notified.
     */
    private List<Object> mObjectList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }


    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        ll_empty = findViewById(R.id.ll_empty);
        friendSearchAdapter = new FeedSearchAdapter(R.layout.item_serach_biao_qian, mObjectList, 2);
        friendSearchAdapter.setOnItemClickListener(this);
        // Load-more starts enabled and is switched off once a short page arrives.
        friendSearchAdapter.setEnableLoadMore(true);
        friendSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore = true;
                toSearch();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(friendSearchAdapter);
    }

    @Override
    protected void initData() {

    }


    public void setKeyWords(String keyWords) {
        // The parameter shadows the field, so this.keyWords is the stored keyword. It is null
        // before the first call, so the first search always runs.
        if (keyWords.equalsIgnoreCase(this.keyWords)) {
            return;
        }
        this.keyWords = keyWords;
        searchSeq++;
        lastID = 0;
        loadMore = false;
        toSearch();
    }

    private void toSearch() {
        // Generation at send time; the success callback ignores the response if a newer keyword
        // has been set.
        final int seq = searchSeq;
        GetRequest req = EasyHttp.get(this)
                .api(new FeedSearchApi().setKeyword(keyWords).setPageSize(20).setLastId(lastID).setType(1));
        req.tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        // Stale response for a replaced keyword: the list and the cursor stay as
                        // they are.
                        if (seq != searchSeq) {
                            return;
                        }
                        try {
                            Logger.getInstance().i("onSucceed---->" + String.valueOf(data.getData()));
                            JSONObject jsonObject = data.getData();
                            // A null body or an unparseable payload throws inside the try and is
                            // handled in the catch below.
                            List<FriendItem1Bean.ListDate> single = JSON.parseObject(jsonObject.toJSONString(), FriendItem1Bean.class).getList();
                            // A load-more page is appended. A fresh search clears the previous
                            // results first, even when it finds nothing.
                            if (loadMore) {
                                loadMore = false;
                                // For a load-more page, the footer's loading state ends before the
                                // new items are merged.
                                friendSearchAdapter.loadMoreComplete();
                            } else {
                                mObjectList.clear();
                                friendSearchAdapter.setEnableLoadMore(true);
                            }
                            if (single != null && single.size() > 0) {
                                // A non-empty page below 20, for example 5 items, means the end of
                                // the results, so load-more is turned off.
                                if (single.size() < 20) {
                                    friendSearchAdapter.setEnableLoadMore(false);
                                }
                                // Next request continues after this page: an id of 108 on its last
                                // item sends lastId 108 next.
                                lastID = single.get(single.size() - 1).getId();
                                mObjectList.addAll(single);
                            }

                            // The empty view depends on the whole list, so earlier rows stay
                            // visible after an empty load-more page.
                            if (mObjectList.size() < 1) {
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }
                            friendSearchAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A broken load-more page marks the footer as failed and keeps earlier
                            // rows. A broken fresh result clears the list and shows the empty
                            // view.
                            if (loadMore) {
                                loadMore = false;
                                friendSearchAdapter.loadMoreFail();
                            } else {
                                mObjectList.clear();
                                ll_empty.setVisibility(View.VISIBLE);
                                friendSearchAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                        // A network failure only affects the footer, and only for a current
                        // load-more request.
                        if (seq == searchSeq && loadMore) {
                            loadMore = false;
                            friendSearchAdapter.loadMoreFail();
                        }
                    }
                });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Entries are post items handed to CommentDetailActivity. Unlike the post search, this
        // fragment keeps no position and handles no result.
        FriendItem1Bean.ListDate listDate = (FriendItem1Bean.ListDate) mObjectList.get(position);
        CommentDetailActivity.instance(this, listDate);

    }
}
