/*
 * Shows a list of tag strings as rows, each prefixed with a hash sign, with the base adapter
 * holding the data and calling onBindView for each row.
 */
package com.renvovik.student.ui.adapter.friend;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;

public  class AddTagAdapter extends MyAdapter<String> {

    public AddTagAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        public AppCompatTextView mTextView;

        private ViewHolder() {
            super(R.layout.add_tag_item);
            mTextView = findViewById(R.id.tv_add_tag_text);
        }

        @Override
        public void onBindView(int position) {
            // Reads the raw list by position, so a tag "music" shows as "#music", and a null entry
            // would show as "#null" through string concatenation.
            mTextView.setText("#" + getData().get(position));
        }
    }

}
