/*
 * Reads the picker extras with defaults: camera on, GIFs off, preview on, at most 9 photos, 4
 * columns. It then finds or creates the fragment under the tag "tag" and hooks its grid adapter. A
 * check on a photo opens EditImageActivity with the photo's path and rotation, and keeps this
 * screen open beneath it. A click instead returns that one path and finishes.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.EditImageActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.fragment.PhotoPickerFragment;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.OnItemCheckListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts PhotoPickerFragment with the picker extras, as PhotoPickerEditActivity hosts its fragment.
 * In "edit" mode a tap opens the editor; otherwise the tapped path is returned under
 * SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    /**
     * Static, so each onCreate overwrites it with the newest screen's camera view.
     */
    public static ImageView img_camera;
    public PhotoPickerFragment pickerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean previewEnable = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        int maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        int column = getIntent().getIntExtra("column", 4);
        ArrayList<String> originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        setContentView(R.layout.picker_activity_photo_picker);
        img_camera = (ImageView) findViewById(R.id.img_camera);

        // After recreation the restored fragment is found by its tag and reused, not added a
        // second time.
        pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (pickerFragment == null) {
            pickerFragment = PhotoPickerFragment.newInstance(showCamera, showGif, previewEnable, column, maxCount, originalPhotos);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, pickerFragment, "tag").commit();
            // Runs the commit now, so the fragment is attached before its adapter is used below.
            getSupportFragmentManager().executePendingTransactions();
        }
        // Set on every onCreate, including for a reused fragment, so the callbacks point at this
        // activity instance.
        pickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, Photo photo, int selectedItemCount) {
                // Rotation is worked out from the file and passed to the editor as "rotateImage".
                int rotate = PhotoPickerEditActivity.getCameraPhotoOrientation(PhotoPickerActivity.this,
                        Uri.fromFile(new File(photo.getPath())), photo.getPath());
                Intent edit = new Intent(getApplicationContext(), EditImageActivity.class);
                edit.putExtra("SELECTED_PHOTOS", photo.getPath());
                edit.putExtra("rotateImage", rotate);
                edit.putExtra("is_arrange", "no");
                startActivity(edit);
                // The picker is not finished here, so backing out of the editor returns to the
                // grid.
                return true;
            }

            @Override
            public void onItemClick(int position, Photo photo, int selectedItemCount) {
                // The result is always a one-element list, even when MAX_COUNT allows more.
                ArrayList<String> picked = new ArrayList<>();
                picked.add(photo.getPath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
                finish();
            }
        });
    }
}
