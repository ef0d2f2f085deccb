// Stand-in for the IM UI kit's NormalMessageContentViewHolder (kit source not in the first
// commit): a message row, the registered content layout inside the kit's row container. Its views
// are bound as ButterKnife does, by the nearest X_ViewBinding of its class or a superclass.
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;

import java.lang.reflect.InvocationTargetException;

public abstract class NormalMessageContentViewHolder extends RecyclerView.ViewHolder {
    protected ConversationFragment fragment;
    protected RecyclerView.Adapter adapter;
    protected UiMessage message;
    protected ProgressBar progressBar;

    public NormalMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
        for (Class<?> c = getClass(); c != NormalMessageContentViewHolder.class.getSuperclass(); c = c.getSuperclass()) {
            try {
                Class.forName(c.getName() + "_ViewBinding").getConstructors()[0].newInstance(this, itemView);
                break;
            } catch (ClassNotFoundException e) {
                // no binding of its own: the superclass's
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void bind(UiMessage message) {
        this.message = message;
        onBind(message);
    }

    protected abstract void onBind(UiMessage message);
}
