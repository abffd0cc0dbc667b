/*
 * Callbacks a trim editor makes to the screen hosting it as trimming starts, yields a Uri, fails,
 * is cancelled or skipped.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces;

import android.net.Uri;

/** The host screen of a trim editor. */
public interface OnK4LTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);

    void skipAction();

    void getPosition(float startMs, float endMs, boolean twoTracks);
}
