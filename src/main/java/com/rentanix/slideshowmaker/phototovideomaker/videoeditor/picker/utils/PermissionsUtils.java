package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Permission checks of the photo pickers. When a permission is missing it is requested (code 1
 * for the camera, 3 for storage; the fragment's onRequestPermissionsResult retries) and false is
 * returned.
 */
public class PermissionsUtils {
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_EXTERNAL_STORAGE = 3;

    public static boolean checkCameraPermission(Fragment fragment) {
        if (granted(fragment, Manifest.permission.CAMERA)) return true;
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
        return false;
    }

    public static boolean checkWriteStoragePermission(Fragment fragment) {
        if (granted(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE)) return true;
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        return false;
    }

    private static boolean granted(Fragment fragment, String permission) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
