// Stand-in for the IM UI kit's UiMessage (kit source not in the first commit): a message row of
// the conversation list.
package cn.brimetec.chat.kit.conversation.message.model;

import cn.wildfirechat.message.Message;

public class UiMessage {
    public Message message;
    /** True while the row's media is being fetched; nothing is fetched here (media stays local). */
    public boolean isDownloading;

    public UiMessage(Message message) {
        this.message = message;
    }
}
