package com.renvovik.student.ui.dialog;

import android.content.Context;

import com.hjq.base.BaseDialog;

/**
 * Only its Builder type is named, as the type argument of OrderCategoryDialog.Builder's base.
 */
public final class AddressDialog {

    private AddressDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }
    }
}
