package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.VideoModel;

/** A folder holding videos: its name, its path and one of its videos for the thumbnail. */
public class VideoFolderModel {
    private final String foldername;
    private final String filepath;
    private final String bitmappath;

    public VideoFolderModel(String foldername, String filepath, String bitmappath) {
        this.foldername = foldername;
        this.filepath = filepath;
        this.bitmappath = bitmappath;
    }

    public String getFoldername() {
        return foldername;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getBitmappath() {
        return bitmappath;
    }
}
