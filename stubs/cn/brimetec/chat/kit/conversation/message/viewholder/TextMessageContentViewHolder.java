// Stand-in for the IM UI kit's TextMessageContentViewHolder (kit source not in the first commit):
// a text row; contents without a holder of their own show their digest here.
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.TextMessageContent;

@MessageContentType(TextMessageContent.class)
public class TextMessageContentViewHolder extends NormalMessageContentViewHolder {
    private final TextView contentTextView;

    public TextMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        contentTextView = itemView.findViewById(R.id.contentTextView);
    }

    @Override
    protected void onBind(UiMessage message) {
        MessageContent content = message.message.content;
        contentTextView.setText(content instanceof TextMessageContent
                ? ((TextMessageContent) content).getContent() : content.digest(message.message));
    }
}
