// Stand-in for the Wildfire IM SDK's OnReceiveMessageListener (not served by any registry).
package cn.wildfirechat.remote;

import cn.wildfirechat.message.Message;

import java.util.List;

/** Messages the IM server delivers; called on the main thread. */
public interface OnReceiveMessageListener {

    void onReceiveMessage(List<Message> messages, boolean hasMore);
}
