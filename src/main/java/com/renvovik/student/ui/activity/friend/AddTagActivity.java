/*
 * Lets the user pick one tag to add to a list of up to eight, from either the server's hot
 * keywords or search results for typed text. initData takes the tags already chosen from the
 * launch intent and loads the hot list. Each text change then reloads the hot list when the field
 * is empty, or searches for the text otherwise. Both loaders drop responses that no longer match
 * the field, then fill mCommonBeans and the adapter or show an empty message. Tapping a new tag
 * appends it and returns the whole list as result_add_tag; the cancel view just closes.
 */
package com.renvovik.student.ui.activity.friend;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.WrapRecyclerView;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.student.SearchKeywordApi;
import com.renvovik.student.http.response.HotTopicBean;
import com.renvovik.student.ui.adapter.friend.AddTagAdapter;
import com.renvovik.student.ui.fragment.friend.FlowLayoutManager;
import com.renvovik.student.ui.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class AddTagActivity extends MyActivity {

    private WrapRecyclerView mRecyclerView;
    private AppCompatEditText mEditText;
    /**
     * Tags currently shown; its positions match adapter positions, so the click handler reads the
     * tapped tag from here.
     */
    private List<String> mCommonBeans;
    /**
     * Tags already chosen, passed in under tags and returned with one added; the limit of eight
     * counts these too.
     */
    private ArrayList<String> mSelectBeanList;


    private AppCompatTextView mTxtCancel;
    private AppCompatTextView mTextEmpty;

    private AddTagAdapter mAddTagAdapter;


    @Override
    protected void initView() {
        mRecyclerView = (WrapRecyclerView)findViewById(R.id.wv_add_friend_tag_content);
        mTxtCancel = (AppCompatTextView)findViewById(R.id.tv_push_friend_cancel);
        mEditText = (AppCompatEditText)findViewById(R.id.et_add_tag_search);
        mTextEmpty = (AppCompatTextView)findViewById(R.id.tv_empty);
        setOnClickListener(mTxtCancel);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String text = s.toString();
                // An emptied field brings back the hot list rather than searching for an empty
                // keyword.
                if (TextUtils.isEmpty(s)) {
                    listTag();
                    return;
                }

                // Every edit sends a request. Only a response for the text currently in the field
                // decides the list shown.
                searchTag(text);

            }

        });

        // 设置适配器
        mAddTagAdapter = new AddTagAdapter(getContext());
        mAddTagAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // A tag already in the list is refused, so the returned list never gains a duplicate.
            if (mSelectBeanList.contains(mCommonBeans.get(position))) {
                ToastUtils.show("已选择该标签");
            } else if (mSelectBeanList.size() < 8) {
                mSelectBeanList.add(mCommonBeans.get(position));
                Intent intent = new Intent();
                // The returned extra holds the tags passed in plus the new one.
                intent.putStringArrayListExtra("result_add_tag", mSelectBeanList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                toast("选择标签太多");
            }
        });
        mRecyclerView.setAdapter(mAddTagAdapter);
        // 设置成流式布局
        mRecyclerView.setLayoutManager(new FlowLayoutManager(this, false));
        mRecyclerView.setItemAnimator(null);
    }


    @Override
    protected void initData() {
        mCommonBeans = new ArrayList<>();
        // Unchecked cast: the caller must pass an ArrayList<String>; a missing extra starts an
        // empty selection.
        mSelectBeanList = (ArrayList<String>) getIntent().getSerializableExtra("tags");
        if (mSelectBeanList == null) {
            mSelectBeanList = new ArrayList<>();
        }

        // Shows hot keywords first, since the field starts empty.
        listTag();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered, so any click here closes without setting a result.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_friend_tag_activity;
    }

    private void listTag() {
        GetRequest getRequest = EasyHttp.get(this);
        getRequest
                .tag(this)
                .api("feed/search/hotKeyword")
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        // Text typed after this request was sent makes the hot list stale, so it
                        // is dropped and the search response decides the list.
                        if (!TextUtils.isEmpty(mEditText.getText())) {
                            return;
                        }
                        try {
                            Logger.getInstance().i("onSucceed---->" + result.getData());
                            // The data is serialised again and parsed into HotTopicBean; hot
                            // entries supply their keyword field.
                            HotTopicBean hotTopicBean = JSON.parseObject(result.getData().toJSONString(), HotTopicBean.class);
                            if (null != hotTopicBean && null != hotTopicBean.getList() && hotTopicBean.getList().size() > 0) {
                                // 设置成流式布局
                                mRecyclerView.setLayoutManager(new FlowLayoutManager(AddTagActivity.this, false));
                                // Cleared before refilling so a tapped position indexes the new
                                // list.
                                mCommonBeans.clear();
                                mTextEmpty.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                for (HotTopicBean.ListBean listBean : hotTopicBean.getList()) {
                                    mCommonBeans.add(listBean.getKeyword());
                                }
                                mAddTagAdapter.setData(mCommonBeans);
                            } else {
                                // A null or empty list hides the list and shows the message
                                // instead.
                                mTextEmpty.setText("暂无热门话题");
                                mTextEmpty.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        e.printStackTrace();
                        Logger.getInstance().e(e.getMessage());
                        // On failure the list and empty view stay as they were; only a toast is
                        // shown.
                        toast("获取话题失败，请重试");
                    }

                });
    }

    private void searchTag(String keyword) {
        GetRequest getRequest = EasyHttp.get(this);
        SearchKeywordApi searchKeywordApi = new SearchKeywordApi();
        searchKeywordApi.setKeyword(keyword);
        getRequest
                .tag(this)
                .api(searchKeywordApi)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        // Drops the response unless its keyword still equals the field text. For
                        // example, typing ab sends searches for a and then ab; if the reply for a
                        // arrives last, it is ignored.
                        if (!keyword.equals(String.valueOf(mEditText.getText()))) {
                            return;
                        }
                        try {
                            Log.e(TAG, "onSucceed: _________________________"+result.getData().toJSONString());
                            HotTopicBean hotTopicBean = JSON.parseObject(result.getData().toJSONString(), HotTopicBean.class);
                            if (null != hotTopicBean && null != hotTopicBean.getList() && hotTopicBean.getList().size() > 0) {
                                // 设置成流式布局
                                mRecyclerView.setLayoutManager(new FlowLayoutManager(AddTagActivity.this, false));
                                mCommonBeans.clear();
                                mTextEmpty.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                for (HotTopicBean.ListBean listBean : hotTopicBean.getList()) {
                                    // Search entries supply tagName, while hot entries in listTag
                                    // supply keyword.
                                    mCommonBeans.add(listBean.getTagName());
                                }
                                mAddTagAdapter.setData(mCommonBeans);
                            } else {
                                // A search with no matches shows the same message as an empty hot
                                // list.
                                mTextEmpty.setText("暂无热门话题");
                                mTextEmpty.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        e.printStackTrace();
                        Logger.getInstance().e(e.getMessage());
                        toast("搜索话题失败，请重试");
                    }

                });
    }

}
