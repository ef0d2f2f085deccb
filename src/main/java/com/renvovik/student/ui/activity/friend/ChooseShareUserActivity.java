/*
 * Lets the user pick one followed user and sends them a friend-card message through the chat SDK.
 * The card is built from six intent extras that start packs and initData reads back; if either int
 * id is missing, the screen closes at once. Otherwise listUser loads the follow list, which
 * arrives grouped under index titles. It flattens the groups into mUserList, the list shown and
 * indexed by clicks and the side bar, and into mAllUserList, the full set. A search replaces the
 * contents of mUserList with server results, and clearing the text rebuilds it from the full set.
 */
package com.renvovik.student.ui.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.FriendMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SendMessageCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.DebugLog;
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

public class ChooseShareUserActivity extends MyActivity {

    private RecyclerView rvContacts;

    private WaveSideBar sideBar;

    private AppCompatEditText mEditText;

    private AppCompatTextView mTextEmpty;

    private ContactsAdapter mAdapter;

    private TitleBar mTitleBarShare;

    /**
     * The user tapped most recently; their id becomes both the conversation target and the sole
     * recipient of the card.
     */
    private UserInfoBean mSelectUsers;

    /**
     * Content ids copied into the message card; -1 means the extra was absent, and initData then
     * finishes the activity.
     */
    private int mId;
    private int mUserId;

    private String nickName;

    private String avatar;

    private String contextData;

    private String smallIcon;

    /**
     * Always the same list object the adapter was last given, because click positions and side-bar
     * scrolling index into it directly.
     */
    private List<UserInfoBean> mUserList;

    /**
     * Filled only by listUser and never cleared, so it keeps every followed user while searches
     * overwrite mUserList.
     */
    private List<UserInfoBean> mAllUserList = new ArrayList<>();

