// Stand-in for the chat kit's conversation screen (cn.brimetec.chat.kit.conversation, missing from
// the first commit), as far as the feed's user home page needs it: it opens on the conversation
// passed as "conversation" and lists the texts of its messages. The chat itself (input, message
// view holders, extensions) belongs to the chat work.
package cn.brimetec.chat.kit.conversation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Conversation conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        if (conversation == null) {
            finish();
            return;
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        setTitle(ChatManager.Instance().getUserInfo(conversation.target, false).displayName);
        for (Message message : ChatManager.Instance().getMessages(conversation)) {
            TextView text = new TextView(this);
            text.setText(message.content.digest(message));
            list.addView(text);
        }
        setContentView(list);
    }
}
