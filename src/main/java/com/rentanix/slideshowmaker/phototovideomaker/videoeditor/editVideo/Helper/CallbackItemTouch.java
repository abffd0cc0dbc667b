package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

/** Told when a dragged list row moves and when it is dropped. */
public interface CallbackItemTouch {
    void itemTouchOnMove(int oldPosition, int newPosition);

    void onItemMoved();
}
