// Stand-in for the Wildfire IM SDK's message content base class (not served by any registry).
package cn.wildfirechat.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessagePayload;

/**
 * The content of a message. Each kind names its wire type with {@link ContentTag}, writes itself
 * into a payload with {@link #encode()} and reads itself back with {@link #decode}.
 */
public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    protected MessageContent(Parcel in) {
    }

    public int getMessageContentType() {
        ContentTag tag = getClass().getAnnotation(ContentTag.class);
        return tag == null ? 0 : tag.type();
    }

    /** A payload carrying this content's type; subclasses add their fields. */
    public MessagePayload encode() {
        MessagePayload payload = new MessagePayload();
        payload.type = getMessageContentType();
        return payload;
    }

    public abstract void decode(MessagePayload payload);

    /** The one-line text shown for the message in conversation lists. */
    public abstract String digest(Message message);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
