/*
 * Builds and shows the dialog in one call. The positive button dismisses it, then opens the system
 * details page of this app's package. The negative button uses the shared dismiss listener.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

import app.ui.dialog.DismissListener;

/** Tells that a permission was denied for good and offers the app's page in the system settings. */
public class SettingDialog {

    public static void showSettingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_denied)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // fromParts builds a "package:" Uri from the package name, which this
                        // settings action uses to pick the app.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(R.string.cancel, DismissListener.DISMISS_LISTENER)
                .show();
    }
}
