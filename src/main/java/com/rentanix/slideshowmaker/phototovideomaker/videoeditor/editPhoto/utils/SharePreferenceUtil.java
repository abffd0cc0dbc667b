/*
 * Reads and writes boolean flags in the private "editor_prefs" preferences file, looking the file
 * up again on every call through prefs. The first-use getters default to true, so a tutorial stays
 * pending until false is stored for it.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the photo editor: the purchase flag (set by nothing in the app) and whether each
 * first-use tutorial is still to be shown.
 */
public class SharePreferenceUtil {
    private static final String NAME = "editor_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPurchased(Context context) {
        // Returns false when the flag has never been stored.
        return prefs(context).getBoolean("is_purchased", false);
    }

    public static boolean isFirstShapeSplash(Context context) {
        return prefs(context).getBoolean("first_shape_splash", true);
    }

    public static boolean isFirstShapeBlur(Context context) {
        return prefs(context).getBoolean("first_shape_blur", true);
    }

    public static boolean isFirstDrawSplash(Context context) {
        return prefs(context).getBoolean("first_draw_splash", true);
    }

    public static void setFirstDrawSplash(Context context, boolean isFirst) {
        // apply writes to disk in the background, but later reads in the same process see the new
        // value at once.
        prefs(context).edit().putBoolean("first_draw_splash", isFirst).apply();
    }

    public static boolean isFirstDrawBlur(Context context) {
        return prefs(context).getBoolean("first_draw_blur", true);
    }

    public static void setFirstDrawBlur(Context context, boolean isFirst) {
        prefs(context).edit().putBoolean("first_draw_blur", isFirst).apply();
    }
}
