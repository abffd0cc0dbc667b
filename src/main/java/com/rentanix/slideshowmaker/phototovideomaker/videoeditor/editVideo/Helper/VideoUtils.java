package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.VideoModel.VideoFolderModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Locale;

/** The device's videos, the output folders, and the small media helpers of the video tools. */
public class VideoUtils {
    private static final String[] VIDEO_COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION};

    /** The device's videos, newest first; selection may be null or "" for all of them. */
    public static Cursor getAllVideos(Context context, String selection) {
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS,
                selection == null || selection.isEmpty() ? null : selection, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
    }

    /** The videos directly in folder whose title contains titleFilter ("" for all). */
    public static Cursor getFolderSongListCursor(Context context, File folder, String titleFilter) {
        String selection = MediaStore.Video.Media.DATA + " LIKE ? AND " + MediaStore.Video.Media.DATA + " NOT LIKE ? AND "
                + MediaStore.Video.Media.TITLE + " LIKE ?";
        String[] args = {folder.getAbsolutePath() + "/%", folder.getAbsolutePath() + "/%/%", "%" + titleFilter + "%"};
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS, selection, args,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
    }

    /** The folders holding the device's videos, each with its newest video for the thumbnail. */
    public static ArrayList<VideoFolderModel> getVideoFolders(Context context) {
        Map<String, VideoFolderModel> folders = new LinkedHashMap<>();
        try (Cursor cursor = getAllVideos(context, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                File folder = new File(path).getParentFile();
                if (folder != null && !folders.containsKey(folder.getPath())) {
                    folders.put(folder.getPath(), new VideoFolderModel(folder.getName(), folder.getPath(), path));
                }
            }
        }
        return new ArrayList<>(folders.values());
    }

    /** Milliseconds as "mm:ss" (or "h:mm:ss"); throws NumberFormatException when ms is not a number. */
    public static String getAudioDuration(String ms) {
        long seconds = Long.parseLong(ms) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The working folder of the video tools, ending with a separator. */
    public static String getExternalDirectoryPath(Context context) {
        return getExternalDirectoryPathLast(context) + File.separator;
    }

    /** The public output folder, whose Video, Audio and Photo folders hold what the app made. */
    public static String getExternalDirectoryPathLast(Context context) {
        return MyApplication.APP_DIRECTORY.getAbsolutePath();
    }

    public static void animationPopUp(View view) {
        MyApplication.animationPopUp(view);
    }

    /** Where the view stands on the screen. */
    public static Rect locateView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** The MediaStore id of the audio file at path, or -1 when it is not listed. */
    public static long getSongIdFromMediaStore(String path, Context context) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }

    public static void setAsringtone(Context context, int songId) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
    }
}
