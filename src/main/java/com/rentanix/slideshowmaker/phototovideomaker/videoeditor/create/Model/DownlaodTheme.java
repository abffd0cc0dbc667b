package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

/** One downloadable theme of the store; the same shape as a sticker pack. */
public class DownlaodTheme extends DownlaodSticker {

    public DownlaodTheme() {
    }

    public DownlaodTheme(String title, String thumbnail, String assets, int assets_size) {
        super(title, thumbnail, assets, assets_size);
    }
}
