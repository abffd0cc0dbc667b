/*
 * Pairs each export type with its file extension, its MIME type and the single AudioCodec it
 * accepts. supportedAudioCodecs is an immutable one-element list.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

import java.util.Collections;
import java.util.List;

/** Output file types of the audio export. */
public enum MediaContainer {
    MP3("mp3", "audio/mpeg", AudioCodec.MP3),
    AAC("aac", "audio/aac", AudioCodec.AAC);

    public final String extension;
    public final String mimetype;
    public final List<AudioCodec> supportedAudioCodecs;

    MediaContainer(String extension, String mimetype, AudioCodec audioCodec) {
        this.extension = extension;
        this.mimetype = mimetype;
        this.supportedAudioCodecs = Collections.singletonList(audioCodec);
    }
}
