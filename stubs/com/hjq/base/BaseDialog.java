// Stand-in for the hjq template's com.hjq.base.BaseDialog (template module, not served by any registry):
// an AppCompatDialog made by a chained Builder that holds the content view, gravity, animation,
// key/show/dismiss listeners and click handlers by view id.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends AppCompatDialog {

    /** Window animations (framework styles; an app style id works as well). */
    public static final int ANIM_DEFAULT = -1;
    public static final int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
    public static final int ANIM_SCALE = android.R.style.Animation_Dialog;
    public static final int ANIM_TOAST = android.R.style.Animation_Toast;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public BaseDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public interface OnKeyListener {
        /** Gets every key event (down and up) that reaches the dialog; true consumes it. */
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }

    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        private final Activity mActivity;
        private BaseDialog mDialog;
        private View mContentView;

        private int mAnimStyle = ANIM_DEFAULT;
        private int mGravity = Gravity.CENTER;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();
        private OnKeyListener mKeyListener;

        public Builder(Activity activity) {
            this((Context) activity);
        }

        public Builder(Context context) {
            mContext = context;
            Context c = context;
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            mActivity = c instanceof Activity ? (Activity) c : null;
        }

        /** Inflates the layout (keeping its root layout_* attributes) and makes it the content. */
        public B setContentView(@LayoutRes int id) {
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (mDialog != null) {
                mDialog.setContentView(view);
            }
            return (B) this;
        }

        public View getContentView() {
            return mContentView;
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setOnKeyListener(OnKeyListener listener) {
            mKeyListener = listener;
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            mShowListeners.add(listener);
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            mDismissListeners.add(listener);
            return (B) this;
        }

        /** Makes this builder ({@link #onClick(View)}) the click listener of these views. */
        public B setOnClickListener(@IdRes int... ids) {
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
            return (B) this;
        }

        /** Calls the listener with the dialog when the view with this id is clicked. */
        public <V extends View> B setOnClickListener(@IdRes int id, OnClickListener<V> listener) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> listener.onClick(mDialog, (V) v));
            }
            return (B) this;
        }

        public B setText(@IdRes int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return (B) this;
        }

        public B setText(@IdRes int id, @StringRes int textId) {
            return setText(id, getString(textId));
        }

        public B setTextColor(@IdRes int id, int color) {
            ((TextView) findViewById(id)).setTextColor(color);
            return (B) this;
        }

        public B setVisibility(@IdRes int id, int visibility) {
            findViewById(id).setVisibility(visibility);
            return (B) this;
        }

        /** Click handler for the views registered with {@link #setOnClickListener(int...)}; subclasses override it. */
        @Override
        public void onClick(View view) {
        }

        /** Builds the dialog from the settings made so far. */
        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView was not called");
            }
            mDialog = createDialog(mContext);
            ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
            if (lp != null) {
                mDialog.setContentView(mContentView, lp);
            } else {
                mDialog.setContentView(mContentView);
            }
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
                boolean edge = vertical == Gravity.BOTTOM || vertical == Gravity.TOP;
                params.width = mWidth != ViewGroup.LayoutParams.WRAP_CONTENT ? mWidth
                        : (edge || (lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT))
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = mHeight;
                params.gravity = mGravity;
                if (mAnimStyle != ANIM_DEFAULT) {
                    params.windowAnimations = mAnimStyle;
                }
                window.setAttributes(params);
            }
            BaseDialog dialog = mDialog;
            dialog.setOnShowListener(d -> {
                for (OnShowListener l : new ArrayList<>(mShowListeners)) {
                    l.onShow(dialog);
                }
            });
            dialog.setOnDismissListener(d -> {
                for (OnDismissListener l : new ArrayList<>(mDismissListeners)) {
                    l.onDismiss(dialog);
                }
            });
            dialog.setOnKeyListener((d, keyCode, event) -> mKeyListener != null && mKeyListener.onKey(dialog, event));
            return dialog;
        }

        /** The dialog class to build; subclasses may return their own BaseDialog. */
        protected BaseDialog createDialog(Context context) {
            return new BaseDialog(context);
        }

        /** Shows the dialog (building it on first use) unless the activity is already gone. */
        public BaseDialog show() {
            if (mDialog == null) {
                create();
            }
            if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                return mDialog;
            }
            mDialog.show();
            return mDialog;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        public Activity getActivity() {
            return mActivity;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public int getColor(@ColorRes int id) {
            return ContextCompat.getColor(mContext, id);
        }

        public <S> S getSystemService(Class<S> serviceClass) {
            return ContextCompat.getSystemService(mContext, serviceClass);
        }

        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must be called before findViewById");
            }
            return mContentView.findViewById(id);
        }

        public boolean post(Runnable r) {
            return HANDLER.post(r);
        }

        public boolean postDelayed(Runnable r, long delayMillis) {
            return HANDLER.postDelayed(r, delayMillis);
        }
    }
}
