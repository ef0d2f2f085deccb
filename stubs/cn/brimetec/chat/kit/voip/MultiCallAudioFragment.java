// Stand-in for the IM UI kit's MultiCallAudioFragment (kit source not in the first commit): the
// group voice call screen, bound by the first commit's MultiCallAudioFragment_ViewBinding. Calls
// (audio devices, a call server) can't be had here: mute and speaker only toggle their buttons,
// hanging up or minimizing leaves the screen.
package cn.brimetec.chat.kit.voip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;

import cn.brimetec.chat.kit.R;

public class MultiCallAudioFragment extends Fragment {
    TextView durationTextView;
    GridLayout audioContainerGridLayout;
    ImageView speakerImageView;
    ImageView muteImageView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.av_multi_audio_fragment, container, false);
        unbinder = new MultiCallAudioFragment_ViewBinding(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    void speaker() {
        speakerImageView.setSelected(!speakerImageView.isSelected());
    }

    void mute() {
        muteImageView.setSelected(!muteImageView.isSelected());
    }

    void minimize() {
        requireActivity().finish();
    }

    void addParticipant() {
    }

    void hangup() {
        requireActivity().finish();
    }
}
