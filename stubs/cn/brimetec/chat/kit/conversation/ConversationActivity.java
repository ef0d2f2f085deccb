// Stand-in for the IM UI kit's ConversationActivity (kit source not in the first commit): hosts
// the ConversationFragment of the "conversation" extra, titled with the other side's IM name.
package cn.brimetec.chat.kit.conversation;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

public class ConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity);
        Conversation conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        ((TextView) findViewById(R.id.titleTextView)).setText(
                ChatManager.Instance().getUserInfo(conversation.target, false).displayName);
        findViewById(R.id.backTextView).setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.containerFrameLayout, ConversationFragment.newInstance(conversation))
                    .commit();
        }
    }
}
