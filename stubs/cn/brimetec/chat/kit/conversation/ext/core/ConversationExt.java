// Stand-in for the IM UI kit's ConversationExt (kit source not in the first commit): an item of
// the conversation's extension panel. The conversation screen binds it; a tap runs its
// @ExtContextMenuItem method.
package cn.brimetec.chat.kit.conversation.ext.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.model.Conversation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ConversationExt {
    protected FragmentActivity activity;
    protected Fragment fragment;
    protected MessageViewModel messageViewModel;
    protected Conversation conversation;

    public void onBind(Fragment fragment, MessageViewModel messageViewModel, Conversation conversation) {
        this.fragment = fragment;
        this.activity = fragment.requireActivity();
        this.messageViewModel = messageViewModel;
        this.conversation = conversation;
    }

    /** Runs the @ExtContextMenuItem method with the view tapped. */
    public void onClick(View containerView) {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(ExtContextMenuItem.class)) {
                try {
                    method.invoke(this, containerView, conversation);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract int priority();

    public abstract int iconResId();

    public abstract String title(Context context);

    public abstract String contextMenuTitle(Context context, String tag);
}
