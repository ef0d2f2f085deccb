package com.renvovik.student.widget.flow;

import java.util.List;

/** A change of the selected tags of a {@link FlowTagLayout} (single or multiple mode). */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList);
}
