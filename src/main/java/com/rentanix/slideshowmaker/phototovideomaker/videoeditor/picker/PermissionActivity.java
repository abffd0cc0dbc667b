/*
 * Subclasses call setView and checkPermission, and override permissionGranted and hideViews, which
 * do nothing here. checkPermission tests only the write permission. If it is held, the hook runs
 * at once; otherwise both permissions are requested. The answer is judged by the last grant result
 * alone, the write permission given the order of PERMISSIONS. On refusal the snackbar's retry
 * calls checkPermission again, so the user can ask repeatedly until access is granted.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.BaseActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

/**
 * Base of the screens that read the device's media: checkPermission() asks for storage access and
 * calls permissionGranted() once it is there; on refusal hideViews() runs and a note is shown on
 * the view given to setView().
 */
public class PermissionActivity extends BaseActivity {
    private static final int REQUEST_STORAGE = 1000;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public View view;

    public void setView(View view) {
        this.view = view;
    }

    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are left to the superclass.
        if (requestCode != REQUEST_STORAGE) return;
        // An empty result, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
        } else {
            hideViews();
            // With no view set, a refusal only runs hideViews.
            if (view != null) {
                Snackbar.make(view, R.string.permission_storage_needed, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.permission_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkPermission();
                            }
                        }).show();
            }
        }
    }

    public void permissionGranted() {
    }

    public void hideViews() {
    }
}
