/*
 * Shows keyword search results for users, twenty per request, with a load-more footer and an
 * empty-state view, and opens a user's home page on tap. setKeyWords and the footer's load-more
 * callback both call toSearch, which shares loadMore, lastID and searchSeq with the response
 * handler. lastID is the paging cursor, and searchSeq lets responses for an outdated keyword be
 * dropped.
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
import com.renvovik.student.http.request.feedsearch.FriendSearchApi;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.adapter.frend.FeedSearchAdapter;
import com.renvovik.student.ui.bean.FrendSearchBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchFrendFragment extends MyFragment<MyActivity> implements BaseQuickAdapter.OnItemClickListener {

    public static SearchFrendFragment instance() {
        SearchFrendFragment fragment = new SearchFrendFragment();
        return fragment;
    }

    /**
     * Set by the load-more callback so the next response appends; the success and parse-failure
     * paths clear it again.
     */
    private boolean loadMore;
    /**
     * Cursor sent as lastId: 0 for the first page, then the id of the last user received.
     */
    private int lastID;
    /**
     * Incremented for each new keyword; a response whose captured value differs is ignored.
     */
    private int searchSeq;
    private String keyWord;
    private RecyclerView recyclerView;
    private View ll_empty;
    private FeedSearchAdapter friendSearchAdapter;
    /**
     * Holds UserInfoBean entries. The adapter reads this same list, so it is mutated in place and
     * then notified.
     */
    private List<Object> mUserInfoBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }


    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        ll_empty = findViewById(R.id.ll_empty);
        // Uses the same adapter class as the post searches, with the user row layout and third
        // argument 1.
        friendSearchAdapter = new FeedSearchAdapter(R.layout.item_serach_yong_hu, mUserInfoBeanList, 1);
        friendSearchAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(friendSearchAdapter);
        friendSearchAdapter.setEnableLoadMore(true);
        friendSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore = true;
                toSearch();
            }
        });
    }

    @Override
    protected void initData() {

    }


    /**
     * Ignores a keyword equal to the current one apart from case. The first call always searches
     * because the stored keyword is still null. A new keyword bumps searchSeq and resets the
     * cursor, so its response replaces the list.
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

    private void toSearch() {
        // Captured generation, compared against searchSeq in both callbacks.
        final int seq = searchSeq;
        GetRequest req = EasyHttp.get(this)
                .api(new FriendSearchApi().setKeyword(keyWord).setLastId(lastID).setPageSize(20));
        req.tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        // Response for a keyword that has since been replaced: ignored.
                        if (seq != searchSeq) {
                            return;
                        }
                        try {
                            Logger.getInstance().i("onSucceed---->" + String.valueOf(data.getData()));
                            JSONObject jsonObject = data.getData();
                            // A null body or an unparseable payload throws inside the try and is
                            // handled in the catch below.
                            List<UserInfoBean> single = JSON.parseObject(jsonObject.toJSONString(), FrendSearchBean.class).getList();
                            // A load-more page is appended. A fresh search clears the old
                            // users first, even when it finds none.
                            if (loadMore) {
                                loadMore = false;
                                // For a load-more page, the footer's loading state ends before the
                                // new users are merged.
                                friendSearchAdapter.loadMoreComplete();
                            } else {
                                mUserInfoBeanList.clear();
                                friendSearchAdapter.setEnableLoadMore(true);
                            }
                            if (single != null && single.size() > 0) {
                                // A non-empty page shorter than 20, for example 12 users, means
                                // there are no more, so load-more is switched off.
                                if (single.size() < 20) {
                                    friendSearchAdapter.setEnableLoadMore(false);
                                }
                                // The cursor moves to the id of the last user in this page; if
                                // that id is 71, the next request sends lastId 71.
                                lastID = single.get(single.size() - 1).getId();
                                mUserInfoBeanList.addAll(single);
                            }

                            // The empty view follows the whole list, not just this page.
                            if (mUserInfoBeanList.size() < 1) {
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }
                            friendSearchAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A broken load-more page marks the footer as failed and keeps the
                            // earlier users. A broken fresh result clears the list and shows the
                            // empty view.
                            if (loadMore) {
                                loadMore = false;
                                friendSearchAdapter.loadMoreFail();
                            } else {
                                mUserInfoBeanList.clear();
                                ll_empty.setVisibility(View.VISIBLE);
                                friendSearchAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                        // A network failure only marks the footer as failed, and only for a
                        // current load-more request.
                        if (seq == searchSeq && loadMore) {
                            friendSearchAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every entry here is a UserInfoBean, and its numeric id is passed on as a string.
        UserInfoBean userInfoBean = (UserInfoBean) mUserInfoBeanList.get(position);
        //跳转到用户
        UserHomeActivity.start(getContext(), userInfoBean.getId() + "");
    }
}
