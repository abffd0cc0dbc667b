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
            // 15 = UP|DOWN|LEFT|RIGHT (1|2|4|8).
            dragFlags = 15;
        } else {
            // 3 = UP|DOWN, and 48 = START|END (16|32).
            dragFlags = 3;
            swipeFlags = 48;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }


    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        // Rows of different view types never swap places.
        if (viewHolder.getItemViewType() != viewHolder2.getItemViewType()) {
            return false;
        }
        // Positions are read at the moment of each step, so a long drag arrives as a chain of
        // single moves.
        this.mAdapter.onItemMove(viewHolder.getAdapterPosition(), viewHolder2.getAdapterPosition());
        return true;
    }


    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 0 is ACTION_STATE_IDLE.
        if (actionState != 0 && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 is ACTION_STATE_SWIPE. Example: a 400px-wide row swiped by dX -100 gets alpha 0.75.
        if (actionState == 1) {
            // Fade the item out as it is swiped away
            float alpha = 1.0f - (Math.abs(dX) / ((float) viewHolder.itemView.getWidth()));
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);

            // Returning early skips the default drawing, so only this translation and alpha apply.
            return;
        }

        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // The row view can be reused, so the alpha set during the swipe is put back to full here.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        this.mAdapter.onDragClosed();

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }

}
