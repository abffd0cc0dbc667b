package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.sticker;

import android.graphics.Bitmap;

/**
 * A splash shape: the mask whose area shows the colour photo, and the frame drawn around it while
 * the shape is moved.
 */
public class SplashSticker {
    private Bitmap mask;
    private Bitmap frame;

    public SplashSticker(Bitmap mask, Bitmap frame) {
        this.mask = mask;
        this.frame = frame;
    }

    public Bitmap getMask() {
        return mask;
    }

    public Bitmap getFrame() {
        return frame;
    }

    public void release() {
        if (mask != null) {
            mask.recycle();
        }
        if (frame != null) {
            frame.recycle();
        }
        mask = null;
        frame = null;
    }
}
