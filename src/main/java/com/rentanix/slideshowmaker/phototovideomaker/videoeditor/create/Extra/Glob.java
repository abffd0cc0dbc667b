/*
 * Static editor state: the chosen GPUImage filter, the overlay flag, the zip path and the blur
 * radius. It also has folder getters that each create a named folder in the app's private files
 * directory and return its absolute path.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.io.File;

/** The slideshow's shared choices, and the folders of downloaded themes, stickers and music. */
public class Glob {
    public static GPUImageFilter gpuImageFilter;
    public static boolean isOverlay = false;
    public static String zipPath;
    public static int blurRadius = 1;

    /**
     * mkdirs quietly accepts an existing folder or a failure, so a path is returned either way.
     * The trailing separator lets callers append a file name directly.
     */
    private static String dir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getZipPath(Context context) {
        return dir(context, "themes");
    }

    public static String getStickerPath(Context context) {
        return dir(context, "stickers");
    }

    public static String getDownloadDirectoryPath(Context context) {
        return dir(context, "downloads");
    }

    public static String getOnlineMusicPath(Context context) {
        return dir(context, "music");
    }
}
