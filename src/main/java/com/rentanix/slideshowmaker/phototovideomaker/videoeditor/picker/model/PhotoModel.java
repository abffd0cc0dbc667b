package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model;

import java.io.File;

/** A row of the Photo tab of My creations. */
public class PhotoModel extends FileModel {

    public PhotoModel() {
    }

    public PhotoModel(File file) {
        super(file);
    }
}
