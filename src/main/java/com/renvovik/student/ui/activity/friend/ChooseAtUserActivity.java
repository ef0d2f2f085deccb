/*
 * Lets the user pick one of the people they follow and returns that user to the calling screen.
 * initData loads the followed users grouped under index titles. It flattens them into mUserList,
 * which the adapter shows, and mAllUserList, the unfiltered set, and tags each user with its group
 * title. Typing in the search box replaces mUserList with server search results, and clearing the
 * box restores the full list. The side bar scrolls to the first user of a chosen index, and
 * tapping a row ends the screen with that user as its result.
 */
package com.renvovik.student.ui.activity.friend;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.feedsearch.FriendSearchApi;
import com.renvovik.student.ui.adapter.friend.ContactsAdapter;
import com.renvovik.student.ui.bean.FollowListBean;
import com.renvovik.student.ui.bean.FrendSearchBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.widget.WaveSideBar;

import java.util.ArrayList;
import java.util.List;

public class ChooseAtUserActivity extends MyActivity {
    private RecyclerView rvContacts;
    private WaveSideBar sideBar;
    /**
     * Chosen user; set only just before the result is returned.
     */
    private UserInfoBean mSelectUsers;
    /**
     * List currently shown by the adapter, so click positions and side-bar lookups index into it.
     * It is replaced by a copy of mAllUserList when the search box is cleared, and refilled in
     * place by searches.
     */
    private List<UserInfoBean> mUserList;
    /**
     * Every followed user from the initial load, kept so that clearing a search can bring them all
     * back.
     */
    private List<UserInfoBean> mAllUserList = new ArrayList<>();
    private ContactsAdapter mAdapter;
    private AppCompatEditText mEditText;
    private AppCompatTextView mTextEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.choose_at_user_activity;
    }

    @Override
    protected void initView() {
        rvContacts = (RecyclerView) findViewById(R.id.rv_contacts);
        sideBar = (WaveSideBar) findViewById(R.id.side_bar);
        mEditText = (AppCompatEditText) findViewById(R.id.dt_search_at_user);
        mTextEmpty = (AppCompatTextView) findViewById(R.id.tv_empty);
        rvContacts.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new ContactsAdapter(getContext());
        // Returns the tapped user under "result_at_user" with RESULT_OK and closes the screen;
        // position counts rows of mUserList.
        mAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            mSelectUsers = mUserList.get(position);
            Intent intent = new Intent();
            intent.putExtra("result_at_user", mSelectUsers);
            setResult(RESULT_OK, intent);
            finish();
        });
        rvContacts.setAdapter(mAdapter);
        sideBar.setOnSelectIndexItemListener(s -> {
            for (int i = 0; i < mUserList.size(); i++) {
                // Finds the first user whose index equals the picked index and pins that row to
                // the top; the break stops at the first match, so a group scrolls to its first
                // member. No match leaves the list where it is.
                if (mUserList.get(i).getIndex().equals(s)) {
                    ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);//滑到顶部
                    break;
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Every edit that leaves text starts a new search, so several requests can be in
                // flight at once; searchUser drops those whose keyword no longer matches the box.
                if (!TextUtils.isEmpty(key)) {
                    searchUser(key);
                } else {
                    // copy so that a later search does not clear the full list
                    mUserList = new ArrayList<>(mAllUserList);
                    mAdapter.setData(mUserList);
                    mTextEmpty.setVisibility(View.GONE);
                    rvContacts.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mUserList = new ArrayList<>();
        listUser();
    }

    /**
     * Loads the followed users from the "follow/pinyin" endpoint, where each group carries a title
     * and its users.
     */
    private void listUser() {
        EasyHttp.get(this)
                .tag(this)
                .api("follow/pinyin")
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("onSucceed---->" + data.getData());
                            String j = data.getData().toJSONString();
                            FollowListBean followListBean = new Gson().fromJson(j, FollowListBean.class);
                            Logger.getInstance().i("onSucceed---->" + (followListBean.getList() == null ? null : followListBean.getList().size()));
                            List<FollowListBean.ListBeanX> mListBeanList = followListBean.getList();
                            if (mListBeanList != null && !mListBeanList.isEmpty()) {
                                for (FollowListBean.ListBeanX listBeanX : mListBeanList) {
                                    List<FollowListBean.ListBeanX.ListBean> listBeans = listBeanX.getList();
                                    for (FollowListBean.ListBeanX.ListBean listBean : listBeans) {
                                        UserInfoBean userInfoBean = listBean.getUserInfo();
                                        // The group title becomes the user's index, which the side
                                        // bar matches against.
                                        userInfoBean.setIndex(listBeanX.getTitle());
                                        // The same user object goes into both lists, but the lists
                                        // are separate, so clearing mUserList leaves mAllUserList
                                        // intact.
                                        mUserList.add(userInfoBean);
                                        mAllUserList.add(userInfoBean);
                                    }
                                }
                                mAdapter.setData(mUserList);
                                mTextEmpty.setVisibility(View.GONE);
                                rvContacts.setVisibility(View.VISIBLE);
                            } else {
                                mTextEmpty.setText("暂无关注用户");
                                mTextEmpty.setVisibility(View.VISIBLE);
                                rvContacts.setVisibility(View.GONE);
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
                    }
                });
    }

    /**
     * Searches users by keyword, always from the first page (lastId 0) with a page size of 20, and
     * shows the results in place of the current list.
     */
    private void searchUser(String key) {
        EasyHttp.get(this)
                .api(new FriendSearchApi().setKeyword(key).setLastId(0).setPageSize(20))
                .tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                try {
                    Logger.getInstance().i("onSucceed---->" + data.getData());
                    String j = data.getData().toJSONString();
                    FrendSearchBean bean = JSON.parseObject(j, FrendSearchBean.class);
                    List<UserInfoBean> list = bean.getList();
                    // Results for a keyword that is no longer in the search box are dropped.
                    if (!key.equals(String.valueOf(mEditText.getText()))) {
                        return;
                    }
                    mUserList.clear();
                    if (!list.isEmpty()) {
                        mUserList.addAll(list);
                        mTextEmpty.setVisibility(View.GONE);
                        rvContacts.setVisibility(View.VISIBLE);
                    } else {
                        mTextEmpty.setText("暂无搜索结果");
                        mTextEmpty.setVisibility(View.VISIBLE);
                        rvContacts.setVisibility(View.GONE);
                    }
                    mAdapter.setData(mUserList);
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

}
