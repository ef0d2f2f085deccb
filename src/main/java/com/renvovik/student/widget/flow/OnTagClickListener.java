package com.renvovik.student.widget.flow;

import android.view.View;

/** A click on a tag of a {@link FlowTagLayout}. */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
