/*
 * Describes one gift extension entry with the lw01 icon, a fixed title that doubles as its
 * context-menu title, priority 80, an empty pickCollection action, and a helper that reads a
 * stream into a byte array.
 */
package cn.brimetec.chat.kit.conversation.ext.lw;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.wildfirechat.model.Conversation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LWRoseExt extends ConversationLWExt {

    @Override
    public int iconResId() {
        return R.mipmap.lw01;
    }

    @Override
    public String contextMenuTitle(Context context, String tag) {
        return title(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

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

    /**
     * Reads one byte at a time until read returns -1 and returns the bytes collected; an empty
     * stream gives a zero-length array. The caller's stream is left open.
     */
    private byte[] InputStreamToByte(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int ch;
        while ((ch = inputStream.read()) != -1) {
            byteArrayOutputStream.write(ch);
        }
        byte data[] = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return data;
    }
}
