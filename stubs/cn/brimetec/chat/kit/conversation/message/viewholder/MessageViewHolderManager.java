// Stand-in for the IM UI kit's MessageViewHolderManager (kit source not in the first commit):
// the registry of message row holders, their send/receive layouts and the message contents they
// show (their @MessageContentType). The kit's own holders are registered from the start.
package cn.brimetec.chat.kit.conversation.message.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.core.ContentTag;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MessageViewHolderManager {
    private static final MessageViewHolderManager INSTANCE = new MessageViewHolderManager();
    private final Map<Class<? extends RecyclerView.ViewHolder>, int[]> layouts = new LinkedHashMap<>();
    private final Map<Integer, Class<? extends RecyclerView.ViewHolder>> holders = new HashMap<>();

    private MessageViewHolderManager() {
        registerMessageViewHolder(TextMessageContentViewHolder.class, R.layout.conversation_item_text_send, R.layout.conversation_item_text_receive);
        registerMessageViewHolder(ImageMessageContentViewHolder.class, R.layout.conversation_item_image, R.layout.conversation_item_image);
        registerMessageViewHolder(VideoMessageContentViewHolder.class, R.layout.conversation_item_video, R.layout.conversation_item_video);
        registerMessageViewHolder(LWMessageContentViewHolder.class, R.layout.conversation_item_lw, R.layout.conversation_item_lw);
    }

    public static MessageViewHolderManager getInstance() {
        return INSTANCE;
    }

    public void registerMessageViewHolder(Class<? extends RecyclerView.ViewHolder> holderClass, int sendLayoutRes, int receiveLayoutRes) {
        layouts.put(holderClass, new int[]{sendLayoutRes, receiveLayoutRes});
        MessageContentType contents = holderClass.getAnnotation(MessageContentType.class);
        if (contents != null) {
            for (Class<? extends MessageContent> content : contents.value()) {
                holders.put(content.getAnnotation(ContentTag.class).type(), holderClass);
            }
        }
    }

    /** The layout registered for a holder, or 0 when it is not registered. */
    public int getLayoutRes(Class<? extends RecyclerView.ViewHolder> holderClass, boolean send) {
        int[] res = layouts.get(holderClass);
        return res == null ? 0 : res[send ? 0 : 1];
    }

    /** The holder of a message content type; the text holder (showing the digest) for others. */
    public Class<? extends RecyclerView.ViewHolder> getMessageContentViewHolder(int contentType) {
        return holders.getOrDefault(contentType, TextMessageContentViewHolder.class);
    }
}
