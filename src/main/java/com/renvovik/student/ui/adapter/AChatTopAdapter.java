/*
 * Binds each StudentBean to an achat_item_view row that shows its name, its bitmap icon and a
 * red-number badge. The adapter has one holder type. The holder looks up its three views once, and
 * each bind refreshes them from getItem(position).
 */
package com.renvovik.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.bean.StudentBean;

public class AChatTopAdapter extends MyAdapter<StudentBean> {

    public AChatTopAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public AChatTopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AChatTopAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * Field initializers run after the constructor's super(...) call returns, so these lookups
         * search the layout passed there.
         */
        private TextView mTextView = findViewById(R.id.tv_me_bottom_txt);

        private ImageView mImageView = findViewById(R.id.iv_me_bottom_icon);

        private TextView mTextViewRedNumber = findViewById(R.id.tv_red_number);

        private ViewHolder() {
            super(R.layout.achat_item_view);
        }

        @Override
        public void onBindView(int position) {
            StudentBean Bean = getItem(position);
            mTextView.setText(Bean.getName());
            mImageView.setImageBitmap(Bean.getIcon());
            int red = Bean.getRedNumber();
            // The badge shows only for counts above zero. Zero or negative hides it with GONE.
            // Both branches set visibility, so a recycled row never keeps an earlier row's badge.
            // For example, 3 shows the text "3".
            if (red > 0) {
                mTextViewRedNumber.setVisibility(View.VISIBLE);
                mTextViewRedNumber.setText(red + "");
            } else {
                mTextViewRedNumber.setVisibility(View.GONE);
            }
        }
    }
}
