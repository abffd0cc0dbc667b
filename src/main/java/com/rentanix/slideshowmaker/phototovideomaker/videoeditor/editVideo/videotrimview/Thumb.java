package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview;

/** One handle of the range bar: its place in percent and in pixels, and its width. */
public class Thumb {
    public final int index;
    public float value;
    public float pos;
    private final int widthBitmap;

    public Thumb(int index, int widthBitmap) {
        this.index = index;
        this.widthBitmap = widthBitmap;
    }

    public int getWidthBitmap() {
        return widthBitmap;
    }
}
