package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.EditImageActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.fragment.PhotoPickerFragmentEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PickerTest {
    /** The host's MediaStore: lists the image files the test wrote. */
    public static class Images extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "bucket_id", "bucket_display_name", "date_added", "mime_type"});
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                c.addRow(new Object[]{i + 1, f.getAbsolutePath(), f.getParent().hashCode(), f.getParentFile().getName(), 100 - i, "image/jpeg"});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = new File(MyApplication.APP_DIRECTORY.getParentFile(), "DCIM/Camera");
        dir.mkdirs();
        Images.files.clear();
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "photo" + i + ".jpg");
            ImageIO.write(new BufferedImage(8 + i, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
            Images.files.add(f);
        }
        MyApplication.sourceImages.clear();
        Robolectric.setupContentProvider(Images.class, "media");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void editTapOpensEditorWithPathAndRotation() throws Exception {
        File photo = Images.files.get(1);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        MyApplication.typeClcik = "edit";

        Intent intent = new Intent().putExtra("MAX_COUNT", 1).putExtra("SHOW_CAMERA", false);
        PhotoPickerEditActivity picker = Robolectric.buildActivity(PhotoPickerEditActivity.class, intent).setup().get();
        PhotoPickerFragmentEdit.PhotoGridAdapter2 grid = picker.pickerFragment.getPhotoGridAdapter2();
        waitFor(() -> grid.getItemCount() == 3);

        PhotoPickerFragmentEdit.PhotoGridAdapter2.PhotoViewHolder holder = grid.onCreateViewHolder(picker.recycler_selected, 0);
        grid.onBindViewHolder(holder, 1);
        holder.ivPhoto.performClick();

        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), edit.getStringExtra("SELECTED_PHOTOS"));
        assertEquals(90, edit.getIntExtra("rotateImage", -1));
        assertEquals("no", edit.getStringExtra("is_arrange"));
    }
}
