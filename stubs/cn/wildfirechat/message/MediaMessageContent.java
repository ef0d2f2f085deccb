// Stand-in for the Wildfire IM SDK's MediaMessageContent (not served by any registry): a content
// with a media file. Uploading media can't be had here: the file stays at its local path.
package cn.wildfirechat.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.wildfirechat.message.core.MessagePayload;

import java.io.ByteArrayOutputStream;

public abstract class MediaMessageContent extends MessageContent {
    public String localPath;
    public String remoteUrl;
    protected Bitmap thumbnail;

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /** Path, URL and the thumbnail as JPEG bytes. */
    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        payload.localMediaPath = localPath;
        payload.remoteMediaUrl = remoteUrl;
        if (thumbnail != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 75, out);
            payload.binaryContent = out.toByteArray();
        }
        return payload;
    }

    @Override
    public void decode(MessagePayload payload) {
        localPath = payload.localMediaPath;
        remoteUrl = payload.remoteMediaUrl;
        byte[] b = payload.binaryContent;
        thumbnail = b == null ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
