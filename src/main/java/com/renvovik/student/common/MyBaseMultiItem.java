/*
 * Abstract base letting list items declare their view type for multi-type adapters.
 */
package com.renvovik.student.common;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class MyBaseMultiItem implements MultiItemEntity {

}
