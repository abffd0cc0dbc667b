/*
 * Describes one video file as a Parcelable so it can travel between Android components in an
 * Intent or Bundle. writeToParcel flattens the seven fields in a fixed order, and CREATOR rebuilds
 * an instance through the private Parcel constructor, which reads them back in that same order.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoModel implements Parcelable {
    /**
     * Required by the Parcelable contract; the framework looks up this static field to recreate
     * single objects and arrays when unparcelling.
     */
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel parcel) {
            return new VideoModel(parcel);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
    public String buket;
    public String date;
    /**
     * Length, date and size are kept as strings, so any formatting or numeric parsing is left to
     * the code that fills and reads them.
     */
    public String duration;
    public String name;
    public String path;
    public String size;
    public long videoId;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Leaves size null; writeString accepts null and readString returns it, so such an instance
     * still parcels and restores intact.
     */
    public VideoModel(long videoId, String name, String path, String duration, String buket, String date) {
        this.videoId = videoId;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.buket = buket;
        this.date = date;
    }

    public VideoModel(long videoId, String name, String path, String duration, String buket, String date, String size) {
        this.videoId = videoId;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.buket = buket;
        this.date = date;
        this.size = size;
    }

    /**
     * Reads must mirror writeToParcel exactly, a long first and then six strings; swapping any two
     * would silently put values into the wrong fields.
     */
    private VideoModel(Parcel parcel) {
        this.videoId = parcel.readLong();
        this.name = parcel.readString();
        this.path = parcel.readString();
        this.duration = parcel.readString();
        this.buket = parcel.readString();
        this.date = parcel.readString();
        this.size = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.videoId);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
        parcel.writeString(this.duration);
        parcel.writeString(this.buket);
        parcel.writeString(this.date);
        parcel.writeString(this.size);
    }
}
