package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model;

import android.app.Activity;
import android.content.Intent;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.GalleryActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.PhotoPickerEditActivity;

/**
 * Starts a photo picker: the slideshow gallery for the "create" tag, otherwise the one-photo edit
 * picker, with the picker's options as extras.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            intent.putExtra("MAX_COUNT", photoCount);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            intent.putExtra("PREVIEW_ENABLED", previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            intent.putExtra("SHOW_CAMERA", showCamera);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PhotoPickerEditActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }

        public void start(Activity activity, String tag) {
            intent.setClass(activity, "create".equals(tag) ? GalleryActivity.class : PhotoPickerEditActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
