/*
 * Lists StudentBean entries as rows showing a name, a bitmap icon and an optional red count badge.
 * MyAdapter stores the items, and the inner holder pulls each one by position on bind and shows or
 * hides the badge according to the item's count.
 */
package com.renvovik.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.bean.StudentBean;

public class StudentAdapter extends MyAdapter<StudentBean> {

    public StudentAdapter(Context context) {
        super(context);
    }

    @Override
    public StudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudentAdapter.ViewHolder();
    }


    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mTextView;
        private ImageView mImageView;
        private TextView mTextViewRedNumber;

        private ViewHolder() {
            // All three views are looked up once here and then reused each time this holder is
            // rebound to another position.
            super(R.layout.me_item_view);
            mTextView = (TextView) findViewById(R.id.tv_me_bottom_txt);
            mImageView = (ImageView) findViewById(R.id.iv_me_bottom_icon);
            mTextViewRedNumber = (TextView) findViewById(R.id.tv_red_number);
        }

        @Override
        public void onBindView(int position) {
            StudentBean item = getItem(position);
            mTextView.setText(item.getName());
            mImageView.setImageBitmap(item.getIcon());
            int redNumber = item.getRedNumber();
            // Both branches set visibility because holders are recycled: a count of 3 shows the
            // badge reading "3", while 0 or a negative count hides it with GONE, so a reused row
            // never keeps an earlier item's badge.
            if (redNumber > 0) {
                mTextViewRedNumber.setVisibility(View.VISIBLE);
                mTextViewRedNumber.setText(redNumber + "");
            } else {
                mTextViewRedNumber.setVisibility(View.GONE);
            }
        }
    }
}
