package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.TextStrickers;

/** The tag of a placed sticker: its index in the sticker list and its text. */
public class ClgTagView {
    public int index;
    public String text;

    public ClgTagView(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
