package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;

/** Decodes the slideshow's photos and brings each to the video's square size. */
public class ScalingUtilities {
    private static final int MAX_SIZE = 1080;

    /** Decodes the photo at most about MAX_SIZE on its longer side, turned upright by its EXIF orientation. */
    public static Bitmap checkBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotated;
    }

    /** A new width x height bitmap filled by the source, scaled to cover it and cut at the centre. */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        return draw(source, width, height, scale, 1f, 0f, null);
    }

    /**
     * A new width x height bitmap: the scaled photo blurred by Glob.blurRadius as background, and
     * the whole original fitted on top, times scale and turned by rotate degrees.
     */
    public static Bitmap ConvetrSameSize(Bitmap original, Bitmap scaled, int width, int height, float scale, float rotate) {
        Bitmap background = fastblurrrr.doBlur(scaled, Glob.blurRadius, false);
        float fit = Math.min(width / (float) original.getWidth(), height / (float) original.getHeight());
        Bitmap result = draw(original, width, height, fit, scale, rotate, background);
        background.recycle();
        return result;
    }

    private static Bitmap draw(Bitmap source, int width, int height, float fit, float scale, float rotate, Bitmap background) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (background != null) {
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(fit * scale, fit * scale);
        matrix.postTranslate((width - source.getWidth() * fit * scale) / 2f, (height - source.getHeight() * fit * scale) / 2f);
        matrix.postRotate(rotate, width / 2f, height / 2f);
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
