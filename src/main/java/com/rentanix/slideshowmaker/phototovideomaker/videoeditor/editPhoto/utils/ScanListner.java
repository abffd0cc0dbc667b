/*
 * A single shared instance takes media-scan completion callbacks and ignores them, so scans can be
 * started without handling their result.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanListner implements MediaScannerConnection.OnScanCompletedListener {
    public static final ScanListner INSTANCE = new ScanListner();

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
    }
}
