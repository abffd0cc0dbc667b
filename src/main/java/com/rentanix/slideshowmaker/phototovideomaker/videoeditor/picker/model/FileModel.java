package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model;

import java.io.File;

/**
 * One row of a My creations list: a saved file, or an ad slot when the type is "ad".
 */
public class FileModel {
    private File file;
    private String type = "file";

    public FileModel() {
    }

    public FileModel(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
