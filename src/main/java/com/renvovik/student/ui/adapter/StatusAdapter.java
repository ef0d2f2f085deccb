/*
 * Shows a list of plain strings, each bound as the text of one row's TextView. The list lives in
 * MyAdapter and is read by position on each bind.
 */
package com.renvovik.student.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;

public final class StatusAdapter extends MyAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is not used and every holder inflates
        // status_item.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mTextView;

        private ViewHolder() {
            super(R.layout.status_item);
            mTextView = (TextView) findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            mTextView.setText(getItem(position));
        }
    }
}
