// Stand-in for the Wildfire IM SDK's message payload (not served by any registry).
package cn.wildfirechat.message.core;

/** A message content as it travels: its type, its searchable text and binary content. */
public class MessagePayload {
    public int type;
    public String searchableContent;
    public byte[] binaryContent;
}
