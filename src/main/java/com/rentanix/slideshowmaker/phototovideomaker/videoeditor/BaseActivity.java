/*
 * A base activity holding shared helpers: MediaStore queries for audio and video, folder creation
 * and emptying under external storage, listing asset fonts, loading a font, and opening a URL in a
 * viewer.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model.MusicInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";

    public Typeface tf;

    /**
     * Queries external audio sorted by date_modified, newest first. It keeps rows whose duration
     * is not zero, whose file exists on disk, and whose path contains ".mp3" anywhere. Any
     * exception is printed, and the rows gathered so far are returned.
     */
    public static ArrayList<MusicInfo> getAudioFiles(Context context) {
        ArrayList<MusicInfo> arrayList = new ArrayList<>();
        String[] projection = {"_id", "_data", "_display_name", "_size", "duration", "date_added", "album", "album_id", "artist", "mime_type"};
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_modified desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MusicInfo musicInfo = new MusicInfo();
                    long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                    if (duration != 0) {
                        musicInfo.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                        musicInfo.setAudiopath(cursor.getString(cursor.getColumnIndex("_data")));
                        musicInfo.setCreatetime(cursor.getString(cursor.getColumnIndex("date_added")));
                        musicInfo.setAudioname(cursor.getString(cursor.getColumnIndex("_display_name")));
                        musicInfo.setAlbum(cursor.getString(cursor.getColumnIndex("album")));
                        musicInfo.setAlbumid(cursor.getInt(cursor.getColumnIndex("album_id")));
                        musicInfo.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
                        File file = new File(musicInfo.getAudiopath());
                        // The test is a substring match, so a path such as "a.mp3.bak" also
                        // passes.
                        if (file.exists() && musicInfo.getAudiopath().contains(".mp3")) {
                            arrayList.add(musicInfo);
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Looks up the video row whose _data equals the file's absolute path and returns a Uri built
     * from its _id. If no row matches and the file exists, it inserts a row holding only _data and
     * returns the Uri from insert. If the file is missing, it returns null.
     */
    public static Uri getVideoContentUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
            cursor.close();
            return uri;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (!file.exists()) {
            return null;
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
    }

    /**
     * Drops everything from the last dot onward, so "a.b.mp4" becomes "a.b". A name with no dot,
     * or with its only dot at index 0 such as ".hidden", comes back unchanged, and null stays
     * null.
     */
    public static String strigExtension(String name) {
        if (name != null && name.lastIndexOf(".") > 0) {
            return name.substring(0, name.lastIndexOf("."));
        }
        return name;
    }

    /**
     * The first attempt adds the no-history, new-document and multiple-task flags. If no activity
     * accepts it, the method retries with a plain view intent.
     */
    public void rateApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Deletes the direct children of Gifmaker/<folderName> on external storage and keeps the
     * folder itself. File.delete does not remove a non-empty subfolder. Errors are printed and
     * ignored.
     */
    public void deleetAppDataFolder(String folderName) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/Gifmaker/" + folderName);
            if (file.exists()) {
                File[] listFiles = file.listFiles();
                if (listFiles.length > 0) {
                    for (int i = 0; i < listFiles.length; i++) {
                        listFiles[i].delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Sticker folder path inside the saveDirectory folder, creating both folders if
     * they are missing, and then deletes and logs each entry in it.
     */
    public void deleteTemp() {
        try {
            File file = new File(makeSubAppFolder(makeAppFolder(MyApplication.saveDirectory), "Sticker"));
            if (file.isDirectory()) {
                String[] list = file.list();
                for (int i = 0; i < list.length; i++) {
                    Log.e(TAG, "deleteTemp: " + list[i]);
                    new File(file, list[i]).delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteTempFile(String path) {
        try {
            deleteVideoContentUri(this, new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the file on disk; the context argument is not used.
     */
    public void deleteVideoContentUri(Context context, File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the entry names in an asset folder. A folder that is empty or does not exist lists
     * no names and yields null, as does an I/O error, so callers must handle null.
     */
    public ArrayList<String> getAllFont(String assetFolder) {
        try {
            String[] list = getAssets().list(assetFolder);
            if (list.length == 0) {
                return null;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < list.length; i++) {
                arrayList.add(list[i]);
            }
            return arrayList;
        } catch (IOException e) {
            Log.e("tag", "I/O Exception", e);
            return null;
        }
    }

    public Uri getUriFromPath(String path) {
        Uri contentUri = MediaStore.Video.Media.getContentUri("external");
        String[] projection = {"_id"};
        Cursor cursor = getContentResolver().query(contentUri, projection, "_data LIKE ?", new String[]{path}, null);
        // A path the media index does not know yet, such as a file written just now, has no Uri.
        // LIKE treats % and _ in the path as wildcards.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
        cursor.close();
        // Appends the first matching row's id to the video content Uri, for example id 42 gives
        // ".../video/media/42".
        return Uri.parse(contentUri.toString() + "/" + id);
    }

    /**
     * Makes sure Gifmaker/<folderName> exists under external storage and returns its path, whether
     * or not mkdirs succeeded. Null is returned only when an exception is thrown.
     */
    public String makeAppDataFolder(String folderName) {
        try {
            String externalStorageDirectory = String.valueOf(Environment.getExternalStorageDirectory());
            File file = new File(externalStorageDirectory + "/Gifmaker/" + folderName);
            if (file.exists()) {
                return file.getPath();
            }
            file.mkdirs();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both branches return the same external-storage path, and the result of mkdirs is not
     * checked.
     */
    public String makeAppFolder(String folderName) {
        String externalStorageDirectory = String.valueOf(Environment.getExternalStorageDirectory());
        File file = new File(externalStorageDirectory + "/" + folderName);
        if (!file.exists()) {
            file.mkdirs();
            return file.getPath();
        }
        return new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + folderName).getPath();
    }

    /**
     * Joins parent and child with "/", creates the folder if it is missing, and returns the joined
     * path either way.
     */
    public String makeSubAppFolder(String parent, String child) {
        File file = new File(parent + "/" + child);
        if (!file.exists()) {
            file.mkdirs();
            return file.getPath();
        }
        return new File(parent + "/" + child).getPath();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Reloads fonts/font_regular.ttf from assets on each call, stores it in tf, and returns it.
     */
    public Typeface setCustomFont() {
        this.tf = Typeface.createFromAsset(getAssets(), "fonts/font_regular.ttf");
        return this.tf;
    }
}
