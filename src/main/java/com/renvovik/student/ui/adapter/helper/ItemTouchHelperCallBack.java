package com.renvovik.student.ui.adapter.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renvovik.student.ui.adapter.friend.GridImageAdapter;

import java.util.ArrayList;

/**
 * Drag and drop for the post's image grid: a long-pressed image can be moved to another cell, or
 * dragged down to the delete bar at the bottom of the screen, which removes it when let go. The
 * "key_img_add" cell neither moves nor takes another cell's place.
 */
public class ItemTouchHelperCallBack extends ItemTouchHelper.Callback {

    private static final String ADD = "key_img_add";

    private final GridImageAdapter mAdapter;
    private final ArrayList<String> mImages;
    /** Height of the delete bar at the bottom, in pixels. */
    private final int mDeleteHeight;
    private DragListener mDragListener;
    private boolean mOverDelete;

    public ItemTouchHelperCallBack(Context context, GridImageAdapter adapter, ArrayList<String> images) {
        mAdapter = adapter;
        mImages = images;
        mDeleteHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    private boolean isImage(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return position >= 0 && position < mImages.size() && !TextUtils.equals(ADD, mImages.get(position));
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(isImage(holder) ? drag : 0, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        if (!isImage(from) || !isImage(to)) {
            return false;
        }
        mImages.add(to.getAdapterPosition(), mImages.remove(from.getAdapterPosition()));
        mAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start from OnRecyclerItemClickListener's long press.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && mDragListener != null) {
            mDragListener.dragState(true);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            int[] location = new int[2];
            holder.itemView.getLocationOnScreen(location);
            int screenHeight = recyclerView.getResources().getDisplayMetrics().heightPixels;
            boolean over = location[1] + holder.itemView.getHeight() > screenHeight - mDeleteHeight;
            if (over != mOverDelete) {
                mOverDelete = over;
                if (mDragListener != null) {
                    mDragListener.deleteState(over);
                }
            }
        }
        super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        if (mOverDelete && isImage(holder)) {
            int position = holder.getAdapterPosition();
            mImages.remove(position);
            if (!mImages.contains(ADD) && mImages.size() < 9) {
                mImages.add(ADD);
            }
            mAdapter.notifyDataSetChanged();
        }
        mOverDelete = false;
        if (mDragListener != null) {
            mDragListener.deleteState(false);
            mDragListener.dragState(false);
            mDragListener.clearView();
        }
    }

    public interface DragListener {
        /** The dragged image is over the delete bar (true) or has left it (false). */
        void deleteState(boolean delete);

        /** A drag has started (true) or ended (false). */
        void dragState(boolean start);

        /** The drag is over and the grid is settled. */
        void clearView();
    }
}
