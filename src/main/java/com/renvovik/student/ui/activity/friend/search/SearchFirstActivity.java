/*
 * Shows a list of hot topics as tappable tags and turns typed text into a live tag search.
 * initData fetches the hot topics once into the first flow layout. Each edit of the search box
 * goes through afterTextChanged to getSearchResult, which swaps the hot panel for the result panel
 * and fills the second flow layout. Tapping a tag in either layout, or pressing the keyboard
 * search key after a search that found no tags, opens SearchSecondActivity with that keyword. The
 * keyboard search depends on searchFalse, which only a search response sets.
 */
package com.renvovik.student.ui.activity.friend.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.approve.HotTopicApi;
import com.renvovik.student.http.request.feedsearch.HotTopicSearchApi;
import com.renvovik.student.http.response.HotTopicBean;
import com.renvovik.student.http.response.HotTopicSearchResultBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.widget.flow.FlowTagLayout;
import com.renvovik.student.widget.flow.OnTagClickListener;
import com.renvovik.student.widget.flow.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFirstActivity extends MyActivity implements TextWatcher {

    private AppCompatEditText mEtFriendsSearch;
    private AppCompatTextView mTvSerachCancle;
    private TextView mTvHotTopic;
    private FlowTagLayout flow_layout;
    private LinearLayout mVContentHot;
    private TagAdapter<HotTopicBean.ListBean> mTagAdapter;
    /**
     * Backing list for flow_layout: a tag's click position is used as an index here, so it must
     * hold the same items in the same order as mTagAdapter.
     */
    private List<HotTopicBean.ListBean> mTopicBeans = new ArrayList<>();
    private FlowTagLayout mFlowLayout2;
    private TagAdapter<HotTopicSearchResultBean.ListBean> mTagAdapterSerach;
    /**
     * Backing list for mFlowLayout2. It is cleared and refilled on each accepted search response
     * so that tag positions keep matching its indices.
     */
    private List<HotTopicSearchResultBean.ListBean> mTopicBeansResult = new ArrayList<>();
    private LinearLayout mVContentResult;
    /**
     * True when the last accepted search response had no tags. It starts false, and a failed
     * request leaves it unchanged.
     */
    private boolean searchFalse = false;

    /**
     * Starts the screen with no extras; it needs nothing passed in.
     */
    public static void toNextActivity(Context context) {
        Intent intent = new Intent(context, SearchFirstActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_first;
    }

    @Override
    protected void initView() {
        mEtFriendsSearch = (AppCompatEditText) findViewById(R.id.et_friends_search);
        mTvSerachCancle = (AppCompatTextView) findViewById(R.id.tv_serach_cancle);
        mTvHotTopic = (TextView) findViewById(R.id.tv_hot_topic);
        flow_layout = (FlowTagLayout) findViewById(R.id.flow_layout);
        mVContentHot = (LinearLayout) findViewById(R.id.v_content_hot);
        mFlowLayout2 = (FlowTagLayout) findViewById(R.id.flow_layout2);
        mVContentResult = (LinearLayout) findViewById(R.id.v_content_result);
        flow_layout.setTagCheckedMode(0);
        mTagAdapterSerach = new TagAdapter<>(this);
        mTagAdapter = new TagAdapter<>(this);
        flow_layout.setAdapter(mTagAdapter);
        mFlowLayout2.setAdapter(mTagAdapterSerach);
        mTagAdapter.setSelected(-1);
        mTvSerachCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        flow_layout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // position indexes mTopicBeans, the same list getData handed to mTagAdapter.
                HotTopicBean.ListBean listBean = mTopicBeans.get(position);
                SearchSecondActivity.toNextActivity(SearchFirstActivity.this, listBean.getKeyword(), 0, false);
            }
        });

        mFlowLayout2.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
               HotTopicSearchResultBean.ListBean itemListBean = mTopicBeansResult.get(position);
                // A result tag opens the second screen with its tag name rather than the typed
                // text.
                SearchSecondActivity.toNextActivity(SearchFirstActivity.this, itemListBean.getTagName(), 0, false);
            }
        });

        mEtFriendsSearch.addTextChangedListener(this);
        mEtFriendsSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, so that key is consumed even when no
                // jump happens; other editor actions get false and keep their default handling.
                boolean bl = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only jump from the keyboard when the tag search found nothing
                    if (searchFalse) {
                        // The trimmed text is the keyword sent on, matching what getSearchResult
                        // searched for.
                        String mKeyWords = mEtFriendsSearch.getText().toString().trim();
                        SearchSecondActivity.toNextActivity(SearchFirstActivity.this, mKeyWords, 0, false);
                    }
                    bl = true;
                }
                return bl;
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        EasyHttp.get(this).api(new HotTopicApi()).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + String.valueOf(result.getData()));
                    // The data object is turned back into a JSON string so fastjson can bind it to
                    // HotTopicBean. A parse error is caught below and leaves the hot tags as they
                    // were.
                    HotTopicBean homeMeetingsBean = JSON.parseObject(result.getData().toJSONString(), HotTopicBean.class);
                    Log.e(TAG, "onSucceed: _____________________" + (homeMeetingsBean != null && homeMeetingsBean.getList() != null ? homeMeetingsBean.getList().size() : 0));
                    // A null bean, null list or empty list adds nothing, so the hot panel shows no
                    // tags.
                    if (homeMeetingsBean != null && homeMeetingsBean.getList() != null && homeMeetingsBean.getList().size() > 0) {
                        mTopicBeans.addAll(homeMeetingsBean.getList());
                        mTagAdapter.onlyAddAll(mTopicBeans);
                    }
                } catch (Exception e) {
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
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, so each keystroke sends its own request. For example, typing "ab"
        // searches "a" and then "ab".
        getSearchResult(editable.toString().trim());
    }

    private void getSearchResult(String s) {
        // Empty or whitespace-only text brings the hot panel back and sends no request. The old
        // result tags stay in the adapter but are hidden.
        if (TextUtils.isEmpty(s)) {
            mVContentHot.setVisibility(View.VISIBLE);
            mVContentResult.setVisibility(View.GONE);
            return;
        }
        mVContentResult.setVisibility(View.VISIBLE);
        mVContentHot.setVisibility(View.GONE);
        // Asks for matching tags with page size 20, using the trimmed text as the keyword.
        EasyHttp.get(this).api(new HotTopicSearchApi().setKeyword(s).setPageSize(20)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                // Only the response for the text currently typed may update the results.
                if (!s.equals(mEtFriendsSearch.getText().toString().trim())) {
                    return;
                }
                try {
                    Logger.getInstance().i("onSucceed---->" + String.valueOf(result.getData()));
                    HotTopicSearchResultBean hotTopicSearchResultBean = JSON.parseObject(result.getData().toJSONString(), HotTopicSearchResultBean.class);
                    Log.e(TAG, "onSucceed: _____________________" + (hotTopicSearchResultBean != null && hotTopicSearchResultBean.getList() != null ? hotTopicSearchResultBean.getList().size() : 0));
                    // Clearing first means an empty reply also empties the result tags instead of
                    // leaving the previous matches on screen.
                    mTopicBeansResult.clear();
                    if (hotTopicSearchResultBean != null && hotTopicSearchResultBean.getList() != null && hotTopicSearchResultBean.getList().size() > 0) {
                        mTopicBeansResult.addAll(hotTopicSearchResultBean.getList());
                        searchFalse = false;
                    } else {
                        // An empty result is the one case that lets the keyboard search key jump
                        // to SearchSecondActivity with the raw text.
                        searchFalse = true;
                    }
                    mTagAdapterSerach.clearAndAddAll(mTopicBeansResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // On failure only a log entry is written; the result tags and searchFalse keep
                // their previous values.
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }
}
