package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

/** Receives the result of an asynchronous job. */
public interface ResultCallbackHandler<T> {
    void onResult(T result);
}
