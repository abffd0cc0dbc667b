/*
 * Drives the theme store, sticker store and text screens under Robolectric against a local content
 * server, checking the result each screen hands back and the files it leaves on disk. The server
 * runs once for the whole class, and each test first sets the day fields of MyApplication so that
 * a store's daily list refresh is predictable. A store test either lets the store fetch its list
 * from the server, or seeds the Preferenc cache and marks the day as already fetched. It then taps
 * a row and waits, pumping the main looper, for the activity to finish or a dialog to close.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Preferenc;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Glob;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.DownlaodSticker;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.DownlaodTheme;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, since every store built here may reach the server for its
        // list or its pack zips.
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Before
    public void today() {
        // new_date and old_date differ here because old_date is empty, so a store asks the server
        // for its list; tests that want the cache copy new_date into old_date.
        MyApplication.new_date = "2024/05/02";
        MyApplication.old_date = "";
        // MainActivity prepares the interstitial before any of these screens is reached.
        FacebookAds.showFacebookFullScreenAd(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * Polls up to 1500 times, draining the main looper and sleeping 10 ms between checks, so
     * background downloads get about 15 s plus looper time; the final assertTrue fails the test if
     * the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until the adapter is set and row 0 is bound, clicks it, then waits for the store to
     * finish and returns its "result" extra; a store finishing with anything but RESULT_OK fails
     * before the extra is read.
     */
    private static String tapFirstAndWait(Activity store, RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(store::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        return shadowOf(store).getResultIntent().getStringExtra("result");
    }

    @Test
    public void themeFromServerUnpacksIntoThemeFolderAndIsNamed() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // With no cached list for the day, row 0 comes from the server's theme list, and its name
        // is what the store returns.
        assertEquals("Circles", tapFirstAndWait(store, store.storeRecyclerview));
        assertTrue(new File(Glob.getZipPath(store), "Circles/thumb.png").isFile());
        assertTrue(new File(Glob.getZipPath(store), "Circles/d4.png").isFile());
        // The pack must end up unpacked under the zip path only; nothing named after it may remain
        // in the download directory.
        assertFalse(new File(Glob.getDownloadDirectoryPath(store), "Circles").exists());
    }

    @Test
    public void stickerPackFromServerSkipsInstalledAndUnpacksIntoStickerFolder() throws Exception {
        // Creating the Gems folder beforehand marks that pack as installed, so the first row
        // offered becomes Shapes.
        new File(Glob.getStickerPath(RuntimeEnvironment.getApplication()), "Gems").mkdirs();
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        assertEquals("Shapes", tapFirstAndWait(store, store.storeRecyclerview));
        assertTrue(new File(Glob.getStickerPath(store), "Shapes/thumb.png").isFile());
    }

    @Test
    public void listIsFetchedOnceADayAndOtherwiseComesFromTheCache() throws Exception {
        ArrayList<DownlaodSticker> cached = new ArrayList<>();
        for (String name : new String[]{"A", "B", "C", "D", "E"}) {
            cached.add(new DownlaodSticker(name, "", "", 1));
        }
        new Preferenc(RuntimeEnvironment.getApplication()).saveStickerList(cached, RuntimeEnvironment.getApplication());
        // Copying new_date into old_date makes the store treat today's list as fetched, so it
        // shows the five cached packs A to E.
        MyApplication.old_date = MyApplication.new_date;
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        // Position 0 holds the first cached pack, so the cache was read in its saved order.
        assertEquals("A", store.themeList.get(0).getName());
        // The ad row the adapter puts after four packs spans both columns; the packs take one.
        assertEquals("ad", store.themeList.get(4).getType());
        assertEquals(2, store.gridLayoutManager.getSpanSizeLookup().getSpanSize(4));
        assertEquals(1, store.gridLayoutManager.getSpanSizeLookup().getSpanSize(3));

        // A different old_date makes the next store fetch again, and its first row becomes the
        // server's first sticker pack, Gems, instead of the cached A.
        MyApplication.old_date = "2024/05/01";
        StickerStoreActivity next = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        // The adapter is set only once the fetched list has arrived, so this wait covers the
        // server round trip before themeList is read.
        waitFor(() -> next.adapter != null);
        assertEquals("Gems", next.themeList.get(0).getName());
    }

    /**
     * Base locations of the server's theme and sticker zips; the cached packs in the tests below
     * point their downloads at files under them.
     */
    private static final String THEMES = "http://moreapps.example/files/themes/", STICKERS = "http://api.example/files/stickers/";

    /** A store opened on the day's cached list, so it offers these packs without asking the server. */
    private static <T extends Activity> T cachedStore(Class<T> store, DownlaodTheme... packs) {
        // The same packs go into both the theme and the sticker cache, so one helper serves either
        // store class.
        ArrayList<DownlaodTheme> themes = new ArrayList<>(Arrays.asList(packs));
        new Preferenc(RuntimeEnvironment.getApplication()).saveThemeList(themes, RuntimeEnvironment.getApplication());
        new Preferenc(RuntimeEnvironment.getApplication()).saveStickerList(new ArrayList<>(themes), RuntimeEnvironment.getApplication());
        MyApplication.old_date = MyApplication.new_date;
        return Robolectric.buildActivity(store).setup().get();
    }

    /**
     * Waits only for the row to be bound, then clicks it; unlike tapFirstAndWait it neither waits
     * for nor checks a result, so the caller asserts what follows.
     */
    private static void tap(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    // A declared size of 0 breaks the download off at its first chunk.
    @Test
    public void themeDownloadBrokenOffIsNotReportedAsInstalled() throws Exception {
        StoreActivity store = cachedStore(StoreActivity.class, new DownlaodTheme("Broken", "", THEMES + "Circles.zip", 0));
        tap(store.storeRecyclerview, 0);
        // The download dialog closing marks the end of the download; the store must then still be
        // open, and no folder named Broken may exist.
        waitFor(() -> !store.adapter.downloadDialog.isShowing());
        assertFalse(store.isFinishing());
        assertFalse(new File(Glob.getZipPath(store), "Broken").exists());
    }

    @Test
    public void stickerDownloadBrokenOffIsNotReportedAsInstalled() throws Exception {
        // The same broken-off case for the sticker store, checked against the sticker folder.
        StickerStoreActivity store = cachedStore(StickerStoreActivity.class, new DownlaodTheme("Broken", "", STICKERS + "Shapes.zip", 0));
        tap(store.storeRecyclerview, 0);
        waitFor(() -> !store.adapter.downloadDialog.isShowing());
        assertFalse(store.isFinishing());
        assertFalse(new File(Glob.getStickerPath(store), "Broken").exists());
    }

    // The first pack's zip is not on the server, so its download fails before any file is written.
    @Test
    public void themeCancelledBeforeItsFileExistsLeavesTheNextDownloadWorking() throws Exception {
        StoreActivity store = cachedStore(StoreActivity.class, new DownlaodTheme("Gone", "", THEMES + "Gone.zip", 1),
                new DownlaodTheme("Circles", "", THEMES + "Circles.zip", 1516));
        tap(store.storeRecyclerview, 0);
        // Cancel is pressed on the download dialog while the missing zip is still being fetched.
        store.adapter.downloadDialog.findViewById(R.id.bt_cancel).performClick();
        // Waits for the adapter's flagstop to turn true, so the second tap comes only after the
        // cancelled download has stopped.
        waitFor(() -> store.adapter.flagstop);
        // The second pack's zip does exist on the server, and its download must still finish the
        // store with Circles as the result.
        tap(store.storeRecyclerview, 1);
        waitFor(store::isFinishing);
        assertEquals("Circles", shadowOf(store).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void typedTextComesBackAsBitmapOfItsSize() {
        TextnewActivity text = Robolectric.buildActivity(TextnewActivity.class).setup().get();
        text.edText.setText("Hello");
        shadowOf(Looper.getMainLooper()).idle();
        // The looper was drained after typing "Hello", so ll_screenshort is laid out before OK
        // turns it into the static bmap_text_new.
        text.findViewById(R.id.imgTextOk).performClick();
        Bitmap bitmap = TextnewActivity.bmap_text_new;
        assertTrue(bitmap.getWidth() > 0);
        // The bitmap must match the laid-out view's width and height exactly; the non-zero width
        // check shows the view really had a size.
        assertEquals(text.ll_screenshort.getWidth(), bitmap.getWidth());
        assertEquals(text.ll_screenshort.getHeight(), bitmap.getHeight());
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
    }

    @Test
    public void emptyTextShowsMessageAndStays() {
        // Cleared first because bmap_text_new is static and an earlier test may have left a bitmap
        // in it; it must still be null after the empty-text tap.
        TextnewActivity.bmap_text_new = null;
        TextnewActivity text = Robolectric.buildActivity(TextnewActivity.class).setup().get();
        text.findViewById(R.id.imgTextOk).performClick();
        // The message must match this text exactly, and the screen must stay open.
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        assertNull(TextnewActivity.bmap_text_new);
    }
}
