/*
 * Holds nine values set by the constructor. Of these, only the name, the path and the file and
 * folder flags are read through getters here.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

import java.util.Date;

/** One row of the file manager: a folder or a file, with its date, size and flags. */
public class FileItem {
    private String name;
    private String pathFile;
    private String date;
    private boolean isFile;
    /**
     * isFile and isDirectory are stored separately, so nothing here ensures that exactly one of
     * them is true.
     */
    private boolean isDirectory;
    private boolean selected;
    private long size;
    private Date convertDate;
    private boolean isSdFile;

    public FileItem(String name, String pathFile, String date, boolean isFile, boolean isDirectory, boolean selected, long size, Date convertDate, boolean isSdFile) {
        this.name = name;
        this.pathFile = pathFile;
        this.date = date;
        this.isFile = isFile;
        this.isDirectory = isDirectory;
        this.selected = selected;
        this.size = size;
        this.convertDate = convertDate;
        this.isSdFile = isSdFile;
    }

    public String getName() {
        return name;
    }

    public String getPathFile() {
        return pathFile;
    }

    public boolean isFile() {
        return isFile;
    }

    public boolean isDirectory() {
        return isDirectory;
    }
}
