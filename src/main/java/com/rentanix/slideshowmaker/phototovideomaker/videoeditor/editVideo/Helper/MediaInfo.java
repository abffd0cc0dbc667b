/*
 * Holds the result of probing a media file: the file, its length in milliseconds and whether it
 * has an audio stream, all fixed at construction. fileBaseName stays null until it is set.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

import java.io.File;

/** What a probe of a media file found. */
public class MediaInfo {
    public final File file;
    public final long durationMs;
    public final boolean hasAudio;
    public String fileBaseName;

    public MediaInfo(File file, long durationMs, boolean hasAudio) {
        this.file = file;
        this.durationMs = durationMs;
        this.hasAudio = hasAudio;
    }

    public void setFileBaseName(String fileBaseName) {
        this.fileBaseName = fileBaseName;
    }

    @Override
    public String toString() {
        return "MediaInfo{" + file + ", " + durationMs + " ms, audio " + hasAudio + ", " + fileBaseName + "}";
    }
}
