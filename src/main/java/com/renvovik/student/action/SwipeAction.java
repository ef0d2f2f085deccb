package com.renvovik.student.action;

/**
 * Lets an Activity say whether the swipe-back gesture may close it (read by MyApplication's
 * swipe-back filter).
 */
public interface SwipeAction {

    /** True when swiping back is allowed on this screen. */
    boolean isSwipeEnable();
}
