package com.renvovik.student.ui.activity.chat;

import android.view.View;

import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;

/**
 * Base of the order workspaces: the order's screen with the chat of the order embedded in the
 * layout's R.id.containerFrameLayout, as the chat kit's ConversationActivity shows it.
 */
public abstract class ChatImActivity extends MyActivity implements View.OnClickListener {

    /**
     * Opens the conversation with the other side of the order. Gifts sent from its pager go to
     * the conversation's target, and the chat is marked as a help-order chat.
     */
    protected void afterViews(Conversation conversation) {
        ChatManager.Instance().setTarget(conversation.target);
        ChatManager.Instance().setHelpHelp(true);
        if (getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.containerFrameLayout, ConversationFragment.newInstance(conversation))
                    .commitAllowingStateLoss();
        }
    }
}
