package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Content uris of the app's files, for sharing them with other apps. */
public class ShareProvider {

    public static Uri getFileUri(File file, Context context) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
