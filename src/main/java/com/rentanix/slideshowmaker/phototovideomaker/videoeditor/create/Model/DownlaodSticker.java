package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

/** One downloadable pack of the store: its title (the folder name), thumbnail, zip and zip size; type "ad" marks an ad row. */
public class DownlaodSticker {
    public String title;
    public String thumbnail;
    public String assets;
    public int assets_size;
    public String type = "";

    public DownlaodSticker() {
    }

    public DownlaodSticker(String title, String thumbnail, String assets, int assets_size) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.assets = assets;
        this.assets_size = assets_size;
    }

    public String getName() {
        return title;
    }

    public String getIcon() {
        return thumbnail;
    }

    public String getZip() {
        return assets;
    }

    public int getZipSize() {
        return assets_size;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
