package com.renvovik.student.widget.flow;

import java.util.List;

/**
 * The selection of a FlowTagLayout changed: the tapped position and every selected position.
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList);
}
