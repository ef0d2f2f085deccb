/*
 * Binds MultiCallAudioFragment's layout views to its fields and click methods under ButterKnife's
 * Unbinder contract. The constructor looks up each view in source, fills the duration, grid,
 * speaker and mute fields, and wires debounced click listeners to speaker, mute, minimize,
 * addParticipant and hangup. Each clickable view is kept in its own field so unbind can detach its
 * listener; unbind then nulls the fragment's fields and can run only once.
 */
package cn.brimetec.chat.kit.voip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class MultiCallAudioFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it as the already-unbound marker.
     */
    private MultiCallAudioFragment target;

    private View speakerView;
    private View muteView;
    private View minimizeView;
    private View addParticipantView;
    private View hangupView;

    public MultiCallAudioFragment_ViewBinding(final MultiCallAudioFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
        // or the view has the wrong type, so a layout change fails here rather than as a later
        // null.
        target.durationTextView = Utils.findRequiredViewAsType(source, R.id.durationTextView, "field 'durationTextView'", TextView.class);
        target.audioContainerGridLayout = Utils.findRequiredViewAsType(source, R.id.audioContainerGridLayout, "field 'audioContainerGridLayout'", GridLayout.class);
        view = Utils.findRequiredView(source, R.id.speakerImageView, "field 'speakerImageView' and method 'speaker'");
        target.speakerImageView = Utils.castView(view, R.id.speakerImageView, "field 'speakerImageView'", ImageView.class);
        speakerView = view;
        // The debouncing listener drops clicks that arrive before it re-enables itself, so rapid
        // taps do not call speaker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.speaker();
            }
        });
        view = Utils.findRequiredView(source, R.id.muteImageView, "field 'muteImageView' and method 'mute'");
        target.muteImageView = Utils.castView(view, R.id.muteImageView, "field 'muteImageView'", ImageView.class);
        muteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mute();
            }
        });
        // The minimize, addParticipant and hangup views only receive listeners; the fragment gets
        // no field for them.
        view = Utils.findRequiredView(source, R.id.minimizeImageView, "method 'minimize'");
        minimizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.minimize();
            }
        });
        view = Utils.findRequiredView(source, R.id.addParticipantImageView, "method 'addParticipant'");
        addParticipantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addParticipant();
            }
        });
        view = Utils.findRequiredView(source, R.id.hangupImageView, "method 'hangup'");
        hangupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hangup();
            }
        });
    }

    @Override
    public void unbind() {
        MultiCallAudioFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.durationTextView = null;
        target.audioContainerGridLayout = null;
        target.speakerImageView = null;
        target.muteImageView = null;

        // Removing the listeners stops later clicks from calling into the released fragment.
        speakerView.setOnClickListener(null);
        speakerView = null;
        muteView.setOnClickListener(null);
        muteView = null;
        minimizeView.setOnClickListener(null);
        minimizeView = null;
        addParticipantView.setOnClickListener(null);
        addParticipantView = null;
        hangupView.setOnClickListener(null);
        hangupView = null;
    }
}
