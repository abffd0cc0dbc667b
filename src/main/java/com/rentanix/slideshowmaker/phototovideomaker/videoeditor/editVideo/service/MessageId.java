package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.service;

/** Messages FFmpegProcessService sends to the editor screens; Message.what is the ordinal. */
public enum MessageId {
    JOB_START_MSG,
    JOB_PROGRESS_MSG,
    JOB_SUCCEDED_MSG,
    JOB_FAILED_MSG,
    FFMPEG_UNSUPPORTED_MSG,
    UNKNOWN_MSG;

    public int toInt() {
        return ordinal();
    }

    public static MessageId fromInt(int what) {
        return what >= 0 && what < values().length ? values()[what] : UNKNOWN_MSG;
    }
}
