/*
 * Adapter callbacks that a drag-and-swipe helper makes to move a row, remove a swiped row, and end
 * a drag.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onDragClosed();
}
