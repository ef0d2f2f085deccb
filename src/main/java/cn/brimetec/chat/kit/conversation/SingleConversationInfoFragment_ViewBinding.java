/*
 * Binds the views of a one-to-one conversation info screen to a SingleConversationInfoFragment in
 * ButterKnife's binding pattern. The constructor assigns a member list and two switches as fields
 * on the fragment and wires three option rows to fragment methods through debouncing click
 * listeners. unbind nulls those fields, detaches the three listeners and throws if called again.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

import com.kyleduo.switchbutton.SwitchButton;

public class SingleConversationInfoFragment_ViewBinding implements Unbinder {
  private SingleConversationInfoFragment target;

  /**
   * Holds the three clickable rows only so unbind can remove their listeners; the fragment gets no
   * field for them.
   */
  private View clearMessagesView;

  private View searchMessageView;

  private View fileRecordView;

  /**
   * Every id used below must exist under source, or the required-view lookup throws with the
   * quoted description.
   */
  public SingleConversationInfoFragment_ViewBinding(final SingleConversationInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.memberReclerView = Utils.findRequiredViewAsType(source, R.id.memberRecyclerView, "field 'memberReclerView'", RecyclerView.class);
    target.stickTopSwitchButton = Utils.findRequiredViewAsType(source, R.id.stickTopSwitchButton, "field 'stickTopSwitchButton'", SwitchButton.class);
    target.silentSwitchButton = Utils.findRequiredViewAsType(source, R.id.silentSwitchButton, "field 'silentSwitchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.clearMessagesOptionItemView, "method 'clearMessage'");
    clearMessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearMessage();
      }
    });
    // The search row calls searchGroupMessage on this one-to-one fragment too; the method name
    // must match the fragment's declaration exactly.
    view = Utils.findRequiredView(source, R.id.searchMessageOptionItemView, "method 'searchGroupMessage'");
    searchMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchGroupMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.fileRecordOptionItemView, "method 'fileRecord'");
    fileRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fileRecord();
      }
    });
  }

  /**
   * Must be called at most once per binding; target is nulled first, so a repeated call fails at
   * the null check rather than on a listener field.
   */
  @Override
  public void unbind() {
    SingleConversationInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberReclerView = null;
    target.stickTopSwitchButton = null;
    target.silentSwitchButton = null;

    clearMessagesView.setOnClickListener(null);
    clearMessagesView = null;
    searchMessageView.setOnClickListener(null);
    searchMessageView = null;
    fileRecordView.setOnClickListener(null);
    fileRecordView = null;
  }
}
