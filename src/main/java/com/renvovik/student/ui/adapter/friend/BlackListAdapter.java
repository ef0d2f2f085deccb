/*
 * Binds a list of blocked-user records into rows with a circular avatar, a nickname and a school
 * name. Each row's views are looked up once in the holder constructor and then filled by
 * onBindView. When the record at a position is null, onBindView shows placeholder text instead.
 */
package com.renvovik.student.ui.adapter.friend;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brimetec.chat.kit.GlideApp;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.bean.BlackListBean;

public final class BlackListAdapter extends MyAdapter<BlackListBean.UserInfo> {

    public BlackListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private AppCompatImageView mImageIcon;
        private AppCompatTextView mTextViewName;
        private AppCompatTextView mTextViewBottom;

        private ViewHolder() {
            super(R.layout.black_item_view);
            mImageIcon = findViewById(R.id.iv_black_orders_avatar);
            mTextViewName = findViewById(R.id.tv_black_orders_title);
            mTextViewBottom = findViewById(R.id.tv_black_orders_location);

        }

        @Override
        public void onBindView(int position) {
            // getItem may yield null here, so the else branch below rebinds every view rather than
            // leaving a recycled row's old avatar and text in place.
            final BlackListBean.UserInfo userInfo=getItem(position);
            if (userInfo != null) {
                GlideApp.with(getContext())
                        .load(userInfo.getAvatar())
                        .circleCrop()
                        .into(mImageIcon);
                mTextViewName.setText(userInfo.getNickname());
                mTextViewBottom.setText(userInfo.getSchoolName());
            } else {
                // Starting a request with an empty string on the same image view means the reused
                // view no longer keeps the previous user's avatar.
                GlideApp.with(getContext())
                        .load("")
                        .circleCrop()
                        .into(mImageIcon);
                mTextViewName.setText("账号不存在");
                // Cleared so that a previous user's school name does not stay on a reused row.
                mTextViewBottom.setText("");
            }
        }
    }
}
