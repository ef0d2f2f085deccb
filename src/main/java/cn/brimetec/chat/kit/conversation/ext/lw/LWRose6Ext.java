/*
 * Describes one gift extension entry: it supplies the lw02 icon and a fixed title that also serves
 * as its context-menu title. Activity results are ignored and the annotated pickCollection menu
 * action has an empty body.
 */
package cn.brimetec.chat.kit.conversation.ext.lw;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.wildfirechat.model.Conversation;

public class LWRose6Ext extends ConversationLWExt {

    @Override
    public int iconResId() {
        return R.mipmap.lw02;
    }

    @Override
    public String contextMenuTitle(Context context, String tag) {
        return title(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Each gift extension class returns the same priority, 80.
     */
    @Override
    public int priority() {
        return 80;
    }

    @Override
    public String title(Context context) {
        return "赠送";
    }

    @ExtContextMenuItem
    public void pickCollection(View containerView, Conversation conversation) {

    }
}
