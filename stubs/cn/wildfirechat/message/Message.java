// Stand-in for the Wildfire IM SDK's message (not served by any registry).
package cn.wildfirechat.message;

import cn.wildfirechat.model.Conversation;

/** A message: where it was sent, by whom, when, and its content. */
public class Message {
    public long messageId;
    public long messageUid;
    public Conversation conversation;
    public String sender;
    public String[] toUsers;
    public MessageContent content;
    public long serverTime;
}
