// Stand-in for the IM UI kit's ChatManagerHolder (kit source not in the first commit).
package cn.brimetec.chat.kit;

import cn.wildfirechat.remote.ChatManager;

/** Holds the IM client; set by WfcUIKit.init to ChatManager.Instance(). */
public class ChatManagerHolder {
    public static ChatManager gChatManager;
}
