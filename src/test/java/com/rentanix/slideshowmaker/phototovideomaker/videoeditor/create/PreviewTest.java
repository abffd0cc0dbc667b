/*
 * Tests the slideshow editing flow under Robolectric: photo picking, arranging, frame rendering
 * and the preview's controls. pickPhotos writes solid-colour JPEGs into .SelectedImage and
 * registers them with the application. A photo's centre colour then tells which photo a rendered
 * frame comes from. PreviewActivity starts ImageCreatorService, which writes each photo's
 * transition frames into a directory per theme and position and lists frame paths in
 * app.videoImages. renderFrames runs that service by hand and waitFor polls the main looper until
 * the service's static completion flag is set. ExportTest reuses these helpers and the @Before
 * reset.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Glob;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.ImageData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr.RecyclerListAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr.SimpleItemTouchHelperCallback;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.service.ImageCreatorService;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.themes.FinalMaskBitmap;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.themes.THEMES;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Native graphics mode makes compress, decodeFile and getPixel work on real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    /**
     * Index i is the colour of photo i, so pickPhotos supports at most four photos; a fifth would
     * index past this array.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** The state a fresh start of the app has; the statics outlive one test. */
    @Before
    public void freshStart() {
        MyApplication.isBreak = MyApplication.isBreak_servicess = false;
        Glob.isOverlay = false;
        Glob.gpuImageFilter = null;
        // Every media source reports a 4049 ms duration and no preparation delay, so the music
        // loads with a positive track_duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4049, 0));
    }

    /** Pick n photos the way the gallery does: copies under .SelectedImage. */
    static MyApplication pickPhotos(int n) throws Exception {
        MyApplication app = MyApplication.getInstance();
        File dir = new File(MyApplication.APP_DIRECTORY, ".SelectedImage");
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            // A small solid 64x48 photo. Even at quality 100 the JPEG rounds colours slightly,
            // which assertColor tolerates.
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(COLORS[i]);
            // Names run img00.jpg, img01.jpg, …, and each photo is appended to the selected list
            // in colour order.
            File file = new File(dir, String.format("img%02d.jpg", i));
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            ImageData data = new ImageData();
            data.setImagePath(file.getAbsolutePath());
            app.addSelectedImage(data);
        }
        return app;
    }

    /**
     * Up to 6000 rounds of running the main looper's pending work and sleeping 10 ms, about a
     * minute. The main looper pass lets background services' posted work run. The final assert
     * re-checks the condition, so a timeout fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Plays the host's part: runs the frame service the preview started, to its end. */
    static Intent renderFrames() throws InterruptedException {
        // Takes the intent off the queue of started services, so each started render is consumed
        // by exactly one call.
        Intent started = shadowOf(MyApplication.getInstance()).getNextStartedService();
        assertEquals(ImageCreatorService.class.getName(), started.getComponent().getClassName());
        // The flag is static and may still be true from an earlier render, so it is cleared before
        // the new run.
        ImageCreatorService.isImageComplate = false;
        Robolectric.buildService(ImageCreatorService.class, started).create().startCommand(0, 1);
        waitFor(() -> ImageCreatorService.isImageComplate);
        // Returned so callers can read the start extras, such as selected_theme.
        return started;
    }

    /** The centre of the frame file has the photo's colour, give or take the JPEG's rounding. */
    static void assertColor(int expected, String frame) {
        // Reads one pixel at (240, 240) of the decoded frame file.
        int actual = BitmapFactory.decodeFile(frame).getPixel(240, 240);
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is ignored. Each channel must be
        // within 11. For example, expected 0xffff0000 against actual 0xfff80305 differs by 5, 3
        // and 7 and passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 12);
        }
    }

    @Test
    public void arrangeReorderAndDeleteChangeWhatThePreviewPlays() throws Exception {
        // Starts with red, green, blue, yellow.
        MyApplication app = pickPhotos(4);
        String red = app.getSelectedImages().get(0).imagePath;
        ArrangeActivity arrange = Robolectric.buildActivity(ArrangeActivity.class).setup().get();
        RecyclerView list = arrange.rvSelectedImages;
        // A drag of the first photo onto the third, then the drop.
        SimpleItemTouchHelperCallback drag = new SimpleItemTouchHelperCallback(arrange.adapter);
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(0);
        // Dragging row 0 onto row 2 and then deleting row 0 goes from [R,G,B,Y] to [G,B,R,Y] and
        // then to [B,R,Y], which is what the assertions below expect.
        drag.onMove(list, dragged, list.findViewHolderForAdapterPosition(2));
        // clearView ends the drag, as the drop does.
        drag.clearView(list, dragged);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        arrange.findViewById(R.id.imgOk).performClick();

        Intent preview = shadowOf(arrange).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Confirming the arrangement leaves edit mode off.
        assertFalse(app.isEditModeEnable);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        assertEquals(3, activity.arrayList.size());
        assertEquals(red, activity.arrayList.get(1).imagePath);
        renderFrames();
        // The first frame is blue, and entry 30 lies in the second photo's run, which is red.
        assertColor(Color.BLUE, app.videoImages.get(0));
        assertColor(Color.RED, app.videoImages.get(30));
    }

    /** Opens the more popup of a row and taps one of its actions. */
    private static void popup(ArrangeActivity arrange, int position, int action) {
        // Runs pending layout so the row at the given position has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        arrange.rvSelectedImages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivvMore).performClick();
        arrange.adapter.mypopupWindow.getContentView().findViewById(action).performClick();
    }

    @Test
    public void duplicateAfterADeleteKeepsEveryPhoto() throws Exception {
        MyApplication app = pickPhotos(4);
        byte[] yellow = Files.readAllBytes(Paths.get(app.getSelectedImages().get(3).imagePath));
        ArrangeActivity arrange = Robolectric.buildActivity(ArrangeActivity.class).setup().get();
        // Deleting row 1 (green) leaves [R,B,Y]. Duplicating row 0 appends a copy of red, giving
        // [R,B,Y,R'].
        popup(arrange, 1, R.id.lnr_delete);
        popup(arrange, 0, R.id.lnr_duplicate);

        assertEquals(4, app.getSelectedImages().size());
        // Yellow at index 2 must keep its original bytes, and the copy at index 3 must match red
        // byte for byte.
        assertArrayEquals(yellow, Files.readAllBytes(Paths.get(app.getSelectedImages().get(2).imagePath)));
        assertArrayEquals(Files.readAllBytes(Paths.get(app.getSelectedImages().get(0).imagePath)),
                Files.readAllBytes(Paths.get(app.getSelectedImages().get(3).imagePath)));
    }

    @Test
    public void listAdapterDuplicateKeepsItsPhotoWhenTheOtherIsDeleted() throws Exception {
        MyApplication app = pickPhotos(4);
        ArrangeActivity arrange = Robolectric.buildActivity(ArrangeActivity.class).setup().get();
        // Swaps in a fresh RecyclerListAdapter over the same list, so its own duplicate and delete
        // paths are exercised.
        RecyclerListAdapter adapter = new RecyclerListAdapter(arrange, arrange, app.getSelectedImages());
        arrange.rvSelectedImages.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        arrange.rvSelectedImages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivvMore).performClick();
        adapter.mypopupWindow.getContentView().findViewById(R.id.lnr_duplicate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        arrange.rvSelectedImages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();

        // 4 + 1 duplicate − 1 delete leaves 4. The copy, now last, must still have its file after
        // the row it was copied from is deleted.
        assertEquals(4, app.getSelectedImages().size());
        assertTrue(new File(app.getSelectedImages().get(3).imagePath).isFile());
    }

    @Test
    public void threePhotosGiveEachPhotosFramesAndThePreviewListGrows() throws Exception {
        MyApplication app = pickPhotos(3);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        renderFrames();
        int perPhoto = (int) FinalMaskBitmap.ANIMATED_FRAME;
        // Each photo adds 8 more entries to videoImages than its transition directory holds.
        assertEquals(3 * (perPhoto + 8), app.videoImages.size());
        for (int position = 0; position < 3; position++) {
            File dir = FileUtils.getImageDirectory(THEMES.Shine.toString(), position);
            assertEquals(perPhoto, dir.list().length);
            // Each photo blends into the next one; the last into the first.
            assertColor(COLORS[position], new File(dir, "img00.jpg").getPath());
            // The modulo wraps the last photo: (2 + 1) % 3 = 0, so photo 2 blends into red.
            assertColor(COLORS[(position + 1) % 3], new File(dir, String.format("img%02d.jpg", perPhoto - 1)).getPath());
        }
        waitFor(() -> app.getMusicData() != null && app.getMusicData().track_duration > 0);
        // Advances one virtual second so playback and the seek bar's periodic updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The seek bar shows the frames written so far, up to its length.
        assertEquals(Math.min(app.videoImages.size(), preview.seekBar.getMax()), preview.seekBar.getSecondaryProgress());
        assertTrue(preview.seekBar.getProgress() > 0);
    }

    /**
     * Binds a holder for a position directly, so rows outside the visible area can be tapped.
     */
    private static void tap(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.text1_chechk).performClick();
    }

    @Test
    public void newSecondsPerPhotoOrThemeRendersAgain() throws Exception {
        MyApplication app = pickPhotos(3);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // Discards the first render's intent so the later renderFrames calls pick up the
        // re-renders.
        shadowOf(app).getNextStartedService();

        // Entry 5 of the duration list sets 4 seconds per photo.
        tap(preview.rvDuration, 5);
        assertEquals(4.0f, app.getSecond(), 0f);
        // Gives the preview a second to restart the frame service after the change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Shine", renderFrames().getStringExtra("selected_theme"));

        tap(preview.rvThemes, THEMES.Slide.ordinal());
        assertEquals(THEMES.Slide, app.selectedTheme);
        assertEquals("Slide", app.getCurrentTheme());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Slide", renderFrames().getStringExtra("selected_theme"));
        // After the theme change, the Slide directory for the third photo holds one full
        // transition.
        assertEquals((int) FinalMaskBitmap.ANIMATED_FRAME, FileUtils.getImageDirectory("Slide", 2).list().length);
    }

    @Test
    public void everyTransitionStartsOnTheFromPhotoAndEndsOnTheToPhoto() {
        Bitmap from = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        from.eraseColor(Color.RED);
        Bitmap to = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        to.eraseColor(Color.BLUE);
        for (FinalMaskBitmap.EFFECT effect : FinalMaskBitmap.EFFECT.values()) {
            // Resets the shared mask state before each effect, so one effect's leftovers do not
            // affect the next.
            FinalMaskBitmap.reintRect();
            effect.initBitmaps(from, to);
            Bitmap first = effect.getMask(from, to, 0);
            Bitmap last = effect.getMask(from, to, (int) FinalMaskBitmap.ANIMATED_FRAME - 1);
            // Samples the diagonal near both corners and at the centre: frame 0 must be entirely
            // the from photo and the last frame entirely the to photo.
            for (int xy : new int[]{2, 240, 477}) {
                assertEquals(effect.name(), Color.RED, first.getPixel(xy, xy));
                assertEquals(effect.name(), Color.BLUE, last.getPixel(xy, xy));
            }
        }
    }

    @Test
    public void noFrameAfterAFrameStaysOffWhenTheSecondsChange() throws Exception {
        pickPhotos(3);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        RecyclerView frames = preview.recyclerFrameEffect;
        // Picks frame 1 and then position 0, which turns the frame off.
        for (int position : new int[]{1, 0}) {
            RecyclerView.ViewHolder frame = frames.getAdapter().createViewHolder(frames, 0);
            frames.getAdapter().bindViewHolder(frame, position);
            frame.itemView.findViewById(R.id.imageView).performClick();
        }
        tap(preview.rvDuration, 5);
        // Seven virtual seconds let any delayed redraw after the duration change run before the
        // frame is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(((BitmapDrawable) preview.mIvFrame.getDrawable()).getBitmap());
    }

    @Test
    public void newMusicReleasesTheOldPlayerAndClosingReleasesTheLast() throws Exception {
        pickPhotos(3);
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        PreviewActivity preview = controller.get();
        // The player is created only after the music loads, so the test waits for it.
        waitFor(() -> preview.mPlayer != null);
        MediaPlayer first = preview.mPlayer;
        tap(preview.rvDuration, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(first, preview.mPlayer);
        // END is the state a MediaPlayer enters once released, so the replaced player must have
        // been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer last = preview.mPlayer;
        // Tearing the activity down must release the player that was current at that moment.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void anArrangeDuringRenderingRendersAgainFromTheMovedPhoto() throws Exception {
        MyApplication app = pickPhotos(4);
        Robolectric.buildActivity(PreviewActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        ImageCreatorService.isImageComplate = false;
        Robolectric.buildService(ImageCreatorService.class, started).create().startCommand(0, 1);
        // While the second photo's frames are written, an edit marks position 1 as the first one
        // changed, the service waits, and photos 2 and 3 swap places.
        waitFor(() -> app.videoImages.size() >= 35);
        // Marks position 1 as the first changed photo and raises the edit flag.
        app.min_pos = 1;
        app.isEditModeEnable = true;
        // The service's first log line is taken as the sign that it has paused.
        waitFor(() -> !ShadowLog.getLogsForTag("ImageCreatorService").isEmpty());
        // Moving index 2 to index 1 turns [R,G,B,Y] into [R,B,G,Y]. Clearing the flag lets the
        // service go on from position 1.
        app.getSelectedImages().add(1, app.getSelectedImages().remove(2));
        app.isEditModeEnable = false;
        waitFor(() -> ImageCreatorService.isImageComplate);

        int perPhoto = (int) FinalMaskBitmap.ANIMATED_FRAME + 8;
        // The restart must not leave duplicate entries: the total stays 4 × (ANIMATED_FRAME + 8).
        assertEquals(4 * perPhoto, app.videoImages.size());
        int[] order = {0, 2, 1, 3};
        for (int position = 0; position < 4; position++) {
            File first = new File(FileUtils.getImageDirectory(THEMES.Shine.toString(), position), "img00.jpg");
            // The first frame of each position's directory must start that position's block in
            // videoImages and carry the colour of the photo now in that position.
            assertEquals(first.getPath(), app.videoImages.get(position * perPhoto));
            assertColor(COLORS[order[position]], first.getPath());
        }
    }
}
