/*
 * Lists contacts with an index header above the first row of each group, plus a nickname and a
 * circular avatar. onBindView decides whether the header shows by comparing each row's index with
 * the row before it. Rows that share an index therefore share one header only when they sit next
 * to each other in the data.
 */
package com.renvovik.student.ui.adapter.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.bean.UserInfoBean;

public class ContactsAdapter extends MyAdapter<UserInfoBean> {

    public ContactsAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        public ImageView ivAvatar;
        public TextView tvName;
        public TextView tvIndex;

        private ViewHolder() {
            super(R.layout.slide_contact_sitem);
            tvIndex=findViewById(R.id.tv_index);
            ivAvatar=findViewById(R.id.iv_avatar);
            tvName=findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position) {
            // Reads getData directly, so the list must not be null and must hold this position;
            // the branch below also reads the row before it.
            final UserInfoBean data=getData().get(position);
            // A row whose index is null or empty never shows a header, whatever its neighbours
            // hold.
            if (TextUtils.isEmpty(data.getIndex())) {
                tvIndex.setVisibility(View.GONE);
            } else {
                // The header shows on row 0, or when the previous row's index is null or
                // differs from this one.
                if (position != 0) {
                    if (getData().get(position - 1).getIndex() != null) {
                        // Example: indexes "A", "A", "B" give headers on rows 0 and 2 only,
                        // because row 1 equals row 0 and hides its header.
                        if (getData().get(position - 1).getIndex().equals(data.getIndex())) {
                            tvIndex.setVisibility(View.GONE);
                        } else {
                            tvIndex.setVisibility(View.VISIBLE);
                            tvIndex.setText(data.getIndex());
                        }
                    } else {
                        tvIndex.setVisibility(View.VISIBLE);
                        tvIndex.setText(data.getIndex());
                    }
                } else {
                    //position为0 第一行
                    tvIndex.setVisibility(View.VISIBLE);
                    tvIndex.setText(data.getIndex());
                }
            }
            tvName.setText(data.getNickname());
            // Each bind starts a new Glide request, which replaces any load still pending on the
            // recycled avatar view.
            Glide.with(getContext()).load(data.getAvatar()).circleCrop().into(ivAvatar);
        }
    }
}
