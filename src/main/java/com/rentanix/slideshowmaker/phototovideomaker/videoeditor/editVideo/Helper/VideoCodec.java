package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

/** Video codecs for the encoder; the audio tools encode no video, so none is offered. */
public enum VideoCodec {
}
