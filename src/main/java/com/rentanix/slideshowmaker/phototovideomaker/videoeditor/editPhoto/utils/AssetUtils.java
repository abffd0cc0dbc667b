package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /** Decodes an image of the app's assets, or returns null when it cannot be read. */
    public static Bitmap loadBitmapFromAssets(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
