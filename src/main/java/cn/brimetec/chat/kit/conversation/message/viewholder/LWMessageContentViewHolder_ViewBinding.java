/*
 * Binds the gift message views for LWMessageContentViewHolder. The constructor first runs the
 * parent binding, then looks up four required views by id and stores them in the holder's fields.
 * unbind clears those fields and then the parent's. A second call to unbind throws, because the
 * stored target is set to null the first time.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class LWMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private LWMessageContentViewHolder target;

    public LWMessageContentViewHolder_ViewBinding(LWMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted field name is used in that error.
        target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_lw_title, "field 'mTextViewTitle'", TextView.class);
        target.mTextViewShow = Utils.findRequiredViewAsType(source, R.id.tv_lv_show, "field 'mTextViewShow'", TextView.class);
        target.mImageViewIcon = Utils.findRequiredViewAsType(source, R.id.iv_lw_icon, "field 'mImageViewIcon'", ImageView.class);
        target.mButtonHl = Utils.findRequiredViewAsType(source, R.id.btn_lw_hl, "field 'mButtonHl'", TextView.class);
    }

    @Override
    public void unbind() {
        LWMessageContentViewHolder target = this.target;
        // Clearing this.target before the fields makes a second unbind fail fast instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextViewTitle = null;
        target.mTextViewShow = null;
        target.mImageViewIcon = null;
        target.mButtonHl = null;

        super.unbind();
    }
}
