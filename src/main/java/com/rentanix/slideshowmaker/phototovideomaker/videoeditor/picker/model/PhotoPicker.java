/*
 * The builder collects options in a Bundle under the EXTRA keys, which PhotoPickerActivity reads
 * back by the same strings. Options never set are absent from the Bundle, so the receiving
 * screen's defaults apply. start copies the Bundle into the Intent as extras.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.GalleryActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.PhotoPickerEditActivity;

/**
 * Opens a photo picker with the options set on its builder: start(activity) opens the one-photo
 * picker whose tap goes to the editor; start(activity, "create") opens the slideshow gallery.
 */
public class PhotoPicker {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /**
     * Each setter returns the builder, so calls can be chained before start.
     */
    public static class PhotoPickerBuilder {
        private final Bundle mPickerOptionsBundle = new Bundle();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPickerOptionsBundle.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mPickerOptionsBundle.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mPickerOptionsBundle.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public void start(Activity activity) {
            // Started without a request code, so no picked photos come back to the calling
            // activity.
            activity.startActivity(new Intent(activity, PhotoPickerEditActivity.class).putExtras(mPickerOptionsBundle));
        }

        public void start(Activity activity, String type) {
            activity.startActivity(new Intent(activity, GalleryActivity.class).putExtras(mPickerOptionsBundle));
        }
    }
}
