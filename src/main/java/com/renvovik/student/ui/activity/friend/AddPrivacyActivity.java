/*
 * Lets the user pick one privacy level from a fixed list of six labels and returns its position to
 * the caller. initView wires the list, the confirm view and the adapter, and initData fills the
 * adapter. A tap on an item moves the adapter's selection and redraws the list. Tapping the
 * confirm view puts the selected index under result_set_friend_privacy with RESULT_OK and closes
 * the screen.
 */
package com.renvovik.student.ui.activity.friend;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.widget.layout.WrapRecyclerView;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.ui.adapter.friend.SetFriendPrivacyAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddPrivacyActivity extends MyActivity {

    private WrapRecyclerView mRecyclerView;
    private AppCompatTextView mConfirm;

    private List<String> mStringList;
    private SetFriendPrivacyAdapter mAdapter;
    @Override
    protected void initView() {
        mRecyclerView = (WrapRecyclerView)findViewById(R.id.wv_set_friend_privacy_content);
        mConfirm = (AppCompatTextView)findViewById(R.id.tv_set_friend_privacy_title);

        // 设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置固定大小
        mRecyclerView.setHasFixedSize(true);
        setOnClickListener(mConfirm);

        mAdapter = new SetFriendPrivacyAdapter(getContext());
        mAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            mAdapter.setSelectIndex(position);
            mAdapter.notifyDataSetChanged();
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        if (mConfirm == view) {
            Intent intent = new Intent();
            // The caller receives an index, not a label, so it has to read it against the order
            // the labels are added in initData.
            intent.putExtra("result_set_friend_privacy", mAdapter.getSelectIndex());

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_friend_privacy_activity;
    }

    @Override
    protected void initData() {
        // Reordering or inserting labels here changes what every returned index means.
        mStringList = new ArrayList<>();
        mStringList.add("全部可见");
        mStringList.add("仅本校可见");
        mStringList.add("仅外校可见");
        mStringList.add("屏蔽本学院");
        mStringList.add("仅朋友可见");
        mStringList.add("仅我可见");
        mAdapter.setData(mStringList);
    }
}
