/*
 * Keeps a list of items and renders each one as a padded, centred TextView whose background and
 * text colour come from selector resources, so the selected state that FlowTagLayout sets changes
 * how a tag looks. Both list mutators call notifyDataSetChanged, which makes a registered
 * FlowTagLayout rebuild all its tags.
 */
package com.renvovik.student.widget.flow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renvovik.student.R;
import com.renvovik.student.ui.bean.OrderTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a {@link FlowTagLayout}: each item shows as a rounded tag with its text: an order
 * type's name, otherwise the item's toString().
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mItems = new ArrayList<>();
    /** The tag selected when the layout is (re)built; -1 for none. */
    private int mSelected = 0;

    public TagAdapter(Context context) {
        mContext = context;
    }

    /** Appends the items. */
    public void onlyAddAll(List<T> items) {
        // A null list throws a NullPointerException from addAll before any notification.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /** Replaces the items. */
    public void clearAndAddAll(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        // Does not notify; the value is only read when FlowTagLayout rebuilds.
        mSelected = position;
    }

    public int getSelected() {
        return mSelected;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable once items are added or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A TextView passed in is reused and restyled; FlowTagLayout always passes null, so a new
        // one is built each time.
        TextView tag = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 12 dp at the sides and half that above and below; at density 2 that is 24 pixels and 12
        // pixels.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        tag.setPadding(h, h / 2, h, h / 2);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setBackgroundResource(R.drawable.tag_selector_bg);
        tag.setTextColor(ContextCompat.getColorStateList(mContext, R.color.tag_text_selector));
        T item = getItem(position);
        // A null item shows as the text "null".
        tag.setText(item instanceof OrderTypeBean.DataBean ? ((OrderTypeBean.DataBean) item).getName() : String.valueOf(item));
        return tag;
    }
}
