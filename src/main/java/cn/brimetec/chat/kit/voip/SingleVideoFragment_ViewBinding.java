/*
 * Connects a SingleVideoFragment to the views inside a given root view. The constructor looks up
 * each required view by resource id, stores the ones the fragment reads into its fields, and
 * attaches click listeners that forward taps to fragment methods. The binding keeps its own
 * reference to every clickable view so that unbind can later detach their listeners. The
 * constructor must run first and unbind only once; a second unbind throws IllegalStateException
 * because the target reference has already been cleared.
 */
package cn.brimetec.chat.kit.voip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class SingleVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is what marks the binding as
   * already released.
   */
  private SingleVideoFragment target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor; the other View fields
   * below serve the same purpose for their own buttons.
   */
  private View pipVideoView;

  private View fullscreenVideoView;

  private View acceptImageView;

  private View incomingAudioOnlyImageView;

  private View outgoingAudioOnlyImageView;

  private View connectedAudioOnlyImageView;

  private View connectedHangupImageView;

  private View outgoingHangupImageView;

  private View incomingHangupImageView;

  private View switchCameraImageView;

  private View shareScreenImageView;

  private View minimizeImageView;

  /**
   * source is the root view the ids are searched in. findRequiredView fails when an id is missing,
   * so the layout must contain every id used here, or construction stops partway with only some
   * fragment fields set.
   */
  public SingleVideoFragment_ViewBinding(final SingleVideoFragment target, View source) {
    this.target = target;

    // One local variable is reused for each lookup, so every field assignment that follows a
    // lookup must capture the current view before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.pip_video_view, "field 'pipRenderer' and method 'setSwappedFeeds'");
    // castView checks that the found view is a FrameLayout; the description string is used only in
    // the error message.
    target.pipRenderer = Utils.castView(view, R.id.pip_video_view, "field 'pipRenderer'", FrameLayout.class);
    pipVideoView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // rapid double tap calls setSwappedFeeds once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSwappedFeeds();
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_video_view, "field 'fullscreenRenderer' and method 'toggleCallControlVisibility'");
    target.fullscreenRenderer = Utils.castView(view, R.id.fullscreen_video_view, "field 'fullscreenRenderer'", FrameLayout.class);
    fullscreenVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCallControlVisibility();
      }
    });
    // The views bound from here to shareScreenTextView only fill fragment fields and get no
    // listener, so the binding keeps no reference of its own to them and unbind only nulls the
    // fragment fields.
    target.outgoingActionContainer = Utils.findRequiredViewAsType(source, R.id.outgoingActionContainer, "field 'outgoingActionContainer'", ViewGroup.class);
    target.incomingActionContainer = Utils.findRequiredViewAsType(source, R.id.incomingActionContainer, "field 'incomingActionContainer'", ViewGroup.class);
    target.connectedActionContainer = Utils.findRequiredViewAsType(source, R.id.connectedActionContainer, "field 'connectedActionContainer'", ViewGroup.class);
    target.inviteeInfoContainer = Utils.findRequiredViewAsType(source, R.id.inviteeInfoContainer, "field 'inviteeInfoContainer'", ViewGroup.class);
    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.durationTextView, "field 'durationTextView'", TextView.class);
    target.shareScreenTextView = Utils.findRequiredViewAsType(source, R.id.shareScreenTextView, "field 'shareScreenTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acceptImageView, "method 'accept'");
    acceptImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
    // Accepting an incoming call has two entry points: acceptImageView calls accept, and this
    // button calls audioAccept.
    view = Utils.findRequiredView(source, R.id.incomingAudioOnlyImageView, "method 'audioAccept'");
    incomingAudioOnlyImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.outgoingAudioOnlyImageView, "method 'audioCall'");
    outgoingAudioOnlyImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioCall();
      }
    });
    // The connected and outgoing audio-only buttons both call audioCall, while the incoming one
    // above calls audioAccept instead.
    view = Utils.findRequiredView(source, R.id.connectedAudioOnlyImageView, "method 'audioCall'");
    connectedAudioOnlyImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioCall();
      }
    });
    // There are three hang-up buttons, one for each call-state container, and all of them call the
    // same hangUp method.
    view = Utils.findRequiredView(source, R.id.connectedHangupImageView, "method 'hangUp'");
    connectedHangupImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hangUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.outgoingHangupImageView, "method 'hangUp'");
    outgoingHangupImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hangUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.incomingHangupImageView, "method 'hangUp'");
    incomingHangupImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hangUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.switchCameraImageView, "method 'switchCamera'");
    switchCameraImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareScreenImageView, "method 'shareScreen'");
    shareScreenImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareScreen();
      }
    });
    // This is the last lookup; if every id before it resolved, all twelve clickable View fields
    // are non-null, which unbind relies on when it dereferences them without checks.
    view = Utils.findRequiredView(source, R.id.minimizeImageView, "method 'minimize'");
    minimizeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minimize();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local first so this.target can be cleared before the fragment's fields are,
    // which makes any repeat call fail the check on the next line.
    SingleVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references into the released view hierarchy.
    target.pipRenderer = null;
    target.fullscreenRenderer = null;
    target.outgoingActionContainer = null;
    target.incomingActionContainer = null;
    target.connectedActionContainer = null;
    target.inviteeInfoContainer = null;
    target.portraitImageView = null;
    target.nameTextView = null;
    target.descTextView = null;
    target.durationTextView = null;
    target.shareScreenTextView = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture target, so leaving them on the views would keep the fragment reachable from those
    // views.
    pipVideoView.setOnClickListener(null);
    pipVideoView = null;
    fullscreenVideoView.setOnClickListener(null);
    fullscreenVideoView = null;
    acceptImageView.setOnClickListener(null);
    acceptImageView = null;
    incomingAudioOnlyImageView.setOnClickListener(null);
    incomingAudioOnlyImageView = null;
    outgoingAudioOnlyImageView.setOnClickListener(null);
    outgoingAudioOnlyImageView = null;
    connectedAudioOnlyImageView.setOnClickListener(null);
    connectedAudioOnlyImageView = null;
    connectedHangupImageView.setOnClickListener(null);
    connectedHangupImageView = null;
    outgoingHangupImageView.setOnClickListener(null);
    outgoingHangupImageView = null;
    incomingHangupImageView.setOnClickListener(null);
    incomingHangupImageView = null;
    switchCameraImageView.setOnClickListener(null);
    switchCameraImageView = null;
    shareScreenImageView.setOnClickListener(null);
    shareScreenImageView = null;
    minimizeImageView.setOnClickListener(null);
    minimizeImageView = null;
  }
}
