// Stand-in for the Wildfire IM SDK's Message (not served by any registry): a message as the
// signed-in user sees it.
package cn.wildfirechat.message;

import cn.wildfirechat.model.Conversation;

public class Message {
    public long messageId;
    /** The conversation from the signed-in user's side (a single chat names the other user). */
    public Conversation conversation;
    public String sender;
    public MessageContent content;
    public MessageDirection direction;
    public long serverTime;
}
