// Stand-in for the IM UI kit's ConversationMessageAdapter (kit source not in the first commit):
// the conversation's message rows, each made by the holder registered for its content, in the
// send or receive layout.
package cn.brimetec.chat.kit.conversation;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.MessageViewHolderManager;
import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageDirection;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ConversationMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ConversationFragment fragment;
    private final List<UiMessage> messages = new ArrayList<>();
    /** Holder classes in the order first seen; view type = index * 2 (+1 when received). */
    private final List<Class<? extends RecyclerView.ViewHolder>> holderClasses = new ArrayList<>();

    public ConversationMessageAdapter(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public List<UiMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> list) {
        messages.clear();
        for (Message message : list) {
            messages.add(new UiMessage(message));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position).message;
        Class<? extends RecyclerView.ViewHolder> holder = MessageViewHolderManager.getInstance()
                .getMessageContentViewHolder(message.content.getMessageContentType());
        if (!holderClasses.contains(holder)) {
            holderClasses.add(holder);
        }
        return holderClasses.indexOf(holder) * 2 + (message.direction == MessageDirection.Send ? 0 : 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Class<? extends RecyclerView.ViewHolder> holder = holderClasses.get(viewType / 2);
        boolean send = viewType % 2 == 0;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.conversation_item_message_container, parent, false);
        row.setGravity(send ? Gravity.END : Gravity.START);
        FrameLayout content = row.findViewById(R.id.contentFrameLayout);
        inflater.inflate(MessageViewHolderManager.getInstance().getLayoutRes(holder, send), content, true);
        try {
            return holder.getConstructor(ConversationFragment.class, RecyclerView.Adapter.class, View.class)
                    .newInstance(fragment, this, row);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NormalMessageContentViewHolder) holder).bind(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
