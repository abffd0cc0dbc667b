/*
 * Records one selected file as a folder index, a file index and a path. Preferences saves and
 * loads lists of these as JSON through Gson. The indexes are stored as given, with no range check
 * against any folder list.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

public class SelectionData {
     public int folderIndex;
     public  int fileIndex;
     public  String filepath;

    public SelectionData(int folderIndex, int fileIndex, String filepath) {
        this.folderIndex = folderIndex;
        this.fileIndex = fileIndex;
        this.filepath = filepath;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public String getFilepath() {
        return filepath;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFolderIndex(int folderIndex) {
        this.folderIndex = folderIndex;
    }
}
