/*
 * Builds a camera-capture intent whose output goes to a new timestamp-named JPEG file in the
 * shared Pictures folder, keeps that file's absolute path, and later asks the media scanner to
 * index the file. The path is the only state shared between calls. createImageFile sets it,
 * galleryAddPic and getCurrentPhotoPath read it, and the save/restore pair carries it across
 * activity recreation. Without a restore after recreation the field is null, and galleryAddPic
 * then does nothing.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Takes a photo with the camera app into a new file under Pictures, and adds it to the gallery. */
public class ImageCaptureManager {
    /**
     * Bundle key under which the path is saved; onSaveInstanceState and onRestoreInstanceState
     * must both use this key.
     */
    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";

    private final Context mContext;
    /**
     * Stays null until a file is created or a path is restored.
     */
    private String mCurrentPhotoPath;

    public ImageCaptureManager(Context mContext) {
        this.mContext = mContext;
    }

    private File createImageFile() throws IOException {
        // Locale.ENGLISH keeps the digits ASCII on any device locale, so names take the form
        // JPEG_yyyyMMdd_HHmmss_ followed by a suffix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs is tried only when the folder is missing. If it fails, an IOException is thrown,
        // so no intent is returned pointing at a folder that could not be made.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create " + storageDir);
        }
        // createTempFile adds a unique part before ".jpg" and creates the empty file on disk, so
        // two captures in the same second still get distinct files.
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The file is created and EXTRA_OUTPUT is set only when some activity resolves the capture
     * action. Otherwise the bare intent is returned, and mCurrentPhotoPath keeps whatever value it
     * had before.
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
        }
        return takePictureIntent;
    }

    public void galleryAddPic() {
        // Returns when no file was created or restored, so nothing is broadcast.
        if (mCurrentPhotoPath == null) return;
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(mCurrentPhotoPath)));
        mContext.sendBroadcast(mediaScanIntent);
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // A null path is not written, so a later restore leaves the field untouched.
        if (savedInstanceState != null && mCurrentPhotoPath != null) {
            savedInstanceState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The containsKey check keeps the current path when the bundle never received one.
        if (savedInstanceState != null && savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        }
    }
}
