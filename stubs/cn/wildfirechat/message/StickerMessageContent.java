// Stand-in for the Wildfire IM SDK's StickerMessageContent (not served by any registry): a GIF
// sent as a sticker.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.message.core.PersistFlag;

@ContentTag(type = MessageContentType.MESSAGE_CONTENT_TYPE_STICKER, flag = PersistFlag.Persist_And_Count)
public class StickerMessageContent extends MediaMessageContent {

    public StickerMessageContent() {
    }

    public StickerMessageContent(String localPath, String remoteUrl) {
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
    }

    @Override
    public String digest(Message message) {
        return "[动态表情]";
    }
}
