/*
 * Shows a full-width comment input at the bottom of the screen as a DialogFragment. onCreateDialog
 * builds a plain Dialog, focuses the edit field and opens the keyboard after a short delay. On
 * each text change afterTextChanged enables or greys out the send button. Tapping send runs
 * checkContent: it trims the text, rejects blank input with a toast, hides the keyboard, hands the
 * text and the type given at construction to the SendListener, then dismisses. The views exist
 * only once onCreateDialog has run, so cleanText must not be called before the dialog is created.
 */
package com.renvovik.student.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renvovik.student.R;
import com.renvovik.student.helper.KeyboardUtils;

@SuppressLint("ValidFragment")
public class CommentEditDialog extends DialogFragment implements TextWatcher {
    private EditText et_content;
    private TextView tv_send;
    private Dialog dialog;

    private int mTyepe = 0;
    private String hintText;

    private SendListener sendListener;

    /**
     * The no-argument constructor is what the fragment framework uses to recreate the dialog; on
     * that path hint, type and listener keep their defaults of null, 0 and null.
     */
    public CommentEditDialog() {
    }

    /**
     * type is not read here; it is passed back unchanged as the second argument of sendComment.
     */
    public CommentEditDialog(String hintText, int type, SendListener sendListener) {
        this.hintText = hintText;
        this.sendListener = sendListener;
        mTyepe = type;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(getActivity(), R.layout.dialog_comment, null);
        dialog.setContentView(root);
        // Tapping outside the dialog cancels it, discarding the typed text without notifying the
        // listener.
        dialog.setCanceledOnTouchOutside(true);

        et_content = (EditText) root.findViewById(R.id.edit);
        et_content.addTextChangedListener(this);
        tv_send = (TextView) root.findViewById(R.id.fabu);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkContent();
            }
        });

        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();

        // A null hint, as with the no-argument constructor, just shows no hint.
        et_content.setHint(hintText);

        // 自动弹出键盘
        // The 100 ms delay gives the dialog window time to attach before the keyboard is
        // requested. The caret is then moved to the end of any existing text. Posted on the field,
        // both run on the main thread.
        et_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_content, 0);
                et_content.setSelection(et_content.getText().length());
            }
        }, 100);

        // Full width at the bottom with dimAmount 0, so FLAG_DIM_BEHIND adds no visible darkening
        // behind the dialog.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.alpha = 1.0f;
        wl.dimAmount = 0.0f;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void cleanText() {
        et_content.setText("");
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Enabling follows the raw length, so whitespace counts: "  " has length 2 and enables
        // send, but checkContent trims it to "" and shows the toast instead.
        if (editable.length() > 0) {
            tv_send.setEnabled(true);
            tv_send.setTextColor(getResources().getColor(R.color.clickAble));
        } else {
            tv_send.setEnabled(false);
            tv_send.setTextColor(Color.GRAY);
        }
    }

    private void checkContent() {
        // Trimming means the listener receives the text without leading or trailing spaces, for
        // example " hi " arrives as "hi".
        String content = et_content.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The keyboard is hidden before the callback and the dismiss, while the field is still
        // attached.
        KeyboardUtils.hideKeyboard(et_content);


        // Without a listener the text is dropped, but the dialog still closes.
        if (sendListener != null) {
            sendListener.sendComment(content, mTyepe);
        }
        dismiss();
    }

    public interface SendListener {
        void sendComment(String commentContent, int type);
    }
}
