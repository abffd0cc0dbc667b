/*
 * Holds one audio track's metadata as a mutable, serializable value with public fields and plain
 * accessors, plus two ways to fill in its length from the file at audioPath. buildAudio creates a
 * fresh instance from a path and probes the length through MediaPlayer. calcDuration re-reads the
 * length on an existing instance through MediaMetadataRetriever and returns the same object. Both
 * catch their failures, so duration keeps its prior value, which is 0 for a fresh instance, when
 * the file cannot be opened or parsed.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class AudioInfo implements Serializable, Cloneable {
    public String album;
    public long albumId;
    public String artist;
    public String audioFolderPath;
    public long audioId;
    public String audioPath;
    public String lat;
    public String lon;
    public String playlistName;
    public int playlistNo;
    public String thumbPath;

    /**
     * These text fields default to the empty string rather than null, so callers can read them
     * before any setter runs.
     */
    public String audioName = "";

    public String authorName = "";

    public String createTime;

    public String description = "";


    /**
     * Length in milliseconds, the unit both MediaPlayer.getDuration and METADATA_KEY_DURATION
     * report; 0 means it was not yet measured or measuring failed.
     */
    public long duration = 0;

    public boolean isSelected = false;
    public boolean isTrue;
    public boolean isplaying;

    public int rotate;

    /**
     * The path is stored before probing, so the returned object carries it even when the file is
     * unreadable; MediaPlayer.create returns null for media it cannot prepare, and that case
     * leaves duration at 0.
     */
    public static AudioInfo buildAudio(Context context, String path) {
        AudioInfo audio = new AudioInfo();
        audio.setAudioPath(path);
        try {
            MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(new File(path)));
            if (player != null) {
                audio.setDuration(player.getDuration());
                // The player is used only to probe the length, so it is released right after
                // reading to free its native resources.
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audio;
    }

    /**
     * Re-reads the length from audioPath and overwrites duration, so audioPath must be set first;
     * returning this lets the call be chained after construction.
     */
    public AudioInfo calcDuration() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(getAudioPath());
            // extractMetadata yields a decimal string such as "215000" for a 3 min 35 s track; if
            // it returns null, parseLong throws and the catch leaves duration unchanged.
            this.duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release sits in finally so the retriever is freed on both success and failure, and
            // its own exceptions are ignored so they cannot escape from the method.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
        return this;
    }

    public String getAlbum() {
        return this.album;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getAudioFolderPath() {
        return this.audioFolderPath;
    }

    public long getAudioId() {
        return this.audioId;
    }

    public String getAudioName() {
        return this.audioName;
    }

    public String getAudioPath() {
        return this.audioPath;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDescription() {
        return this.description;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getPlaylistName() {
        return this.playlistName;
    }

    public int getPlaylistNo() {
        return this.playlistNo;
    }

    public int getRotate() {
        return this.rotate;
    }

    public String getThumbPath() {
        return this.thumbPath;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public boolean isTrue() {
        return this.isTrue;
    }

    public boolean isplaying() {
        return this.isplaying;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAudioFolderPath(String audioFolderPath) {
        this.audioFolderPath = audioFolderPath;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIsplaying(boolean isplaying) {
        this.isplaying = isplaying;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setPlaylistNo(int playlistNo) {
        this.playlistNo = playlistNo;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }
}
