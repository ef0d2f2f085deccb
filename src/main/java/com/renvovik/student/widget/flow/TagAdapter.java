package com.renvovik.student.widget.flow;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovik.student.R;
import com.renvovik.student.http.response.HotTopicBean;
import com.renvovik.student.http.response.HotTopicSearchResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags shown in a FlowTagLayout, one text chip per item: a hot topic shows its keyword, a
 * found topic its tag name, anything else its text.
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mData = new ArrayList<>();
    /** The position selected when the layout is first filled, -1 for none. */
    private int mSelected = -1;

    public TagAdapter(Context context) {
        mContext = context;
    }

    public void setSelected(int position) {
        mSelected = position;
    }

    public int getSelected() {
        return mSelected;
    }

    /** Adds the items after the ones shown. */
    public void onlyAddAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /** Shows only these items. */
    public void clearAndAddAll(List<T> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setBackgroundResource(R.drawable.shape_tag_bg);
        view.setText(text(getItem(position)));
        return view;
    }

    private static String text(Object item) {
        if (item instanceof HotTopicBean.ListBean) {
            HotTopicBean.ListBean topic = (HotTopicBean.ListBean) item;
            return topic.getKeyword() != null ? topic.getKeyword() : topic.getTagName();
        }
        if (item instanceof HotTopicSearchResultBean.ListBean) {
            return ((HotTopicSearchResultBean.ListBean) item).getTagName();
        }
        return String.valueOf(item);
    }
}
