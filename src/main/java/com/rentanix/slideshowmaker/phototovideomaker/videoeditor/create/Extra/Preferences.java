/*
 * Wraps the app's default SharedPreferences behind a lazily created shared instance. Each setter
 * stores one value under a fixed key and commits it at once. Each getter reads it back, returning
 * an empty string or false when nothing is stored. Callers reach it through getInstance, so every
 * part of the app reads and writes the same keys.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
	/**
	 * Holds the instance created by the first getInstance call.
	 */
	public static Preferences store;
	public SharedPreferences pref;

	/**
	 * Keys are instance fields, so changing a string moves where the value is stored, and values
	 * saved under the old key are no longer found.
	 */
	public String PRE_id = "id";
	public String PRE_app_id = "app_id";
	public String PRE_status ="status";
	public String PRE_url ="url";
	public String PRE_version_code ="version_code";
	public String PRE_newappupdate ="PRE_newappupdate";
	public String PRE_message1 ="message1";
	public String PRE_message2 ="message2";
	public String PRE_message3 ="message3";
	public String api_truee ="api_truee";

	public Preferences(Context context) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The first call builds the instance; later calls ignore their context and return that same
	 * instance.
	 */
	public static Preferences getInstance(Context context) {
		if (store == null)
			store = new Preferences(context);
		return store;
	}
	public void setapi_truee(String api_truee2) {
		// commit writes synchronously, and its success flag is discarded.
		pref.edit().putString(api_truee, api_truee2).commit();
	}
	public String getapi_truee() {
		// The "" default makes an unset key look the same as one set to an empty string.
		return pref.getString(api_truee, "");
	}

	public void setPRE_id(String id) {
		pref.edit().putString(PRE_id, id).commit();
	}
	
	public String getPRE_id() {
		return pref.getString(PRE_id, "");
	}
	public void setPRE_app_id(String appId) {
		pref.edit().putString(PRE_app_id, appId).commit();
	}
	public String getPRE_app_id() {
		return pref.getString(PRE_app_id, "");
	}
	public void setPRE_status(String status) {
		pref.edit().putString(PRE_status, status).commit();
	}
	public String getPRE_status() {
		return pref.getString(PRE_status, "");
	}
	public void setPRE_url(String url) {
		pref.edit().putString(PRE_url, url).commit();
	}
	public String getPRE_url() {
		return pref.getString(PRE_url, "");
	}
	public void setPRE_version_code(String versionCode) {
		pref.edit().putString(PRE_version_code, versionCode).commit();
	}
	public String getPRE_version_code() {
		return pref.getString(PRE_version_code, "");
	}
	public void setPRE_message1(String message) {
		pref.edit().putString(PRE_message1, message).commit();
	}
	public String getPRE_message1() {
		return pref.getString(PRE_message1, "");
	}
	public void setPRE_newappupdate(boolean newAppUpdate) {
		pref.edit().putBoolean(PRE_newappupdate, newAppUpdate).commit();
	}
	public boolean getPRE_newappupdate() {
		// An unset flag reads as false.
		return pref.getBoolean(PRE_newappupdate, false);
	}
	
}
