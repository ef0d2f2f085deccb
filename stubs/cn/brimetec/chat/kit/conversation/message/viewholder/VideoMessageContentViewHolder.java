// Stand-in for the IM UI kit's VideoMessageContentViewHolder (kit source not in the first commit):
// a video row (its first frame when one could be read); a tap opens the media preview.
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.VideoMessageContent;

@MessageContentType(VideoMessageContent.class)
public class VideoMessageContentViewHolder extends MediaMessageContentViewHolder {
    private final ImageView imageView;

    public VideoMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        imageView = itemView.findViewById(R.id.imageView);
        itemView.findViewById(R.id.videoContentLayout).setOnClickListener(v -> previewMM());
    }

    @Override
    protected void onBind(UiMessage message) {
        super.onBind(message);
        imageView.setImageBitmap(((VideoMessageContent) message.message.content).getThumbnail());
    }
}
