/*
 * Static helpers: a connectivity check that treats a missing service or no active network as
 * offline, and a dismiss helper for the shared loader dialog.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network check and the shared loader dialog. */
public class Utills {
    public static Dialog dialogLoader;

    public static boolean GetNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * dialogLoader is cleared even when the given dialog is null or a different one.
     */
    public static void stopLoader(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialogLoader = null;
    }
}
