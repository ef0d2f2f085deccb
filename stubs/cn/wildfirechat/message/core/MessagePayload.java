// Stand-in for the Wildfire IM SDK's MessagePayload (not served by any registry): a message
// content as it goes over the wire.
package cn.wildfirechat.message.core;

public class MessagePayload {
    public int type;
    public String searchableContent;
    public String content;
    public byte[] binaryContent;
    public String localMediaPath;
    public String remoteMediaUrl;
}
