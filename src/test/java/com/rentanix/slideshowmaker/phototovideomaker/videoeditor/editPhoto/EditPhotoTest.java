/*
 * Drives the photo editor, its splash and blur dialog, the sticker panel and the save-and-share
 * screen under Robolectric with native graphics, checking real pixels of the shown, saved and
 * shared images. Each test writes a fresh 200x100 PNG, red on the left and blue on the right, and
 * opens EditImageActivity on it with a 90 degree turn. Where each colour ends up then shows
 * whether the image was turned, splashed, blurred or stamped. Saving reads the static output
 * settings of MyApplication, which setUp resets to PNG at full size before every test.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.features.splash.SplashDialog;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils.FileUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ContentServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoTest {
    /** By name: the class compiles only together with MainActivity. */
    private static final String SAVE_AND_SHARE = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.SaveAndShareActivity";
    /**
     * Temp PNG written in setUp; its path goes to the editor, and in the "yes" arrange case the
     * editor writes back over it.
     */
    private File photo;

    /** MyApplication fetches its ad list at startup. */
    @BeforeClass
    public static void serve() throws Exception {
        try {
            ContentServer.start();
        } catch (BindException e) {
            // another test run on this machine serves the same data
        }
    }

    @AfterClass
    public static void stopServing() {
        ContentServer.stop();
    }

    /** A 200x100 photo: red left half, blue right half. */
    @Before
    public void setUp() throws Exception {
        // Saves go under this folder name; the sticker test looks for /EditTest/Photo/ in the
        // saved path.
        MyApplication.saveDirectory = "EditTest";
        MyApplication.outputformate = ".PNG";
        MyApplication.exportsize = "Full";
        // Blue first fills the whole bitmap, then clipping to the left 100 columns limits the red
        // fill to that half.
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        c.clipRect(0, 0, 100, 100);
        c.drawColor(Color.RED);
        photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private EditImageActivity open(String isArrange) {
        // rotateImage 90 turns the photo on load; is_arrange picks between the plain editor ("no")
        // and rewriting the slideshow copy ("yes").
        Intent intent = new Intent().putExtra("SELECTED_PHOTOS", photo.getPath()).putExtra("rotateImage", 90).putExtra("is_arrange", isArrange);
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Drained so the photo is loaded and turned before the caller reads photoEditorView.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void photoIsShownTurnedByRotateImage() {
        Bitmap shown = open("no").photoEditorView.getBitmap();
        // After a quarter turn the 200x100 photo is 100 wide and 200 tall.
        assertEquals(100, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // turned clockwise: the red left half is now on top
        assertEquals(Color.RED, shown.getPixel(50, 10));
        // (50,190) lies in the lower half, which held the blue right half before the turn.
        assertEquals(Color.BLUE, shown.getPixel(50, 190));
    }

    /**
     * Opens the dialog for the given tool, saves at once with its default settings, and returns
     * the editor's bitmap; the looper is drained after each click so the fragment is added and its
     * result is applied.
     */
    private Bitmap splash(EditImageActivity activity, int tool) {
        activity.findViewById(tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SplashDialog dialog = (SplashDialog) activity.getSupportFragmentManager().findFragmentByTag(SplashDialog.TAG);
        dialog.getView().findViewById(R.id.imgSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.photoEditorView.getBitmap();
    }

    @Test
    public void splashAndBlurComeBackIntoTheEditor() {
        EditImageActivity activity = open("no");
        // splash: black and white outside the shape in the middle, colour inside it
        Bitmap splashed = splash(activity, R.id.tool_splash);
        // the dialog closed at once: its delayed tutorial check does nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        // A grey pixel has equal red, green and blue, so the corner at (2,2), outside the shape,
        // must have come back black and white.
        int corner = splashed.getPixel(2, 2);
        assertEquals(Color.red(corner), Color.green(corner));
        assertEquals(Color.red(corner), Color.blue(corner));
        // (50,110) is near the centre of the 100x200 image, inside the shape, so it keeps its
        // original blue.
        assertEquals(Color.BLUE, splashed.getPixel(50, 110));
        // blur: the red/blue edge at the photo's side is smeared
        activity = open("no");
        // (1,100) is on the left border at the boundary of the red top and blue bottom; both
        // channels above 30 means the colours were mixed.
        int edge = splash(activity, R.id.tool_blur).getPixel(1, 100);
        assertTrue(Color.red(edge) > 30 && Color.blue(edge) > 30);
    }

    @Test
    public void blurDialogClosedWhileItBlursLeavesTheEditorTouchable() throws Exception {
        EditImageActivity activity = open("no");
        // Same opening steps as splash(), but the dialog is closed instead of saved.
        activity.findViewById(R.id.tool_blur).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SplashDialog dialog = (SplashDialog) activity.getSupportFragmentManager().findFragmentByTag(SplashDialog.TAG);
        // close, and a step up of the blur before the dialog has gone: the blur ends after the close
        dialog.getView().findViewById(R.id.imgClose).performClick();
        ((ViewGroup) dialog.blurNumber).getChildAt(2).performClick();
        // AsyncTask's serial executor runs tasks one at a time in order, so this latch counts down
        // only after the blur queued before it has finished.
        CountDownLatch blurred = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(blurred::countDown);
        assertTrue(blurred.await(10, TimeUnit.SECONDS));
        // Drains what the finished blur posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // FLAG_NOT_TOUCHABLE must be cleared from the window, so the editor takes touches again
        // after a blur that ended behind a closed dialog.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void placedStickerIsInTheSavedFileThatSaveAndShareOpens() {
        EditImageActivity activity = open("no");
        activity.findViewById(R.id.tool_sticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.sticker_viewpaper);
        // The first page of the sticker pager is a RecyclerView; its row 0 is the first sticker of
        // the first set.
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a sticker must hide the sticker panel again.
        assertEquals(View.GONE, activity.stickerLayout.getVisibility());
        activity.findViewById(R.id.imgSave).performClick();

        // In the "no" mode Save starts the next screen instead of finishing; that class is matched
        // by name through SAVE_AND_SHARE.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SAVE_AND_SHARE, next.getComponent().getClassName());
        assertEquals("edit", next.getStringExtra("type"));
        File saved = new File(next.getStringExtra("path"));
        // The path carries the saveDirectory set in setUp, a Photo subfolder and the ediitor_ file
        // prefix.
        assertTrue(saved.getPath().contains("/EditTest/Photo/ediitor_"));
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        // the first sticker of the first set (cat) is orange, placed in the middle
        int middle = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Orange within tolerance: red above 240, green within 8 of 0x98, blue under 8.
        assertTrue(Color.red(middle) > 240 && Math.abs(Color.green(middle) - 0x98) < 8 && Color.blue(middle) < 8);
    }

    @Test
    public void yesRewritesTheSlideshowCopyAndReturns() {
        // With is_arrange "yes", Save writes back over the opened file and finishes the editor.
        EditImageActivity activity = open("yes");
        activity.findViewById(R.id.imgSave).performClick();
        assertTrue(activity.isFinishing());
        Bitmap copy = BitmapFactory.decodeFile(photo.getPath());
        // The file on disk is now taller than wide, so the turned image replaced the 200x100
        // original.
        assertTrue(copy.getHeight() > copy.getWidth());
        // No further screen may be started in this mode.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveAndShareOpensAndSharesThePhotoThroughTheProvider() throws Exception {
        // Writes the file the screen will show through the same FileUtils save the editor uses.
        String path = FileUtils.saveBitmapAsFile(BitmapFactory.decodeFile(photo.getPath())).getAbsolutePath();
        Intent intent = new Intent().putExtra("path", path).putExtra("type", "edit");
        Activity activity = Robolectric.buildActivity(Class.forName(SAVE_AND_SHARE).asSubclass(Activity.class), intent).setup().get();
        // The screen shows the full path it was given.
        assertEquals(path, ((TextView) activity.findViewById(R.id.path)).getText().toString());
        activity.findViewById(R.id.llOpenwith).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Open-with must pass a content Uri under the app's own provider authority, the package
        // name plus ".provider", rather than a file path.
        assertTrue(view.getData().toString().startsWith("content://" + activity.getPackageName() + ".provider/"));
        activity.findViewById(R.id.card_more).performClick();
        // card_more starts a chooser, so the share intent sits inside EXTRA_INTENT; its stream
        // must be the same Uri as the view intent's data.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(view.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveFollowsTheFormatAndQualityOfSettings() throws Exception {
        // Random pixels compress poorly, so a change in JPEG quality clearly changes the file
        // size.
        Bitmap noise = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 64 * 64; i++) {
            // A random 24-bit colour with the alpha byte forced to FF, so every pixel is opaque.
            noise.setPixel(i % 64, i / 64, (int) (Math.random() * 0xFFFFFF) | 0xFF000000);
        }
        MyApplication.outputformate = ".JPG";
        MyApplication.exportsize = "Low";
        // Low export size with JPEG output; the byte length is the baseline for the comparisons
        // below.
        long lowSize = FileUtils.saveBitmapAsFile(noise).length();
        // a second save within the same second replaces the file rather than growing it
        assertEquals(lowSize, FileUtils.saveBitmapAsFile(noise).length());
        MyApplication.exportsize = "Full";
        File full = FileUtils.saveBitmapAsFile(noise);
        assertTrue(full.getName().endsWith(".jpg"));
        // Full quality must give a larger file than Low for the same noise.
        assertTrue(lowSize < full.length());
        MyApplication.outputformate = ".PNG";
        File png = FileUtils.saveBitmapAsFile(noise);
        assertTrue(png.getName().endsWith(".png"));
        // A PNG file begins with one byte followed by the letters PNG, so bytes 1 to 3 are
        // compared.
        byte[] head = new byte[4];
        new FileInputStream(png).read(head);
        assertEquals("PNG", new String(head, 1, 3));
    }
}
