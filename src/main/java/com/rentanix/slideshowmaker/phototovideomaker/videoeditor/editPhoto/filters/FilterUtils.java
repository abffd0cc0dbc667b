package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.fastblurrrr;

public class FilterUtils {

    /**
     * A blurred copy; the intensity (0 to 10) is scaled to the stack blur's radius. Intensity 0
     * gives an unblurred copy, never null.
     */
    public static Bitmap getBlurImageFromBitmap(Bitmap bitmap, float intensity) {
        int radius = Math.round(intensity * 2.5f);
        if (radius < 1) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return fastblurrrr.doBlur(bitmap.copy(Bitmap.Config.ARGB_8888, true), radius, true);
    }

    /** A black-and-white (zero saturation) copy. */
    public static Bitmap getBlackAndWhiteImageFromBitmap(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
