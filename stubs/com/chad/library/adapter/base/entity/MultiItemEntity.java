// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served in the 2.x API): MultiItemEntity.
package com.chad.library.adapter.base.entity;

/** An item of a multi-type list; its type picks the layout registered with addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
