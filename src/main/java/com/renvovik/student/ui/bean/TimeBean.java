/*
 * One delivery time slot row: start and end Dates plus a selected flag, shown through the shared
 * multi-type adapter under its time view type.
 */
package com.renvovik.student.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;

import java.util.Date;

/**
 * A delivery time slot offered in the time pickers.
 */
public class TimeBean implements MultiItemEntity {

    /**
     * The setters store the Date objects as given, so changing a Date after setStartTime also
     * changes this slot.
     */
    private Date startTime;
    private Date endTime;
    /**
     * False until setSelected is called.
     */
    private boolean selected;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return SameRecyclerAdapter.TYPE_TIME;
    }
}
