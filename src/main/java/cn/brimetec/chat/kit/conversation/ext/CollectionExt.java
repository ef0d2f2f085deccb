/*
 * Adds a conversation extension that, when picked, starts an activity in another package by class
 * name, passing an integer type extra. It reports a fixed priority, a title string used for both
 * the entry and its context menu, and an icon, and it ignores activity results.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.wildfirechat.model.Conversation;

public class CollectionExt extends ConversationExt {
    @ExtContextMenuItem
    public void pickCollection(View containerView, Conversation conversation){
        Intent intent = new Intent();
        intent.setClassName(activity,"com.renvovik.student.ui.activity.chat.ChatClickInfoActivity");
        intent.putExtra("type",7);
        startActivity(intent);
    }

    /**
     * Left empty, so any result the started activity returns is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public String title(Context context) {
        return "收藏";
    }

    @Override
    public int iconResId() {
        return R.mipmap.ic_func_collection;
    }

    /**
     * Uses the same text as title, whatever tag is passed.
     */
    @Override
    public String contextMenuTitle(Context context, String tag) {
        return title(context);
    }

}
