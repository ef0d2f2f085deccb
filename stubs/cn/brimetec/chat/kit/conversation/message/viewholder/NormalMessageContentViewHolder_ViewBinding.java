// Stand-in for the IM UI kit's NormalMessageContentViewHolder_ViewBinding (kit source not in the
// first commit): binds the row container's views.
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class NormalMessageContentViewHolder_ViewBinding implements Unbinder {
    private NormalMessageContentViewHolder target;

    public NormalMessageContentViewHolder_ViewBinding(NormalMessageContentViewHolder target, View source) {
        this.target = target;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.progressBar = null;
        target = null;
    }
}
