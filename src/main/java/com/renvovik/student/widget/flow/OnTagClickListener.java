package com.renvovik.student.widget.flow;

import android.view.View;

/**
 * A tap on a tag of a FlowTagLayout that selects nothing (checked mode 0).
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
