// Stand-in for the IM UI kit's ConversationFragment (kit source not in the first commit): a
// conversation's messages, a text input that sends, the extension panel (相册, 收藏) and the gift
// pager. The list is read again from the IM whenever a message of this conversation is delivered.
package cn.brimetec.chat.kit.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.ext.CollectionExt;
import cn.brimetec.chat.kit.conversation.ext.ImageExt;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.brimetec.chat.kit.conversation.ext.lw.ConversationLWExt;
import cn.brimetec.chat.kit.conversation.ext.lw.ConversationLWExtPagerAdapter;
import cn.brimetec.chat.kit.conversation.ext.lw.LWRose2Ext;
import cn.brimetec.chat.kit.conversation.ext.lw.LWRose3Ext;
import cn.brimetec.chat.kit.conversation.ext.lw.LWRose4Ext;
import cn.brimetec.chat.kit.conversation.ext.lw.LWRose5Ext;
import cn.brimetec.chat.kit.conversation.ext.lw.LWRose6Ext;
import cn.brimetec.chat.kit.conversation.ext.lw.LWRoseExt;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnReceiveMessageListener;

import java.util.Arrays;
import java.util.List;

/**
 * Shows one conversation, read from the arguments newInstance sets, as the IM client's stored
 * messages, and sends trimmed, non-empty text through MessageViewModel. It registers itself for
 * incoming messages when its view is made and unregisters when the view is destroyed. Any
 * delivered batch that holds a stored message of this conversation makes it reload the whole list
 * and scroll to the last item. The extension items and the six gift pages are bound to the same
 * view model and conversation, and opening either panel hides the other.
 */
public class ConversationFragment extends Fragment implements OnReceiveMessageListener {
    private final MessageViewModel messageViewModel = new MessageViewModel();
    private Conversation conversation;
    private ConversationMessageAdapter adapter;
    private RecyclerView recyclerView;
    private EditText inputEditText;
    private View extPanel;
    private View lwViewPager;

    public static ConversationFragment newInstance(Conversation conversation) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putSerializable("conversation", conversation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversation = (Conversation) requireArguments().getSerializable("conversation");
        View view = inflater.inflate(R.layout.conversation_fragment, container, false);
        recyclerView = view.findViewById(R.id.msgRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConversationMessageAdapter(this);
        recyclerView.setAdapter(adapter);
        inputEditText = view.findViewById(R.id.inputEditText);
        view.findViewById(R.id.sendButton).setOnClickListener(v -> sendText());
        extPanel = view.findViewById(R.id.extPanel);
        lwViewPager = view.findViewById(R.id.lwViewPager);
        view.findViewById(R.id.extButton).setOnClickListener(v -> toggle(extPanel, lwViewPager));
        view.findViewById(R.id.giftButton).setOnClickListener(v -> toggle(lwViewPager, extPanel));

        LinearLayout panel = (LinearLayout) extPanel;
        for (ConversationExt ext : Arrays.asList(new ImageExt(), new CollectionExt())) {
            ext.onBind(this, messageViewModel, conversation);
            TextView item = (TextView) inflater.inflate(R.layout.conversation_ext_item, panel, false);
            item.setText(ext.title(getContext()));
            item.setCompoundDrawablesWithIntrinsicBounds(0, ext.iconResId(), 0, 0);
            item.setOnClickListener(ext::onClick);
            panel.addView(item);
        }
        List<ConversationLWExt> gifts = Arrays.asList(new LWRoseExt(), new LWRose2Ext(), new LWRose3Ext(),
                new LWRose4Ext(), new LWRose5Ext(), new LWRose6Ext());
        for (ConversationLWExt gift : gifts) {
            gift.onBind(this, messageViewModel, conversation);
        }
        ((ViewPager) lwViewPager).setAdapter(new ConversationLWExtPagerAdapter(gifts,
                index -> gifts.get(index).onClick(lwViewPager)));

        ChatManager.Instance().addOnReceiveMessageListener(this);
        reload();
        return view;
    }

    @Override
    public void onDestroyView() {
        ChatManager.Instance().removeOnReceiveMessageListener(this);
        super.onDestroyView();
    }

    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        for (Message message : messages) {
            if (conversation.equals(message.conversation) && message.content.getPersistFlag().stored()) {
                reload();
                return;
            }
        }
    }

    private void reload() {
        adapter.setMessages(ChatManager.Instance().getMessages(conversation));
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void sendText() {
        String text = inputEditText.getText().toString().trim();
        if (!text.isEmpty()) {
            messageViewModel.sendMessage(conversation, new TextMessageContent(text));
            inputEditText.setText("");
        }
    }

    /** Shows the panel (hiding the other one), or hides it when it shows. */
    private static void toggle(View panel, View other) {
        other.setVisibility(View.GONE);
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
