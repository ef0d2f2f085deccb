// Stand-in for the Wildfire IM SDK's TypingMessageContent (not served by any registry): tells the
// other side what the user is preparing (0 text, 1 voice, 2 media); delivered, never stored.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.message.core.MessagePayload;
import cn.wildfirechat.message.core.PersistFlag;

@ContentTag(type = MessageContentType.MESSAGE_CONTENT_TYPE_TYPING, flag = PersistFlag.Transparent)
public class TypingMessageContent extends MessageContent {
    private int typingType;

    public TypingMessageContent() {
    }

    public TypingMessageContent(int typingType) {
        this.typingType = typingType;
    }

    public int getTypingType() {
        return typingType;
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        payload.content = String.valueOf(typingType);
        return payload;
    }

    @Override
    public void decode(MessagePayload payload) {
        typingType = Integer.parseInt(payload.content);
    }

    @Override
    public String digest(Message message) {
        return "";
    }
}
