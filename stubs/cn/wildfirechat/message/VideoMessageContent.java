// Stand-in for the Wildfire IM SDK's VideoMessageContent (not served by any registry).
package cn.wildfirechat.message;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.message.core.PersistFlag;

@ContentTag(type = MessageContentType.MESSAGE_CONTENT_TYPE_VIDEO, flag = PersistFlag.Persist_And_Count)
public class VideoMessageContent extends MediaMessageContent {

    public VideoMessageContent() {
    }

    /** The thumbnail is the video's first frame, when it can be read. */
    public VideoMessageContent(String localPath) {
        this.localPath = localPath;
        this.thumbnail = ThumbnailUtils.createVideoThumbnail(localPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    @Override
    public String digest(Message message) {
        return "[视频]";
    }
}
