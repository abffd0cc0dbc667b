package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

import java.util.Collections;
import java.util.List;

/** Audio encoders, with the ffmpeg name and any extra arguments each needs. */
public enum AudioCodec {
    MP3("libmp3lame"),
    AAC("aac"),
    NONE(null);

    public final String ffmpegName;
    public final List<String> extraFfmpegArgs = Collections.emptyList();

    AudioCodec(String ffmpegName) {
        this.ffmpegName = ffmpegName;
    }
}
