/*
 * Shows keyword search results for posts in a list, twenty per request, with a load-more footer
 * and an empty-state view. setKeyWords starts a fresh search, and the adapter's load-more callback
 * asks for the next page. Both go through toSearch, which shares loadMore, lastID and searchSeq
 * with the response handler. lastID is the paging cursor: it is reset to 0 for a new keyword and
 * moved to the id of the last item received. Tapping a row opens CommentDetailActivity, and
 * onActivityResult copies the counts it returns back onto that row.
 */
package com.renvovik.student.ui.fragment.friend.search;

import android.content.Intent;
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class SearchFeedFragment extends MyFragment<MyActivity> implements BaseQuickAdapter.OnItemClickListener {

    public static SearchFeedFragment instance() {
        SearchFeedFragment fragment = new SearchFeedFragment();
        return fragment;
    }

    /**
     * True while the pending request came from the load-more footer, so the response is appended
     * instead of replacing the list; the handler resets it.
     */
    private boolean loadMore;
    /**
     * Paging cursor sent as lastId; 0 asks for the first page.
     */
    private int lastID;
    /**
     * Generation counter bumped for each new keyword, and each request captures it. Example: a
     * request sent at 3 that returns after the user searched again (now 4) is dropped.
     */
    private int searchSeq;
    private String keyWord;
    private RecyclerView recyclerView;
    private View ll_empty;
    /**
     * Backing list shared with mFeedSearchAdapter; the handler mutates it in place and then
     * notifies the adapter, so the instance must not be replaced.
     */
    private List<Object> mList = new ArrayList<>();
    private FeedSearchAdapter mFeedSearchAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }


    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        ll_empty = findViewById(R.id.ll_empty);
        // All three search fragments use this adapter class, each with its own row layout and
        // third argument; this one passes 0.
        mFeedSearchAdapter = new FeedSearchAdapter(R.layout.friend_item1_it1_view, mList, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mFeedSearchAdapter);
        // Load-more starts enabled; the response handler turns it off once a page comes back short
        // or empty.
        mFeedSearchAdapter.setEnableLoadMore(true);
        mFeedSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore = true;
                toSearch();
            }
        });

        mFeedSearchAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }


    /**
     * The comparison ignores case, so "Cat" after "cat" does not search again. On the first call
     * keyWord is still null, equalsIgnoreCase returns false, and the search runs. A new keyword
     * resets the cursor and the load-more flag first, so its response replaces the list.
     */
    public void setKeyWords(String keyWords) {
        if (keyWords.equalsIgnoreCase(this.keyWord)) {
            return;
        }
        this.keyWord = keyWords;
        searchSeq++;
        lastID = 0;
        loadMore = false;
        toSearch();
    }

    /**
     * Requests one page for the current keyWord and lastID and captures searchSeq in seq, so the
     * callbacks can tell whether the keyword changed meanwhile.
     */
    private void toSearch() {
        final int seq = searchSeq;
        GetRequest req = EasyHttp.get(this)
                .api(new FeedSearchApi().setKeyword(keyWord).setPageSize(20).setLastId(lastID).setType(0));
        req.tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        // Response for an earlier keyword: ignored without touching the list or
                        // the cursor.
                        if (seq != searchSeq) {
                            return;
                        }
                        try {
                            Logger.getInstance().i("onSucceed---->" + String.valueOf(data.getData()));
                            JSONObject jsonObject = data.getData();
                            // A null body or an unparseable payload throws inside the try and is
                            // handled in the catch below.
                            List<FriendItem1Bean.ListDate> single = JSON.parseObject(jsonObject.toJSONString(), FriendItem1Bean.class).getList();
                            // A load-more page is appended. A fresh search drops the previous
                            // results first, even when it finds nothing.
                            if (loadMore) {
                                loadMore = false;
                            } else {
                                mList.clear();
                                mFeedSearchAdapter.setEnableLoadMore(true);
                            }
                            if (single != null && single.size() > 0) {
                                // A page shorter than the page size of 20 means no more results,
                                // so the footer stops asking. For example, 7 items turn load-more
                                // off, while exactly 20 keep it on.
                                if (single.size() < 20) {
                                    mFeedSearchAdapter.setEnableLoadMore(false);
                                }
                                // The next request starts after the last item of this page; if
                                // that item's id is 22, the next call sends lastId 22.
                                lastID = single.get(single.size() - 1).getId();
                                mList.addAll(single);
                            } else {
                                mFeedSearchAdapter.setEnableLoadMore(false);
                            }

                            // The empty view follows the whole list, so a load-more page that adds
                            // nothing still leaves the earlier rows shown.
                            if (mList.size() < 1) {
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }

                            mFeedSearchAdapter.notifyDataSetChanged();
                            // Ends the footer's loading state after both fresh and load-more
                            // responses.
                            mFeedSearchAdapter.loadMoreComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A broken load-more page marks the footer as failed and keeps the
                            // existing rows. A broken fresh result empties the list and shows the
                            // empty view.
                            if (loadMore) {
                                loadMore = false;
                                mFeedSearchAdapter.loadMoreFail();
                            } else {
                                mList.clear();
                                ll_empty.setVisibility(View.VISIBLE);
                                mFeedSearchAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                        // A network failure only updates the footer, and only for a current
                        // load-more request; a failed fresh search leaves the list as it was.
                        if (seq == searchSeq && loadMore) {
                            loadMore = false;
                            mFeedSearchAdapter.loadMoreFail();
                        }
                    }
                });

    }

    /**
     * Position of the last tapped row, read back in onActivityResult to update the same entry.
     */
    private int mCurrentPosition = 0;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mCurrentPosition = position;
        // Every entry this fragment adds is a FriendItem1Bean.ListDate, which this cast expects.
        FriendItem1Bean.ListDate listDate = (FriendItem1Bean.ListDate) mList.get(position);
        CommentDetailActivity.instance(this, listDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the videos held by GSYVideoManager when this fragment's view is torn down.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CommentDetailActivity, started with request 1, answers RESULT_OK with the post's counts.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://需要刷新
                    FriendItem1Bean.ListDate listDate = (FriendItem1Bean.ListDate) mList.get(mCurrentPosition);
                    //设置赞
                    int approveCount = listDate.getCount().getApprove();
                    int collectCount = listDate.getCount().getCollect();
                    int giftCount = listDate.getCount().getGift();
                    int commentCount = listDate.getCount().getComment();
                    int followStatus = listDate.getFollowStatus();

                    // Each getIntExtra falls back to the current value, so a missing extra leaves
                    // that field unchanged.
                    int approveCount2 = data.getIntExtra("approve", approveCount);
                    int collectCount2 = data.getIntExtra("collect", collectCount);
                    int giftCount2 = data.getIntExtra("gift", giftCount);
                    int commentCount2 = data.getIntExtra("comment", commentCount);
                    int followStatus2 = data.getIntExtra("followStatus", followStatus);

                    listDate.getCount().setApprove(approveCount2);
                    listDate.getCount().setCollect(collectCount2);
                    listDate.getCount().setGift(giftCount2);
                    listDate.getCount().setComment(commentCount2);
                    listDate.setFollowStatus(followStatus2);

                    // The approve and collect flags follow the direction of the count change.
                    // Approve going from 10 to 11 sets approved true, 11 to 10 sets it false, and
                    // an equal count leaves the flag alone.
                    if (approveCount > approveCount2) {
                        listDate.setApproved(false);
                    } else if (approveCount < approveCount2) {
                        listDate.setApproved(true);
                    }
                    if (collectCount > collectCount2) {
                        listDate.setCollected(false);
                    } else if (collectCount < collectCount2) {
                        listDate.setCollected(true);
                    }


                    // Rebinds only the tapped row instead of the whole list.
                    mFeedSearchAdapter.notifyItemChanged(mCurrentPosition);
                    break;
                default:
                    // Any other request code that returns RESULT_OK throws.
                    throw new IllegalStateException("Unexpected value: " + requestCode);
            }
        }
    }
}
