/*
 * Shows a single-choice list of option labels and marks the selected row with an image. The chosen
 * index is kept in the adapter, each row's onBindView reads it, and the hosting screen reads or
 * changes it through the getter and setter.
 */
package com.renvovik.student.ui.adapter.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;

public class SetFriendPrivacyAdapter extends MyAdapter<String> {

    /**
     * Starts at 0, so the first option appears selected before any call to setSelectIndex; an
     * index outside the list marks no row.
     */
    private int mSelectIndex=0;

    public SetFriendPrivacyAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private final AppCompatTextView mTextView;
        private final AppCompatImageView mImageView;
        private final View mView;

        private ViewHolder() {
            super(R.layout.set_friend_privacy_item);
            mImageView = findViewById(R.id.iv_set_friend_privacy_img);
            mTextView = findViewById(R.id.tv_set_friend_privacy_title);
            mView = findViewById(R.id.view_line);
        }

        @Override
        public void onBindView(int position) {
            mTextView.setText(getItem(position));
            if (mSelectIndex == position) {
                mImageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so the label does not shift
                // as the selection moves between rows.
                mImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * Only stores the index; rows show the new selection when they are next bound.
     */
    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
    }

}
