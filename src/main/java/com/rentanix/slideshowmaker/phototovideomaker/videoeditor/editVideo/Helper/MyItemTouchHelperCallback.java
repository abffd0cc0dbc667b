/*
 * Lets a list's rows be dragged up and down but never swiped. Each step of a drag passes the old
 * and new adapter positions to the CallbackItemTouch, and onItemMoved follows once the interaction
 * ends. Long-press dragging is off, so a drag begins only through ItemTouchHelper.startDrag.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Vertical drag-to-reorder for a list; the rows start dragging from their handle. */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final CallbackItemTouch callbackItemTouch;

    public MyItemTouchHelperCallback(CallbackItemTouch callbackItemTouch) {
        this.callbackItemTouch = callbackItemTouch;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so ItemTouchHelper never calls onSwiped.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        callbackItemTouch.itemTouchOnMove(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true reports the move as done, so the dragged row takes the target's position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs when the drag ends, whether the row was dropped or the drag was
        // cancelled.
        callbackItemTouch.onItemMoved();
    }
}