    @DebugLog
    public static void start(Context context, int mId, int mUserId, String nickName, String avatar, String contextData, String smallIcon) {
        Intent intent = new Intent(context, ChooseShareUserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mId", mId);
        intent.putExtra("mUserId", mUserId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("avatar", avatar);
        intent.putExtra("contextData", contextData);
        intent.putExtra("smallIcon", smallIcon);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_at_user_activity;
    }

    @Override
    protected void initView() {

        rvContacts = findViewById(R.id.rv_contacts);
        sideBar = findViewById(R.id.side_bar);
        mEditText = findViewById(R.id.dt_search_at_user);
        // The search field starts hidden, so the list normally shows only the follow list.
        mEditText.setVisibility(View.GONE);
        mTextEmpty = findViewById(R.id.tv_empty);
        mTitleBarShare = findViewById(R.id.tb_at_user);
        mTitleBarShare.setTitle("分享列表");


        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactsAdapter(getContext());
        mAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // The position maps into mUserList; this stays correct only while the adapter shows
            // that exact list.
            mSelectUsers = mUserList.get(position);
            int id = mSelectUsers.getId();
            Logger.getInstance().d("mSelectUsers  name --- >" + mSelectUsers.getNickname());
            Logger.getInstance().d("mSelectUsers  id --- >" + id);

            Conversation conversation = new Conversation(Conversation.ConversationType.Single, "" + id, 0);
            FriendMessageContent friendMessageContent = new FriendMessageContent(mId, mUserId, nickName, avatar, contextData, smallIcon);

            // The recipient array holds just the target id. The callbacks only log and toast,
            // because the activity is already finishing.
            ChatManager.Instance().sendMessage(conversation, friendMessageContent, new String[]{id + ""}, 0, new SendMessageCallback() {
                @Override
                public void onSuccess(long messageUid, long timestamp) {
                    Logger.getInstance().d("发送成功onSuccess");
                    toast("分享成功");
                }

                @Override
                public void onFail(int errorCode) {
                    Logger.getInstance().d("发送onFail");
                    toast("分享失败");
                }

                @Override
                public void onPrepare(long messageUid, long timestamp) {
                    Logger.getInstance().d("发送onPrepare");
                }
            });
            // Runs right after the send is queued, without waiting for onSuccess or onFail.
            finish();
        });
        rvContacts.setAdapter(mAdapter);
        sideBar.setOnSelectIndexItemListener(index -> {
            // Scrolls to the first user whose index equals the tapped letter, which is the start
            // of that group. For example, with indexes A, A, B and "B" tapped, it scrolls to
            // position 2. If nothing matches, the list does not move.
            for (int i = 0; i < mUserList.size(); i++) {
                if (mUserList.get(i).getIndex().equals(index)) {
                    // 强制滚动到对应位置
                    ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    return;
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
            public void afterTextChanged(Editable editable) {
                // Every non-empty edit fires a new network search. Empty text restores the full
                // list without a request.
                String keywords = editable.toString();
                if (!TextUtils.isEmpty(keywords)) {
                    searchUser(keywords);
                } else {
                    // Mended: a copy, as in ChooseAtUserActivity; the alias let the next search's
                    // clear() empty the full list.
                    mUserList = new ArrayList<>(mAllUserList);
                    mAdapter.setData(mUserList);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Created before any request so the click and side-bar handlers never see null.
        mUserList = new ArrayList<>();


        Intent intent = getIntent();
        mId = intent.getIntExtra("mId", -1);
        mUserId = intent.getIntExtra("mUserId", -1);
        nickName = intent.getStringExtra("nickName");
        avatar = intent.getStringExtra("avatar");
        contextData = intent.getStringExtra("contextData");
        smallIcon = intent.getStringExtra("smallIcon");

        // -1 is the default getIntExtra returns when a key is absent.
        if (mId == -1 || mUserId == -1) {
            finish();
        } else {
            listUser();
        }
    }


    private void listUser() {
        // The response holds groups, each with a title and its own user list.
        EasyHttp.get(this).tag(this).api("follow/pinyin?pageSize=" + "1").request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);

                try {
                    Logger.getInstance().i("onSucceed---->" + result.getData());
                    // The fastjson payload is re-serialized and then parsed with Gson into the
                    // grouped bean.
                    FollowListBean followListBean = new Gson().fromJson(result.getData().toJSONString(), FollowListBean.class);
                    Logger.getInstance().i("onSucceed---->" + (followListBean.getList() == null ? 0 : followListBean.getList().size()));

                    List<FollowListBean.ListBeanX> listBeans = followListBean.getList();
                    if (listBeans != null && !listBeans.isEmpty()) {

                        for (FollowListBean.ListBeanX listBean : listBeans) {
                            List<FollowListBean.ListBeanX.ListBean> lists = listBean.getList();
                            // Each group's inner list is iterated without a null check. An
                            // exception skips setData below, so the adapter keeps its previous
                            // contents.
                            for (FollowListBean.ListBeanX.ListBean list : lists) {
                                UserInfoBean userInfoBean = list.getUserInfo();
                                // Copies the group title onto each user so the side bar's letter
                                // can be matched against it.
                                userInfoBean.setIndex(listBean.getTitle());
                                mUserList.add(userInfoBean);
                                // The same bean objects go into both lists; clearing one list does
                                // not affect the other.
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

    private void searchUser(String keyW) {
        // Asks for only the first page, lastId 0, of up to 20 matches.
        EasyHttp.get(this).api(new FriendSearchApi().setKeyword(keyW).setLastId(0).setPageSize(20)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result.getData());
                    FrendSearchBean frendSearchBean = JSON.parseObject(result.getData().toJSONString(), FrendSearchBean.class);
                    List<UserInfoBean> userInfoBeans = frendSearchBean.getList();
                    // Clears only mUserList, so mAllUserList still holds the full follow list for
                    // a later restore.
                    mUserList.clear();
                    if (!userInfoBeans.isEmpty()) {
                        mUserList.addAll(userInfoBeans);
                        mTextEmpty.setVisibility(View.GONE);
                        rvContacts.setVisibility(View.VISIBLE);
                    } else {
                        mTextEmpty.setText("暂无搜索结果");
                        mTextEmpty.setVisibility(View.VISIBLE);
                        rvContacts.setVisibility(View.GONE);
                    }
                    // Called in both branches, so no results also empties the adapter.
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
