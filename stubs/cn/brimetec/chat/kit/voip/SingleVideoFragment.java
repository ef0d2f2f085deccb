// Stand-in for the IM UI kit's SingleVideoFragment (kit source not in the first commit): the
// one-to-one video call screen, bound by the first commit's SingleVideoFragment_ViewBinding.
// Calls (camera, video rendering, a call server) can't be had here: a tap on the picture shows or
// hides the controls, hanging up or minimizing leaves the screen, the rest does nothing.
package cn.brimetec.chat.kit.voip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import cn.brimetec.chat.kit.R;

public class SingleVideoFragment extends Fragment {
    FrameLayout pipRenderer;
    FrameLayout fullscreenRenderer;
    ViewGroup outgoingActionContainer;
    ViewGroup incomingActionContainer;
    ViewGroup connectedActionContainer;
    ViewGroup inviteeInfoContainer;
    ImageView portraitImageView;
    TextView nameTextView;
    TextView descTextView;
    TextView durationTextView;
    TextView shareScreenTextView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.av_single_video_fragment, container, false);
        unbinder = new SingleVideoFragment_ViewBinding(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    void toggleCallControlVisibility() {
        connectedActionContainer.setVisibility(connectedActionContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void hangUp() {
        requireActivity().finish();
    }

    void minimize() {
        requireActivity().finish();
    }

    void setSwappedFeeds() {
    }

    void accept() {
    }

    void audioAccept() {
    }

    void audioCall() {
    }

    void switchCamera() {
    }

    void shareScreen() {
    }
}
