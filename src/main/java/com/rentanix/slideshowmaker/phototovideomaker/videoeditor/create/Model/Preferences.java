/*
 * Wraps the app's default SharedPreferences. Instance getters and setters read and write strings
 * and booleans under keys held in instance fields, and static helpers store lists as JSON strings
 * through Gson. getInstance caches one shared wrapper in the static field store. Instance setters
 * save with commit(), while the static list savers use apply(). Missing keys read as "" or false,
 * and missing lists read as null.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Preferences {

    
    /**
     * Key names live in public, non-final fields. Reassigning one of them redirects both its
     * getter and its setter to a different stored entry.
     */
    public String PRE_id = "id";
    public String PRE_app_id = "app_id";
    public String PRE_status = "status";
    public String PRE_url = "url";
    public String PRE_version_code = "version_code";
    public String PRE_newappupdate = "PRE_newappupdate";
    public String PRE_message1 = "message1";
    public String PRE_message2 = "message2";
    public String PRE_message3 = "message3";
    public String api_truee = "api_truee";
    public String GCM = "gcm";
    public String android_id = "android_id";
    /**
     * store holds the instance returned by getInstance. It is built from the first Context passed,
     * and later Contexts are ignored.
     */
    public static Preferences store;
    public SharedPreferences pref;

    /**
     * Each call makes a separate wrapper, but every wrapper reads the same default preferences
     * file.
     */
    public Preferences(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

 

    public static Preferences getInstance(Context context) {
        if (store == null) {
            store = new Preferences(context);
        }
        return store;
    }


    public String getPRE_gcm() {
        return pref.getString(GCM, "");
    }

    public void setPRE_gcm(String gcm) {
        // commit() writes synchronously and returns a success flag, which these setters discard.
        pref.edit().putString(GCM, gcm).commit();
    }

    public String getPRE_android_id() {
        return pref.getString(android_id, "");
    }

    public void setPRE_android_id(String android__id) {
        pref.edit().putString(android_id, android__id).commit();
    }


    public String getapi_truee() {
        return pref.getString(api_truee, "");
    }

    public void setapi_truee(String tru) {
        pref.edit().putString(api_truee, tru).commit();
    }

    public String getPRE_message1() {
        return pref.getString(PRE_message1, "");
    }

    public void setPRE_message1(String message) {
        pref.edit().putString(PRE_message1, message).commit();
    }

    public String getPRE_id() {
        return pref.getString(PRE_id, "");
    }

    public void setPRE_id(String id) {
        pref.edit().putString(PRE_id, id).commit();
    }

    public String getPRE_status() {
        return pref.getString(PRE_status, "");
    }

    public void setPRE_status(String status) {
        pref.edit().putString(PRE_status, status).commit();
    }

    public String getPRE_url() {
        return pref.getString(PRE_url, "");
    }

    public void setPRE_url(String url) {
        pref.edit().putString(PRE_url, url).commit();
    }

    public String getPRE_version_code() {
        return pref.getString(PRE_version_code, "");
    }

    public void setPRE_version_code(String versionCode) {
        pref.edit().putString(PRE_version_code, versionCode).commit();
    }


    /**
     * This key is written with putBoolean, so it must only be read as a boolean. SharedPreferences
     * throws ClassCastException when a key is read as the wrong type.
     */
    public boolean getPRE_newappupdate() {
        return pref.getBoolean(PRE_newappupdate, false);
    }

    public void setPRE_newappupdate(boolean isnewappupdate) {
        pref.edit().putBoolean(PRE_newappupdate, isnewappupdate).commit();
    }


    /**
     * The Boolean argument is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setFormSplash(Boolean splsh) {
        pref.edit().putBoolean("splsh", splsh).commit();
    }

    public Boolean getFormSplash() {
        return pref.getBoolean("splsh", false);
    }

    /**
     * This flag uses its own key, so it is independent of the "splsh" flag.
     */
    public void setFormSplash2(Boolean splsh2) {
        pref.edit().putBoolean("splsh2", splsh2).commit();
    }

    public Boolean getFormSplash2() {
        return pref.getBoolean("splsh2", false);
    }


    /**
     * Turns the list into a JSON array string under "SelectionSting" and saves it with apply().
     * apply() updates the in-memory values at once and writes to disk in the background.
     */
    public static void savesourceImagesList(ArrayList<String> tasks, Activity activity) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(tasks);
        editor.putString("SelectionSting", json);
        editor.apply();
    }

    /**
     * Reads back what savesourceImagesList stored. If nothing has been saved, Gson returns null,
     * so callers get null rather than an empty list.
     */
    public static ArrayList<String> getsourceImagesList(Activity activity) {
        ArrayList<String> tasks;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // json is null when nothing was saved yet, and that null is passed on to fromJson().
        String json = sharedPrefs.getString("SelectionSting", null);
        // The anonymous TypeToken subclass keeps the type ArrayList<String>, which Gson needs
        // because the type argument is erased at runtime.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        tasks = new Gson().fromJson(json, type);
        return tasks;
    }

    /**
     * Uses the same JSON round trip as the source list, under the key "SelectionData". Gson writes
     * each SelectionData's fields by name.
     */
    public static void saveSelectionDataList(ArrayList<SelectionData> tasks, Activity activity) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(tasks);
        editor.putString("SelectionData", json);
        editor.apply();
    }

    /**
     * Gson fills each SelectionData's fields from the JSON by reflection. A field missing from the
     * JSON stays at its default value.
     */
    public static ArrayList<SelectionData> getSelectionDataList(Activity activity) {
        ArrayList<SelectionData> tasks;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("SelectionData", null);
        Type type = new TypeToken<ArrayList<SelectionData>>() {
        }.getType();
        tasks = gson.fromJson(json, type);
        return tasks;
    }

    /**
     * Each FolderData is serialized together with its nested ImageData list, so all the folder
     * data goes into one preference string.
     */
    public static void savefolderdataList(ArrayList<FolderData> tasks, Activity activity) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(tasks);
        editor.putString("folderdata", json);
        editor.apply();
    }

    /**
     * Returns null when no folder data has been saved. The data is read from the same default
     * preferences file that the instance methods use.
     */
    public static ArrayList<FolderData> getfolderdataList(Activity activity) {
        ArrayList<FolderData> tasks;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("folderdata", null);
        Type type = new TypeToken<ArrayList<FolderData>>() {
        }.getType();
        tasks = gson.fromJson(json, type);
        return tasks;
    }
}
