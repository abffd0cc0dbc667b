/*
 * Decides whether it is still worth starting an image load for a given Context, Fragment or
 * Activity. The Context and Fragment overloads both reduce to the Activity check, and any null or
 * non-Activity input counts as loadable.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class AndroidLifecycleUtils {
    public static boolean canLoadImage(Context context) {
        if (context != null && (context instanceof Activity)) {
            return canLoadImage((Activity) context);
        }
        return true;
    }

    public static boolean canLoadImage(Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        return canLoadImage(fragment.getActivity());
    }

    public static boolean canLoadImage(Activity activity) {
        if (activity == null) {
            return true;
        }
        // A destroyed or finishing Activity yields false, so loads are skipped for a screen that
        // is going away.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }
}
