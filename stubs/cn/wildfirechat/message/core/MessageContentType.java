// Stand-in for the Wildfire IM SDK's MessageContentType (not served by any registry): the wire
// types of the SDK's own message contents.
package cn.wildfirechat.message.core;

public class MessageContentType {
    public static final int MESSAGE_CONTENT_TYPE_TEXT = 1;
    public static final int MESSAGE_CONTENT_TYPE_IMAGE = 3;
    public static final int MESSAGE_CONTENT_TYPE_VIDEO = 6;
    public static final int MESSAGE_CONTENT_TYPE_STICKER = 7;
    public static final int MESSAGE_CONTENT_TYPE_TYPING = 91;
}
