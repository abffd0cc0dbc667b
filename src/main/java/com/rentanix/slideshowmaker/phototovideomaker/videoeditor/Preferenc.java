/*
 * Stores four lists in the app's default SharedPreferences, each turned into a JSON string by Gson
 * under a fixed key. Each list is read back by parsing that string with a TypeToken that keeps the
 * element type. The two app lists use static methods. The theme and sticker lists need an
 * instance, whose constructor ignores its context. A later save under the same key replaces the
 * earlier list.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.AppsModel;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.AppsModel_list;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.DownlaodSticker;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.DownlaodTheme;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps the fetched lists as Gson JSON in the default SharedPreferences. Each getter returns null
 * while nothing was saved under its key.
 */
public class Preferenc {

    public Preferenc(Context context) {
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * get right after a save already sees the new list.
     */
    private static void save(Context context, String key, Object list) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, new Gson().toJson(list));
        editor.apply();
    }

    /**
     * With nothing stored, getString yields null and Gson's fromJson returns null for null input,
     * which is how each getter ends up returning null instead of an empty list.
     */
    private static <T> T get(Context context, String key, Type type) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        return new Gson().fromJson(json, type);
    }

    public static void saveArrayList(ArrayList<AppsModel> list, Context context) {
        save(context, "AppsList", list);
    }

    public static ArrayList<AppsModel> getArrayList(Context context) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AppsModel objects rather than generic maps; each getter needs its own token for the same
        // reason.
        return get(context, "AppsList", new TypeToken<ArrayList<AppsModel>>() {
        }.getType());
    }

    public static void saveBitmapList(ArrayList<AppsModel_list> list, Context context) {
        save(context, "AppsLogoList", list);
    }

    public static ArrayList<AppsModel_list> getBitmapList(Context context) {
        return get(context, "AppsLogoList", new TypeToken<ArrayList<AppsModel_list>>() {
        }.getType());
    }

    public void saveThemeList(ArrayList<DownlaodTheme> list, Context context) {
        save(context, "ThemeList", list);
    }

    public ArrayList<DownlaodTheme> getThemeList(Context context) {
        return get(context, "ThemeList", new TypeToken<ArrayList<DownlaodTheme>>() {
        }.getType());
    }

    public void saveStickerList(ArrayList<DownlaodSticker> list, Context context) {
        save(context, "StickerList", list);
    }

    public ArrayList<DownlaodSticker> getStickerList(Context context) {
        return get(context, "StickerList", new TypeToken<ArrayList<DownlaodSticker>>() {
        }.getType());
    }
}
