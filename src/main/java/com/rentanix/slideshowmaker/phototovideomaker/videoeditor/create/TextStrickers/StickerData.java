/*
 * Pairs a ClgSingleFingerView with an int position so both can be stored or passed as one value.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.TextStrickers;

public class StickerData {
    public ClgSingleFingerView singlefview;
    public int pos;

    public StickerData(ClgSingleFingerView clgSingleFingerView, int pos) {
        this.singlefview = clgSingleFingerView;
        this.pos = pos;
    }
}
