package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces;

/** Told when the editor's video is ready to play. */
public interface OnK4LVideoListener {
    void onVideoPrepared();
}
