// Stand-in for the IM UI kit's SingleConversationInfoFragment (kit source not in the first
// commit): the settings of a single chat, bound by the first commit's
// SingleConversationInfoFragment_ViewBinding. Pinning, muting, search and the file list have no
// IM service behind them here; clearing empties the chat on the IM.
package cn.brimetec.chat.kit.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.kyleduo.switchbutton.SwitchButton;

public class SingleConversationInfoFragment extends Fragment {
    RecyclerView memberReclerView;
    SwitchButton stickTopSwitchButton;
    SwitchButton silentSwitchButton;
    private Unbinder unbinder;

    public static SingleConversationInfoFragment newInstance(Conversation conversation) {
        SingleConversationInfoFragment fragment = new SingleConversationInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("conversation", conversation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_info_single_fragment, container, false);
        unbinder = new SingleConversationInfoFragment_ViewBinding(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    void clearMessage() {
        ChatManager.Instance().clearMessages((Conversation) requireArguments().getSerializable("conversation"));
    }

    void searchGroupMessage() {
    }

    void fileRecord() {
    }
}
