package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music.Soundfile;

/** A decoded sound file for the waveform. The music screens only hold a field of this type. */
public class CheapSoundFile {
}
