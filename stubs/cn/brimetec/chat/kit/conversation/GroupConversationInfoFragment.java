// Stand-in for the IM UI kit's GroupConversationInfoFragment (kit source not in the first commit):
// the settings of a group chat, bound by the first commit's
// GroupConversationInfoFragment_ViewBinding. The app makes no groups and the IM here has no group
// service, so only clearing the chat acts.
package cn.brimetec.chat.kit.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.kyleduo.switchbutton.SwitchButton;

public class GroupConversationInfoFragment extends Fragment {
    ProgressBar progressBar;
    NestedScrollView contentNestedScrollView;
    LinearLayout groupLinearLayout_0;
    OptionItemView groupNameOptionItemView;
    OptionItemView groupQRCodeOptionItemView;
    LinearLayout noticeLinearLayout;
    TextView noticeTextView;
    OptionItemView groupManageOptionItemView;
    View groupManageDividerLine;
    Button showAllGroupMemberButton;
    LinearLayout groupLinearLayout_1;
    OptionItemView myGroupNickNameOptionItemView;
    SwitchButton showGroupMemberNickNameSwitchButton;
    TextView quitGroupButton;
    LinearLayout markGroupLinearLayout;
    SwitchButton markGroupSwitchButton;
    RecyclerView memberReclerView;
    SwitchButton stickTopSwitchButton;
    SwitchButton silentSwitchButton;
    private Unbinder unbinder;

    public static GroupConversationInfoFragment newInstance(Conversation conversation) {
        GroupConversationInfoFragment fragment = new GroupConversationInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("conversation", conversation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_info_group_fragment, container, false);
        unbinder = new GroupConversationInfoFragment_ViewBinding(this, view);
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

    /**
     * In this stub, this method and the eight group-option handlers after it have empty bodies, so
     * those group options do nothing here. In the Wildfire Chat UI kit's fragment, these handlers
     * open the group's editing screens or act on the group.
     */
    void updateGroupName() {
    }

    void showGroupQRCode() {
    }

    void updateGroupNotice() {
    }

    void manageGroup() {
    }

    void showAllGroupMember() {
    }

    void updateMyGroupAlias() {
    }

    void quitGroup() {
    }

    void searchGroupMessage() {
    }

    void fileRecord() {
    }
}
