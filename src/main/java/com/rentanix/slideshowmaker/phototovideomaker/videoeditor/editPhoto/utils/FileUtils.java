/*
 * Static helpers render the photo editor view into a bitmap, rescale bitmaps and build timestamped
 * output paths. saveBitmapAsFile writes a bitmap into a Photo folder on external storage, reading
 * the format and quality settings from MyApplication on each call. getNewFile uses isSDAvailable
 * and getFolderName to choose between the shared Pictures folder and the app's internal files
 * directory.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.photoeditor.PhotoEditorView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    public static final String TAG = "FileUtils";

    public static Bitmap createBitmap(PhotoEditorView image, int width) {
        image.invalidate();
        // Height keeps the view's aspect ratio: a 1080x1920 view with width 540 gives a ratio of
        // 0.5625 and a height of 540/0.5625 = 960. The view must already be laid out with nonzero
        // size.
        Bitmap bitmap = Bitmap.createBitmap(width, (int) (width / ((float) image.getWidth() / image.getHeight())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        image.draw(canvas);

        return bitmap;
    }

    public static String getFolderName(String folderName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        // Returns the absolute path when the folder already exists or was just created, and an
        // empty string when creation fails.
        if (file.exists() || file.mkdirs()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    public static File getNewFile(Context context, String folderName) {
        // The stamp has one-second resolution, so two calls in the same second return the same
        // path; the file itself is not created here.
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String newFile;
        // The shared Pictures folder is used only while external storage is mounted; otherwise the
        // image goes to internal app storage.
        if (isSDAvailable()) {
            newFile = getFolderName(folderName) + File.separator + imageName + ".jpg";
        } else {
            newFile = context.getFilesDir().getPath() + File.separator + imageName + ".jpg";
        }


        if (TextUtils.isEmpty(newFile)) {
            return null;
        } else {
            return new File(newFile);
        }
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // Separate x and y factors stretch the source to exactly the requested size without
        // keeping its ratio: 400x200 to 100x100 scales x by 0.25 and y by 0.5.
        float scaleX = newWidth / (float) bitmap.getWidth();
        float scaleY = newHeight / (float) bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, 0, 0);
        Canvas canvas = new Canvas(output);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // The source bitmap is recycled here, so callers must use only the returned bitmap
        // afterwards.
        bitmap.recycle();
        return output;
    }

    public static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File saveBitmapAsFile(Bitmap bitmap) {
        File external = Environment.getExternalStorageDirectory();
        // Files go to <external storage>/<saveDirectory>/Photo, and both levels are created if
        // missing.
        File nerideLocation = new File(external.toString() + "/" + MyApplication.saveDirectory);
        if (!nerideLocation.exists()) {
            nerideLocation.mkdirs();
        }
        File nerideLocationpicture = new File(nerideLocation.getAbsolutePath(),
                "" + "Photo");
        if (!nerideLocationpicture.exists()) {
            nerideLocationpicture.mkdirs();
        }


        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.ENGLISH).format(new Date());
        String fileName = "";
        // Any format value other than .JPG, in any letter case, produces a .png name.
        if (MyApplication.outputformate.equalsIgnoreCase(".JPG")) {
            fileName = "ediitor_"
                    + timeStamp + ".jpg";
        } else {
            fileName = "ediitor_"
                    + timeStamp + ".png";
        }

        File file = new File(nerideLocationpicture.getPath() + File.separator + fileName);
        try {
            // A same-second name collision replaces the existing file.
            FileOutputStream out = new FileOutputStream(file);
            if (MyApplication.outputformate.equalsIgnoreCase(".JPG")) {
                // Export size maps to quality: Regular 90, Low 70, any other value 100.
                if (MyApplication.exportsize.equalsIgnoreCase("Regular")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else if (MyApplication.exportsize.equalsIgnoreCase("Low")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            } else {
                if (MyApplication.exportsize.equalsIgnoreCase("Regular")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                } else if (MyApplication.exportsize.equalsIgnoreCase("Low")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }

            }


            out.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
        // The File is returned even when opening or writing failed; the error is only logged, and
        // the file may be missing or incomplete.
        return file;
    }
}
