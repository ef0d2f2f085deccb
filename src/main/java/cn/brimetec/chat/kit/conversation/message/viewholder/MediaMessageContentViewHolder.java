/*
 * Base holder for image and video messages. onBind shows the progress bar while the message is
 * downloading and hides it otherwise. previewMM scans every message the adapter holds and collects
 * the image and video ones, in list order, into a gallery. It then opens the preview screen at the
 * position of this holder's own message. It expects the adapter to be a
 * ConversationMessageAdapter.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ConversationMessageAdapter;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.mm.MMPreviewActivity;
import cn.brimetec.chat.kit.mm.MediaEntry;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.message.core.MessageContentType;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaMessageContentViewHolder extends NormalMessageContentViewHolder {


    public MediaMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {

        // The isDownloading flag is read on each bind, so a rebind is what updates the bar.
        if (message.isDownloading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void previewMM() {
        List<UiMessage> messages = ((ConversationMessageAdapter) adapter).getMessages();
        List<MediaEntry> mediaEntries = new ArrayList<>();
        int current = 0;
        int mediaPosition = 0;
        // mediaPosition counts only media messages, so it is an index into mediaEntries and not
        // into messages.
        for (int i = 0; i < messages.size(); i++) {
            UiMessage uiMessage = messages.get(i);
            if (uiMessage.message.content.getMessageContentType() == MessageContentType.MESSAGE_CONTENT_TYPE_IMAGE || uiMessage.message.content.getMessageContentType() == MessageContentType.MESSAGE_CONTENT_TYPE_VIDEO) {
                MediaEntry mediaEntry = new MediaEntry();
                if (uiMessage.message.content.getMessageContentType() == MessageContentType.MESSAGE_CONTENT_TYPE_IMAGE) {
                    // Type 0 marks an image and type 1 a video; each takes its thumbnail from its
                    // own content class.
                    mediaEntry.setType(0);
                    mediaEntry.setThumbnail(((ImageMessageContent) uiMessage.message.content).getThumbnail());
                } else {
                    mediaEntry.setType(1);
                    mediaEntry.setThumbnail(((VideoMessageContent) uiMessage.message.content).getThumbnail());
                }
                mediaEntry.setMediaUrl(((MediaMessageContent) uiMessage.message.content).remoteUrl);
                mediaEntry.setMediaLocalPath(((MediaMessageContent) uiMessage.message.content).localPath);
                mediaEntries.add(mediaEntry);
                // For example, with the list text, image A, video B (this message), text, the
                // entries are A and B and current is 1. If no message id matches, current stays 0.
                if (this.message.message.messageId == uiMessage.message.messageId) {
                    current = mediaPosition;
                }
                mediaPosition++;
            }
        }
        // With no media messages the preview is skipped, so it never opens with an empty list.
        if (mediaEntries.isEmpty()) {
            return;
        }
        MMPreviewActivity.previewMedia(fragment.getContext(), mediaEntries, current);
    }
}
