package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model;

import java.io.File;

/** A row of the Audio tab of My creations. */
public class AudioModel extends FileModel {

    public AudioModel() {
    }

    public AudioModel(File file) {
        super(file);
    }
}
