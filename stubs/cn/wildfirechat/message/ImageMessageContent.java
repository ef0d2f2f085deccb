// Stand-in for the Wildfire IM SDK's ImageMessageContent (not served by any registry).
package cn.wildfirechat.message;

import android.graphics.BitmapFactory;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.message.core.PersistFlag;

import java.io.File;

@ContentTag(type = MessageContentType.MESSAGE_CONTENT_TYPE_IMAGE, flag = PersistFlag.Persist_And_Count)
public class ImageMessageContent extends MediaMessageContent {

    public ImageMessageContent() {
    }

    /** The image and its thumbnail file (may be null). */
    public ImageMessageContent(String localPath, File thumb) {
        this.localPath = localPath;
        this.thumbnail = thumb == null ? null : BitmapFactory.decodeFile(thumb.getPath());
    }

    @Override
    public String digest(Message message) {
        return "[图片]";
    }
}
