// Stand-in for the IM UI kit's MessageViewModel (kit source not in the first commit): the sends
// of the conversation screen and its extensions; callable from any thread.
package cn.brimetec.chat.kit.viewmodel;

import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.StickerMessageContent;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import java.io.File;

public class MessageViewModel {

    public void sendMessage(Conversation conversation, MessageContent content) {
        ChatManager.Instance().sendMessage(conversation, content, null, 0, null);
    }

    public void sendImgMsg(Conversation conversation, File thumb, File image) {
        sendMessage(conversation, new ImageMessageContent(image.getPath(), thumb));
    }

    public void sendVideoMsg(Conversation conversation, File video) {
        sendMessage(conversation, new VideoMessageContent(video.getPath()));
    }

    public void sendStickerMsg(Conversation conversation, String localPath, String remoteUrl) {
        sendMessage(conversation, new StickerMessageContent(localPath, remoteUrl));
    }
}
