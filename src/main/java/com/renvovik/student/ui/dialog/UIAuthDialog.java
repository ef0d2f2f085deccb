package com.renvovik.student.ui.dialog;

import android.content.Context;

/**
 * The prompt that asks an unverified user to verify (student or real name); the same frame and
 * setters as {@link UIPromptDialog}.
 */
public final class UIAuthDialog {

    private UIAuthDialog() {
    }

    public static class Builder<A> extends UIPromptDialog.Builder<A> {

        public Builder(Context context) {
            super(context);
        }
    }
}
