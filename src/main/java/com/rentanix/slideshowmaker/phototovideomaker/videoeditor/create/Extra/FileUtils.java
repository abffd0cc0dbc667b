package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra;

import java.io.File;

/** The slideshow's working folders under the app folder, and the frame folders of each theme. */
public class FileUtils {
    public static File APP_DIRECTORY;
    public static File TEMP_DIRECTORY;
    public static File TEMP_DIRECTORY_AUDIO;
    private static File FRAME_DIRECTORY;

    /** Points every folder at the app folder; the app calls it whenever that folder is set. */
    public static void setAppDirectory(File appDirectory) {
        APP_DIRECTORY = appDirectory;
        TEMP_DIRECTORY = new File(appDirectory, ".temp");
        TEMP_DIRECTORY_AUDIO = new File(appDirectory, ".temp_audio");
        FRAME_DIRECTORY = new File(appDirectory, ".frames");
        APP_DIRECTORY.mkdirs();
    }

    public static File getImageDirectory(String theme) {
        File dir = new File(FRAME_DIRECTORY, theme);
        dir.mkdirs();
        return dir;
    }

    /** The frame folder of one photo; the names sort in position order. */
    public static File getImageDirectory(String theme, int position) {
        File dir = new File(getImageDirectory(theme), String.format("%05d", position));
        dir.mkdirs();
        return dir;
    }

    public static void deleteThemeDir(String theme) {
        deleteFile(new File(FRAME_DIRECTORY, theme));
    }

    public static void deleteTempDir() {
        deleteFile(FRAME_DIRECTORY);
    }

    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
