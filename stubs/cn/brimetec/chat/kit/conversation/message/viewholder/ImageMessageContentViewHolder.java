// Stand-in for the IM UI kit's ImageMessageContentViewHolder (kit source not in the first commit):
// an image or sticker row; a tap opens the media preview.
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.StickerMessageContent;

@MessageContentType({ImageMessageContent.class, StickerMessageContent.class})
public class ImageMessageContentViewHolder extends MediaMessageContentViewHolder {
    private final ImageView imageView;

    public ImageMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        imageView = itemView.findViewById(R.id.imageView);
        imageView.setOnClickListener(v -> previewMM());
    }

    @Override
    protected void onBind(UiMessage message) {
        super.onBind(message);
        MediaMessageContent content = (MediaMessageContent) message.message.content;
        if (content.getThumbnail() != null) {
            imageView.setImageBitmap(content.getThumbnail());
        } else {
            GlideApp.with(fragment).load(content.localPath).into(imageView);
        }
    }
}
