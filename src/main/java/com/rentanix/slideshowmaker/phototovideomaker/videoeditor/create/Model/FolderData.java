/*
 * Pairs a folder name with a list of ImageData. Preferences stores lists of these as JSON through
 * Gson. Both fields stay null until set.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

import java.util.ArrayList;

public class FolderData {
    public String folderName;
    public ArrayList<ImageData> imageData;

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<ImageData> getImageData() {
        return imageData;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData = imageData;
    }
}
