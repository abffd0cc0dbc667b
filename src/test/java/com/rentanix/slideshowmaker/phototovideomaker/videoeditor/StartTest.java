/*
 * Robolectric tests of app startup and the main screens, with the content server running for the
 * whole class. They cover MyApplication's daily fetch of the promoted-apps list and logos, the
 * date gate on that fetch, a server outage, logo answers that are not images, the target of each
 * main tile, the more-apps grid, and the settings round trip. The fetches finish asynchronously,
 * so waitFor polls the main looper until a condition holds.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Creation.CreationActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.SelectOptionActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.AppsModel_list;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application Robolectric built for this test, whose onCreate has already started the
     * fetch.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        // Started once for the class and shared by all its tests;
        // unreachableServerLeavesTheAppRunning stops it and starts it again.
        ContentServer.start();
    }

    @AfterClass
    public static void stopServing() {
        ContentServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times with 50 ms sleeps, about 20 seconds. The final assert fails
        // without a message if the condition never holds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean logosStored() {
        ArrayList<AppsModel_list> logos = Preferenc.getBitmapList(app);
        // Holds only when the stored logo list is as long as the stored app list, one entry per
        // app even when a logo is null.
        return logos != null && logos.size() == Preferenc.getArrayList(app).size();
    }

    @Test
    public void startFetchesAppsAndLogosOnceADay() throws Exception {
        waitFor(this::logosStored);
        // The expected app count is the number of .png files in stubs/data/apps, a path relative
        // to the working directory.
        int apps = new File("stubs/data/apps").list((dir, name) -> name.endsWith(".png")).length;
        assertEquals(apps, Preferenc.getArrayList(app).size());
        for (AppsModel_list logo : Preferenc.getBitmapList(app)) {
            // Every stored logo must decode to a bitmap 100 px wide.
            assertEquals(100, BitmapFactory.decodeFile(logo.getLogo()).getWidth());
        }
        // Same pattern as the stored date, in the default locale, so the strings compare equal on
        // the day of the fetch.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        assertEquals(today, MyApplication.preferen.getDateString());

        AsyncHttpClient client = GetData.client;
        // A second onCreate on the same day must keep the same GetData.client, meaning no new
        // fetch was started.
        app.onCreate();
        assertSame("fetched twice on one day", client, GetData.client);
        // An older stored date must make onCreate create a new client; the test then waits until
        // the date is updated again.
        MyApplication.preferen.putDateString("2000/01/01");
        app.onCreate();
        assertNotSame(client, GetData.client);
        waitFor(() -> today.equals(MyApplication.preferen.getDateString()));
    }

    @Test
    public void unreachableServerLeavesTheAppRunning() throws Exception {
        waitFor(this::logosStored);
        // With the server down, the request fails; restarting it in finally keeps it up for the
        // other tests.
        ContentServer.stop();
        try {
            app.getMoreappApi();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) GetData.client.getThreadPool();
            // Waits until the pool is idle with exactly one completed task, the failed request.
            // The looper is then idled so failure callbacks posted to the main thread run, and the
            // test passes only if they do not throw.
            waitFor(() -> pool.getActiveCount() == 0 && pool.getCompletedTaskCount() == 1);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ContentServer.start();
        }
    }

    /** An address that answers with something else than an image, here a logo's .properties. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logoThatIsNoImageGivesNoBitmap() throws Exception {
        String notAnImage = "http://moreapps.example/files/apps/Photo_Collage.properties";
        // doInBackground is called directly, on the test thread, and must return null for a
        // non-image answer.
        assertNull(app.new MyAsync(notAnImage).doInBackground());
        MoreAppAtivity more = Robolectric.buildActivity(MoreAppAtivity.class).setup().get();
        assertNull(more.new MoreAppAdapter2(more, new ArrayList<>()).new MyAsync(notAnImage).doInBackground());

        // such a logo keeps its app's place in the stored list, so the next logos stay with their apps
        waitFor(this::logosStored);
        // Length of the list before the extra callat, used to find its new slot.
        int slots = MyApplication.st_bitmap_list.size();
        app.count = app.count_ad + 1;
        app.callat(notAnImage);
        // The call must append exactly one slot, and that slot's logo must be null.
        waitFor(() -> MyApplication.st_bitmap_list.size() == slots + 1);
        assertNull(MyApplication.st_bitmap_list.get(slots).getLogo());
    }

    @Test
    public void eachTileLeadsToItsScreen() {
        // Storage permissions are granted before any tile is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The create tile sends MAX_COUNT 50 and sets typeClcik to "create"; the photo-edit tile
        // sends 1 and sets "edit".
        assertEquals(50, tap(main, R.id.rel_create).getIntExtra("MAX_COUNT", 0));
        assertEquals("create", MyApplication.typeClcik);
        assertEquals(1, tap(main, R.id.rel_editphoto).getIntExtra("MAX_COUNT", 0));
        assertEquals("edit", MyApplication.typeClcik);
        assertEquals(SelectOptionActivity.class.getName(), tap(main, R.id.rel_editvideo).getComponent().getClassName());
        assertEquals(CreationActivity.class.getName(), tap(main, R.id.rel_creation).getComponent().getClassName());
        assertEquals(MoreAppAtivity.class.getName(), tap(main, R.id.img_gift).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tap(main, R.id.img_setting).getComponent().getClassName());
    }

    private static Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idles the main looper so starts posted by the click run, then takes the next started
        // intent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void moreAppsShowsTheFetchedAppsAndOpensTheirLinks() throws Exception {
        waitFor(this::logosStored);
        MoreAppAtivity more = Robolectric.buildActivity(MoreAppAtivity.class).setup().get();
        RecyclerView grid = more.findViewById(R.id.recycler_ads_6);
        // The no-data text is hidden when fetched apps exist, and the grid has one item per stored
        // app.
        assertEquals(View.GONE, more.findViewById(R.id.txt_nodata).getVisibility());
        assertEquals(Preferenc.getArrayList(app).size(), grid.getAdapter().getItemCount());
        // Waits until the first row's icon has a drawable, since icons load asynchronously.
        waitFor(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.img_icon)).getDrawable() != null);
        View first = grid.getChildAt(0);
        assertEquals(Preferenc.getArrayList(app).get(0).getAppname(), ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
        first.findViewById(R.id.img_icon).performClick();
        Intent link = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Tapping the icon opens the app's link with ACTION_VIEW.
        assertEquals(Preferenc.getArrayList(app).get(0).getApplink(), link.getDataString());
    }

    @Test
    public void fileTheMediaIndexDoesNotKnowHasNoUri() {
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A file the media index has never seen gives a null Uri.
        assertNull(base.getUriFromPath(new File(app.getFilesDir(), "new.mp4").getPath()));
    }

    @Test
    public void settingSavedIsReadAtNextStart() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.edt_folder)).setText("MyShows");
        settings.rg_format.check(R.id.rb_png);
        settings.rg_size.check(R.id.rb_low);
        settings.findViewById(R.id.txt_save).performClick();
        // Saving updates FileUtils.APP_DIRECTORY right away.
        assertEquals("MyShows", FileUtils.APP_DIRECTORY.getName());

        // Clears the static settings so the next onCreate must reload them from the stored
        // preferences.
        MyApplication.saveDirectory = MyApplication.outputformate = MyApplication.exportsize = "";
        app.onCreate();
        assertEquals("MyShows", MyApplication.saveDirectory);
        assertEquals(".PNG", MyApplication.outputformate);
        assertEquals("Low", MyApplication.exportsize);

        settings.findViewById(R.id.txt_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The about screen, started with the settings screen's intent, shows "Version 1.2".
        assertEquals("Version 1.2", ((TextView) aboutUs.findViewById(R.id.txt_version)).getText().toString());
        aboutUs.findViewById(R.id.txt_checkupdate).performClick();
        // The check-update link must end with the package id query.
        assertTrue(shadowOf(aboutUs).getNextStartedActivity().getDataString().endsWith("?id=" + app.getPackageName()));
    }
}
