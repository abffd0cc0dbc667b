/*
 * Plain holder for a video picked for merging: a numeric id, a display name, a file path and a
 * ready-made size and duration label. Each field starts as null or zero and is filled only through
 * its setter, without any checks.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.VideoModel;

/** A video picked for merging. */
public class VideoModel {
    private int id;
    private String name;
    private String path;
    private String sizeDurationText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSizeDurationText() {
        return sizeDurationText;
    }

    public void setSizeDurationText(String sizeDurationText) {
        this.sizeDurationText = sizeDurationText;
    }
}
