/*
 * Row hooks that run when a drag or swipe starts on the row and when it ends.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
