package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings: the save folder name, the photo output format (".JPG" or ".PNG") and the
 * export size ("Regular", "Low" or full), plus the date of the last promoted-apps fetch.
 */
public class Preferen {
    private final SharedPreferences pref;

    public Preferen(Context context) {
        pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getDirectory() {
        return pref.getString("directory", "SlideshowMaker");
    }

    public void putDirectory(String directory) {
        pref.edit().putString("directory", directory).apply();
    }

    public String getOutputFormate() {
        return pref.getString("output_format", ".JPG");
    }

    public void putOutputFormate(String format) {
        pref.edit().putString("output_format", format).apply();
    }

    public String getExportsize() {
        return pref.getString("export_size", "Regular");
    }

    public void putExportsize(String size) {
        pref.edit().putString("export_size", size).apply();
    }

    /** The day of the last fetch as yyyy/MM/dd, or "" before the first one. */
    public String getDateString() {
        return pref.getString("date", "");
    }

    public void putDateString(String date) {
        pref.edit().putString("date", date).apply();
    }
}
