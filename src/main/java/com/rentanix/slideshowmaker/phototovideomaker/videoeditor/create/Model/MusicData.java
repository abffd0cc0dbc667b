package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

/** A music track: its path or uri, its length in milliseconds and its title. */
public class MusicData {
    public String track_data;
    public long track_duration;
    public String track_Title;
}
