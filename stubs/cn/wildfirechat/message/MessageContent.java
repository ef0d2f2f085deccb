// Stand-in for the Wildfire IM SDK's MessageContent (not served by any registry): the body of a
// message; each kind encodes itself into a MessagePayload and decodes itself from one.
package cn.wildfirechat.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessagePayload;
import cn.wildfirechat.message.core.PersistFlag;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    protected MessageContent(Parcel in) {
    }

    /** The type of this kind's {@link ContentTag}. */
    public int getMessageContentType() {
        return getClass().getAnnotation(ContentTag.class).type();
    }

    public PersistFlag getPersistFlag() {
        return getClass().getAnnotation(ContentTag.class).flag();
    }

    /** A payload of this kind's type; subclasses add their fields. */
    public MessagePayload encode() {
        MessagePayload payload = new MessagePayload();
        payload.type = getMessageContentType();
        return payload;
    }

    public abstract void decode(MessagePayload payload);

    /** The one-line text for conversation lists and notifications. */
    public abstract String digest(Message message);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
