/*
 * Tracks whether the soft keyboard is showing by checking, on every global layout of the decor
 * view, how far the bottom of the visible window frame sits above the bottom of the root view. A
 * flag keeps the listener from hearing the same state twice in a row. For a LifecycleOwner
 * activity, the layout listener, the lifecycle observer and the listener are all dropped on
 * ON_DESTROY. Create it with with(), then set a listener.
 */
package com.renvovik.student.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Watches an Activity's window for the soft keyboard opening and closing: when the visible part
 * of the decor view shrinks by more than a quarter of its height, the keyboard is taken as open.
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener, LifecycleEventObserver {

    private final View mContentView;
    private SoftKeyboardStateListener mListener;
    /**
     * Last reported state; it starts false, so the keyboard is taken as closed when watching
     * begins.
     */
    private boolean mSoftKeyboardOpened;

    private KeyboardWatcher(Activity activity) {
        mContentView = activity.getWindow().getDecorView();
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mContentView.getRootView().getHeight();
        // A root view that has not been measured yet has height 0; skip until it has.
        if (screenHeight <= 0) {
            return;
        }
        // Example: a root height of 2000 and a visible bottom of 1200 give 800, above the 500
        // threshold, so it counts as open; a bottom of 1900 gives 100 and counts as closed;
        // exactly 500 changes nothing.
        int keyboardHeight = screenHeight - visible.bottom;
        if (!mSoftKeyboardOpened && keyboardHeight > screenHeight / 4) {
            mSoftKeyboardOpened = true;
            if (mListener != null) {
                mListener.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (mSoftKeyboardOpened && keyboardHeight < screenHeight / 4) {
            mSoftKeyboardOpened = false;
            if (mListener != null) {
                mListener.onSoftKeyboardClosed();
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            source.getLifecycle().removeObserver(this);
            mListener = null;
        }
    }

    public interface SoftKeyboardStateListener {

        /** The keyboard opened; its height in pixels. */
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }
}
