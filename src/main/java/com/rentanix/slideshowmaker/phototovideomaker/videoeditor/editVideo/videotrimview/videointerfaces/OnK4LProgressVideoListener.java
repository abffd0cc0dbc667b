package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces;

/** Told the playing position: time and max in ms, scale in percent. */
public interface OnK4LProgressVideoListener {
    void updateProgress(int time, int max, float scale);
}
