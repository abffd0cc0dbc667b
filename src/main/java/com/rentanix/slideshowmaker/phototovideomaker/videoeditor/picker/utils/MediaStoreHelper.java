/*
 * Queries the external image MediaStore for JPEG and PNG files, plus GIF when the args carry
 * SHOW_GIF true, sorted newest first. It folds the rows into one PhotoDirectory per bucket and
 * adds a leading all-photos entry. onCreateLoader builds the query from the args. onLoadFinished
 * walks the cursor once, adding each row to its bucket and to the all entry, and then hands the
 * finished list to the caller's callback.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's photos from the MediaStore and groups them by album (bucket). Entry 0 of the
 * result holds all photos, newest first; the albums follow in the order of their newest photo.
 */
public class MediaStoreHelper {
    /**
     * Id given to the all-photos entry so callers can tell it apart from bucket entries.
     */
    public static final String INDEX_ALL_PHOTOS = "ALL";

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }

    /** Runs on the activity's loader (id 0); the callback comes on the main thread. */
    public static void getPhotoDirs(final FragmentActivity activity, Bundle args, final PhotosResultCallback resultCallback) {
        // initLoader with the fixed id 0 reuses a loader of that id if one already exists on the
        // activity, and in that case the new args are not used for its query.
        LoaderManager.getInstance(activity).initLoader(0, args, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                boolean showGif = args != null && args.getBoolean("SHOW_GIF", false);
                // The number of "=?" placeholders must match selectionArgs: two without GIF, three
                // with it.
                String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?"
                        + (showGif ? " or " + MediaStore.Images.Media.MIME_TYPE + "=?" : "");
                String[] selectionArgs = showGif ? new String[]{"image/jpeg", "image/png", "image/gif"}
                        : new String[]{"image/jpeg", "image/png"};
                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED};
                // Sorting by DATE_ADDED descending makes the first row met for each bucket its
                // newest photo. That row's path and date become the directory's cover and
                // dateAdded.
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // A null cursor returns before the callback, so the caller hears nothing.
                if (data == null) return;
                List<PhotoDirectory> directories = new ArrayList<>();
                PhotoDirectory all = new PhotoDirectory();
                all.setName(activity.getString(R.string.picker_all_image));
                all.setId(INDEX_ALL_PHOTOS);
                // Rewinds first, because the loader can deliver the same, already walked cursor
                // again.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    PhotoDirectory directory = new PhotoDirectory();
                    directory.setId(bucketId);
                    directory.setName(name);
                    // indexOf relies on PhotoDirectory.equals (bucket id and name both non-null
                    // and equal), searched linearly per row. For example, rows (A,p1), (B,p2),
                    // (A,p3) give A{p1,p3} and B{p2}. A row with a null bucket id or name never
                    // matches, so each such row gets its own directory.
                    int index = directories.indexOf(directory);
                    if (index < 0) {
                        directory.setCoverPath(path);
                        directory.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                        directories.add(directory);
                    } else {
                        directory = directories.get(index);
                    }
                    directory.addPhoto(imageId, path);
                    all.addPhoto(imageId, path);
                }
                // With no rows, the all entry gets no cover, yet it is still inserted, so the
                // result always has at least one entry.
                if (all.getPhotos().size() > 0) {
                    all.setCoverPath(all.getPhotos().get(0).getPath());
                }
                // The all entry is inserted at 0 only after the loop, so the indexOf searches
                // above never see it.
                directories.add(0, all);
                resultCallback.onResultCallback(directories);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }
}
