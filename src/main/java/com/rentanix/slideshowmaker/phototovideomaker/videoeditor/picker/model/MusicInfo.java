/*
 * Plain mutable holder for one music track's album, artist, name, file path, creation time and
 * length, with public fields, matching getters and setters, and no logic of its own. It does no
 * I/O, and no field has a default beyond Java's null and 0, so whatever fills it must set each
 * value it needs.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model;

public class MusicInfo {
    public String album;
    public long albumid;
    public String artist;
    public String audioname;
    public String audiopath;
    public String createtime;
    /**
     * Stored as given with no unit conversion here; the setter accepts whatever unit the caller
     * supplies.
     */
    public long duration;

    public String getAlbum() {
        return this.album;
    }

    public long getAlbumid() {
        return this.albumid;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getAudioname() {
        return this.audioname;
    }

    public String getAudiopath() {
        return this.audiopath;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumid(long albumid) {
        this.albumid = albumid;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAudioname(String audioname) {
        this.audioname = audioname;
    }

    public void setAudiopath(String audiopath) {
        this.audiopath = audiopath;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
