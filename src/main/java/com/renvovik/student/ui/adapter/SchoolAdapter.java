/*
 * Shows a list of SchoolBean items, one row per item displaying only the school name. MyAdapter
 * holds the items, and the inner holder reads each one by position when its row is bound.
 */
package com.renvovik.student.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.bean.SchoolBean;

public class SchoolAdapter extends MyAdapter<SchoolBean> {

    public SchoolAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mTextView;

        private ViewHolder() {
            super(R.layout.school_item_view);
            mTextView = (TextView) findViewById(R.id.tv_school_name);
        }

        @Override
        public void onBindView(int position) {
            SchoolBean item = getItem(position);
            mTextView.setText(item.getName());
        }
    }
}
