// Stand-in for the IM UI kit's MessageViewHolderManager (kit source not in the first commit):
// the registry of message row holders and their send/receive layouts.
package cn.brimetec.chat.kit.conversation.message.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

public class MessageViewHolderManager {
    private static final MessageViewHolderManager INSTANCE = new MessageViewHolderManager();
    private final Map<Class<? extends RecyclerView.ViewHolder>, int[]> layouts = new LinkedHashMap<>();

    public static MessageViewHolderManager getInstance() {
        return INSTANCE;
    }

    public void registerMessageViewHolder(Class<? extends RecyclerView.ViewHolder> holderClass, int sendLayoutRes, int receiveLayoutRes) {
        layouts.put(holderClass, new int[]{sendLayoutRes, receiveLayoutRes});
    }

    /** The layout registered for a holder, or 0 when it is not registered. */
    public int getLayoutRes(Class<? extends RecyclerView.ViewHolder> holderClass, boolean send) {
        int[] res = layouts.get(holderClass);
        return res == null ? 0 : res[send ? 0 : 1];
    }
}
