package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music;

/** One breadcrumb of the file manager: the label shown and the folder it opens. */
public class Model_top_data {
    private String name;
    private String pathFile;

    public Model_top_data(String name, String pathFile) {
        this.name = name;
        this.pathFile = pathFile;
    }

    public String getName() {
        return name;
    }

    public String getPathFile() {
        return pathFile;
    }
}
