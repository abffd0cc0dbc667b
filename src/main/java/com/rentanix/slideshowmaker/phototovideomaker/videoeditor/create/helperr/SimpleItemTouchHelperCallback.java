/*
 * Connects ItemTouchHelper gestures to an ItemTouchHelperAdapter and to any holders that implement
 * ItemTouchHelperViewHolder. Drags that pass onto another row become onItemMove calls, swipes
 * become onItemDismiss calls, and when a gesture ends clearView restores the row and calls
 * onDragClosed. During a swipe the row fades as it slides sideways.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    public final ItemTouchHelperAdapter mAdapter;


    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter itemTouchHelperAdapter) {

        this.mAdapter = itemTouchHelperAdapter;
    }


    /**
     * Long-pressing anywhere on a row also starts a drag, in addition to any handle that calls
     * startDrag.
     */
    public boolean isLongPressDragEnabled() {

        return true;
    }


    public boolean isItemViewSwipeEnabled() {

        return true;
    }


    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags = 0;
        // Grids drag in all four directions without swipe; lists drag vertically and swipe horizontally
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }


    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap; returning false leaves the dragged row where it
        // is.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        this.mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }


    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipe is enabled only for non-grid layouts, so grid rows never reach this.
        this.mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Notifies the holder only when a drag or swipe starts, not when the state returns to
        // idle.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Example: a 400px-wide row swiped by dX -100 gets alpha 0.75.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade the item out as it is swiped away
            float alpha = 1.0f - (Math.abs(dX) / ((float) viewHolder.itemView.getWidth()));
            viewHolder.itemView.setAlpha(alpha);
            // The row is moved here by hand rather than by the default drawing.
            viewHolder.itemView.setTranslationX(dX);

            // Returning early skips the default drawing, which would otherwise set the translation
            // a second time.
            return;
        }

        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // The default cleanup does not reset alpha, so a swiped row would stay faded when its view
        // is reused.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        // Runs after every drag or swipe ends, which lets the adapter rebind once instead of after
        // each step.
        this.mAdapter.onDragClosed();

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }

}
