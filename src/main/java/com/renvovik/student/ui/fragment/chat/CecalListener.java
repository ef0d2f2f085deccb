package com.renvovik.student.ui.fragment.chat;

/**
 * Told by CollectListAdapter when a saved post's 删除 is tapped, with the post's feed id.
 */
public interface CecalListener {

    void onCecal(int feedId);
}
