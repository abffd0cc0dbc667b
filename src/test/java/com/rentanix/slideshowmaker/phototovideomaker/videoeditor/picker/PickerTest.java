package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.ArrangeActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.GalleryActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.EditImageActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter.VideoAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.fragment.PhotoPickerFragmentEdit;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model.PhotoPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PickerTest {
    /** The host's MediaStore: lists the image files the test wrote. */
    public static class Images extends ContentProvider {
        /**
         * Shared by every query and refilled in setUp; list order sets each row's _id and
         * date_added.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection, arguments and sort are ignored, so every query gets all six
            // columns and one row per listed file.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "bucket_id", "bucket_display_name", "date_added", "mime_type"});
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                // For photo1 (i = 1) the row is _id 2, date_added 99 and bucket_display_name
                // "Camera". All three photos share one bucket_id, the hash of their common parent
                // path.
                c.addRow(new Object[]{i + 1, f.getAbsolutePath(), f.getParent().hashCode(), f.getParentFile().getName(), 100 - i, "image/jpeg"});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Insert gives null, and delete and update report zero rows; nothing is ever stored.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Camera folder of the current test, holding its photos and any clips a test writes.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Built from the parent of MyApplication.APP_DIRECTORY; mkdirs leaves an existing folder
        // as it is.
        dir = new File(MyApplication.APP_DIRECTORY.getParentFile(), "DCIM/Camera");
        dir.mkdirs();
        Images.files.clear();
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "photo" + i + ".jpg");
            // Widths 8, 9 and 10 make each file's bytes differ, so a byte comparison can tell
            // which source a copy came from.
            ImageIO.write(new BufferedImage(8 + i, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
            Images.files.add(f);
        }
        // Emptied so that selections from an earlier test do not carry into this test's pick
        // counts.
        MyApplication.sourceImages.clear();
        Robolectric.setupContentProvider(Images.class, "media");
    }

    /**
     * Polls up to 500 times, each time running the main looper's due tasks and then sleeping 10
     * ms, so it gives up after about five seconds of sleep. It returns silently either way; a load
     * that never finishes shows up as the caller's own assertion or a null failing afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private GalleryActivity openGallery() throws Exception {
        // A bare Activity starts the picker so that its shadow records the Intent, which is then
        // replayed into GalleryActivity.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Up to 50 photos, no preview and no camera cell, in "create" mode.
        PhotoPicker.builder().setPhotoCount(50).setPreviewEnabled(false).setShowCamera(false).start(main, "create");
        Intent intent = shadowOf(main).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // The image adapter appears only once the image load has finished, so the grid has cells
        // to click when this returns.
        waitFor(() -> gallery.customImageAdepter != null);
        return gallery;
    }

    private static void pick(GalleryActivity gallery, int index) {
        // A null convertView makes getView build a fresh cell; clicking it runs the click handler
        // that cell carries, as a tap would.
        gallery.customImageAdepter.getView(index, null, gallery.gridview_sub).performClick();
    }

    @Test
    public void createPicksAreCopiedAndArranged() throws Exception {
        GalleryActivity gallery = openGallery();
        // Photo 2 is picked twice with photo 0 in between, so the checks below expect three
        // entries in pick order, duplicate included.
        pick(gallery, 2);
        pick(gallery, 0);
        pick(gallery, 2);
        gallery.txt_next.performClick();

        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ArrangeActivity.class.getName(), next.getComponent().getClassName());
        List<?> selected = MyApplication.getInstance().getSelectedImages();
        assertEquals(3, selected.size());
        // Source files in the order they were picked.
        File[] sources = {Images.files.get(2), Images.files.get(0), Images.files.get(2)};
        for (int i = 0; i < 3; i++) {
            // Copies are numbered by selection index with two digits (img00.jpg, img01.jpg,
            // img02.jpg) in .SelectedImage under APP_DIRECTORY.
            File copy = new File(MyApplication.APP_DIRECTORY, String.format(".SelectedImage/img%02d.jpg", i));
            assertEquals(copy.getAbsolutePath(), MyApplication.getInstance().getSelectedImages().get(i).imagePath);
            // Equal bytes show that each copy is its source photo unchanged.
            assertArrayEquals(Files.readAllBytes(sources[i].toPath()), Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void createNeedsTwoToFiftyPicks() throws Exception {
        GalleryActivity gallery = openGallery();
        // One pick is below the minimum, so Next only shows a toast.
        pick(gallery, 0);
        gallery.txt_next.performClick();
        assertEquals("Please Add atleast 2 Images", ShadowToast.getTextOfLatestToast());
        // Fifty more picks of photo 1 make 51 selections, one over the 50 the toast names.
        for (int i = 0; i < 50; i++) pick(gallery, 1);
        gallery.txt_next.performClick();
        assertEquals("Max 50 Images", ShadowToast.getTextOfLatestToast());
        // Neither rejected Next started an activity.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void galleryWithoutImagesOpensOnAnEmptyFolderGrid() throws Exception {
        // Emptied before the activity starts, so the provider returns a cursor with no rows.
        Images.files.clear();
        // Started without an Intent, unlike openGallery.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        waitFor(() -> gallery.customListAdapter != null);
        assertEquals(0, gallery.gridView.getAdapter().getCount());
        assertEquals("Gallery", gallery.txt_title.getText().toString());
    }

    @Test
    public void editTapOpensEditorWithPathAndRotation() throws Exception {
        File photo = Images.files.get(1);
        // Writes the EXIF orientation ROTATE_90 into photo1; the editor Intent is expected to
        // carry this as 90 in "rotateImage".
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Static flag set to "edit" before the picker starts.
        MyApplication.typeClcik = "edit";

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // One photo and no mode argument, unlike openGallery; the recorded Intent is replayed into
        // PhotoPickerEditActivity.
        PhotoPicker.builder().setPhotoCount(1).setPreviewEnabled(false).setShowCamera(false).start(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PhotoPickerEditActivity picker = Robolectric.buildActivity(PhotoPickerEditActivity.class, intent).setup().get();
        PhotoPickerFragmentEdit.PhotoGridAdapter2 grid = picker.pickerFragment.getPhotoGridAdapter2();
        // Waits until all three provider rows are in the grid.
        waitFor(() -> grid.getItemCount() == 3);

        // The holder is created and bound by hand, with no layout pass. Position 1 is expected to
        // hold photo1, the second row the provider returns.
        PhotoPickerFragmentEdit.PhotoGridAdapter2.PhotoViewHolder holder = grid.onCreateViewHolder(picker.recycler_selected, 0);
        grid.onBindViewHolder(holder, 1);
        holder.ivPhoto.performClick();

        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), edit.getStringExtra("SELECTED_PHOTOS"));
        // The default of -1 marks a missing extra, so a 90 can only come from the Intent.
        assertEquals(90, edit.getIntExtra("rotateImage", -1));
        assertEquals("no", edit.getStringExtra("is_arrange"));
    }

    /** The host's MediaStore video table: lists the clip files the test wrote. */
    public static class Videos extends ContentProvider {
        /**
         * Read by Videos.query; openVideos replaces its contents for each test.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Like Images, ignores the query's filters. Each clip reports a duration of 1000 and
            // its on-disk length as _size, which is 0 for the empty files the tests create.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "_size", "bucket_display_name", "duration"});
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                c.addRow(new Object[]{i + 1, f.getAbsolutePath(), f.getName(), f.length(), f.getParentFile().getName(), 1000});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Fills the video list with the given clips, or none, and registers Videos under "media" so
     * the video activity's query reads them.
     */
    private MyVideoActivity openVideos(File... clips) throws Exception {
        Videos.files.clear();
        Collections.addAll(Videos.files, clips);
        Robolectric.setupContentProvider(Videos.class, "media");
        // Granted before the activity is built, so both permissions are already held when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyVideoActivity videos = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // The adapter appears once the video load has delivered its list.
        waitFor(() -> videos.adapter != null);
        return videos;
    }

    @Test
    public void videoPickerWithNoVideosShowsTheEmptyGrid() throws Exception {
        MyVideoActivity videos = openVideos();
        // After a load of zero videos, the spinner is hidden and the empty grid is shown.
        assertEquals(View.INVISIBLE, videos.progressBar.getVisibility());
        assertEquals(View.VISIBLE, videos.gridView.getVisibility());
    }

    @Test
    public void videoRowShowsItsDuration() throws Exception {
        File clip = new File(dir, "clip0.mp4");
        // An empty file is enough, because the shown duration comes from the provider's duration
        // column, not from the file.
        clip.createNewFile();
        MyVideoActivity videos = openVideos(clip);
        View row = videos.adapter.getView(0, null, videos.gridView);
        // 1000 ms is 0 minutes and 1 second, so the cell shows "00:01".
        assertEquals("00:01", ((VideoAdapter.ViewHolder) row.getTag()).videoDuration.getText().toString());
    }

    @Test
    public void videoReloadChangesTheGridListOnTheMainThread() throws Exception {
        File first = new File(dir, "clip0.mp4");
        first.createNewFile();
        MyVideoActivity videos = openVideos(first);
        assertEquals(1, videos.adapter.getCount());

        File second = new File(dir, "clip1.mp4");
        second.createNewFile();
        // Added to the static list, so the next query also returns clip1.
        Videos.files.add(second);
        // Calling onChange directly starts the reload on videos.thread.
        videos.observer.onChange(false); // the MediaStore reports a new clip
        // The count check below runs after the worker is done but before the main looper has run
        // anything the worker posted.
        videos.thread.join();
        assertEquals(1, videos.adapter.getCount()); // the worker left the shown list alone
        // Only once the looper runs the posted update does the adapter see both clips.
        waitFor(() -> videos.adapter.getCount() == 2);
        assertEquals(2, videos.adapter.getCount());
    }
}
