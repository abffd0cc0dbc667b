/*
 * Robolectric tests for the music picker screens: the online list with downloads, the offline
 * list, the file browser, the track cutter and cancelling. Each test builds the activity, drives
 * it through views or fields, and checks `filepath`, the result intent or the files written.
 * `waitFor` repeatedly runs the main looper so that work finishing on background threads can
 * report back. Tests that call `mp3` need `ffmpeg` on the path, and the cutter test also needs
 * `ffprobe`. The offline tests place a cursor in the static `AudioProvider.cursor` before
 * registering that provider.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Glob;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.MusicData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.OnlineMusic;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void tenSecondTracks() {
        // Every media source reports a duration of 10000 ms with no preparation delay, so the
        // shadow players prepare at once and report ten seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * Polls up to 1500 times. Each round runs the main looper's pending tasks and then sleeps 10
     * ms so background threads can move on, which allows about 15 s plus idle time. The final
     * assert fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // A view holder exists only once the list has laid out that position, so this waits before
        // the holder's itemView is read.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private File mp3(String name, int seconds) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // The lavfi sine source makes a tone of the given length, `-y` overwrites any earlier
        // file, and the output format comes from the file extension. Checking for exit code 0
        // makes a missing or failing ffmpeg fail the test here.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "sine=duration=" + seconds, file.getPath()).start().waitFor());
        return file;
    }

    /** MediaStore's audio table, for a host that has none. */
    public static class AudioProvider extends ContentProvider {
        /**
         * This field is static so a test can set it before Robolectric creates the provider. It is
         * shared across tests, so each test that registers the provider sets it first.
         */
        static Cursor cursor;
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored and the same cursor always comes back.
         * Any rows the screen leaves out are therefore filtered by the code that queries.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void onlineTrackIsDownloadedAndPlays() throws Exception {
        // A BindException means the port is already taken, and the test goes on against whichever
        // server holds it.
        try {
            ContentServer.start();
        } catch (BindException e) {
            // another test run serves the same stubs/data
        }
        try {
            audio_activity_tab tab = Robolectric.buildActivity(audio_activity_tab.class).setup().get();
            RecyclerView list = tab.onlineMusicFragment.gridView;
            waitFor(() -> list.getAdapter() != null);
            assertEquals(4, list.getAdapter().getItemCount()); // High, Low, Middle and an ad row
            // Position 1 is Low in the order noted above. Clicking it starts that track's
            // download.
            row(list, 1).performClick();
            File track = new File(Glob.getOnlineMusicPath(tab), "Low.mp3");
            // The tab's `filepath` is expected to become the downloaded file's path, so the test
            // waits for that rather than for the file to exist.
            waitFor(() -> track.getAbsolutePath().equals(tab.filepath));
            // Equal length with the stub file shows that the whole body was written, not just part
            // of it.
            assertEquals(new File("stubs/data/music/Low.mp3").length(), track.length());
            // A visible pause icon means playback started on the downloaded file.
            assertEquals(View.VISIBLE, tab.iv_music_pause.getVisibility());
        } finally {
            ContentServer.stop();
        }
    }

    /** Answers each request with the first kilobyte of a longer body, then hangs up. */
    private static ServerSocket droppingServer() throws IOException {
        // Port 0 picks a free port, with a backlog of 5, bound to loopback only.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            // The loop ends when `close` makes `accept` throw, which leads to the return below.
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread answer = new Thread(() -> {
                        try (Socket s = socket) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                            // The request headers are read up to the blank line that ends them. If
                            // a connection closes without sending a request, `readLine` gives null
                            // and the resulting exception is swallowed below.
                            while (!in.readLine().isEmpty()) {
                            }
                            // The chunk size 400 is hex for 1024 bytes, and that many zero bytes
                            // follow. The terminating zero-length chunk is never sent, so closing
                            // the socket cuts the body short.
                            s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes());
                            s.getOutputStream().write(new byte[1024]);
                            s.getOutputStream().write("\r\n".getBytes());
                        } catch (Exception e) {
                            // the connection the app opens and never asks on
                        }
                    });
                    // Daemon threads keep leftover connections from holding the JVM open.
                    answer.setDaemon(true);
                    answer.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    @Test
    public void onlineDownloadThatBreaksOffIsDropped() throws Exception {
        audio_activity_tab tab = Robolectric.buildActivity(audio_activity_tab.class).setup().get();
        // The adapter is built with an empty list so the download can be driven directly, without
        // a list row.
        OnlineMusicFragment.GridAdapter adapter = tab.onlineMusicFragment.new GridAdapter(new ArrayList<>());
        adapter.name = "Cut.mp3";
        adapter.setDownloadDialog();
        File track = new File(Glob.getOnlineMusicPath(tab), "Cut.mp3");
        try (ServerSocket server = droppingServer()) {
            adapter.new DownloadFileFromURL("http://127.0.0.1:" + server.getLocalPort() + "/Cut.mp3", track.getPath(), adapter.download_progress, 100000, adapter.downloadProgress, adapter.downloadDialog).execute();
            // Runs what `execute` posted to the main looper before the wait starts polling the
            // dialog.
            shadowOf(Looper.getMainLooper()).idle();
            // This wait sits inside the try-with-resources so the server stays open for the whole
            // download.
            waitFor(() -> !adapter.downloadDialog.isShowing());
        }
        // A download that breaks off must neither be selected nor leave a partial file behind.
        assertNull(tab.filepath);
        assertFalse(track.exists());
    }

    @Test
    public void onlineDownloadThatCannotConnectLeavesTheNextOneRunning() throws Exception {
        audio_activity_tab tab = Robolectric.buildActivity(audio_activity_tab.class).setup().get();
        OnlineMusicFragment.GridAdapter adapter = tab.onlineMusicFragment.new GridAdapter(new ArrayList<>());
        adapter.setDownloadDialog();
        int port;
        // Binding to a free port and closing the socket right away yields a port that nothing
        // listens on, so the download's connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        File track = new File(Glob.getOnlineMusicPath(tab), "Cut.mp3");
        adapter.new DownloadFileFromURL("http://127.0.0.1:" + port + "/Cut.mp3", track.getPath(), adapter.download_progress, 100000, adapter.downloadProgress, adapter.downloadDialog).execute();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !adapter.downloadDialog.isShowing());
        // After the failed connection the test expects `flagstop` to be set.
        assertTrue(adapter.flagstop);
    }

    @Test
    public void onlineRowsAfterAnAdKeepTheirTrack() {
        OnlineMusicFragment fragment = new OnlineMusicFragment();
        // `arrayList` is static, so it is replaced here to keep other tests' tracks out.
        OnlineMusicFragment.arrayList = new ArrayList<>();
        ArrayList<OnlineMusicFragment.ModelMusicList> rows = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            OnlineMusic music = new OnlineMusic();
            music.title = "t" + i;
            OnlineMusicFragment.arrayList.add(music);
            rows.add(fragment.new ModelMusicList());
            // `track` is the row's index into `arrayList`, which is where the title is read from.
            rows.get(i).track = i;
        }
        OnlineMusicFragment.GridAdapter adapter = fragment.new GridAdapter(rows);
        OnlineMusicFragment.GridAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        adapter.onBindViewHolder(holder, 6); // rows: t0..t4, ad, t5, t6
        // If ads were ignored, position 6 would be `rows[6]` with track 6. The expected t5 shows
        // the adapter steps back past the one ad row at position 5.
        assertEquals("t5.mp3", holder.tv_musicname.getText().toString());
    }

    @Test
    public void offlineMp3IsChosenAndCutTrackClosesPicker() throws Exception {
        File song = mp3("song.mp3", 1);
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "duration"});
        cursor.addRow(new Object[]{new File(tmp.getRoot(), "temp.mp3").getPath(), 1000}); // the theme's copy stays hidden
        cursor.addRow(new Object[]{song.getPath(), 1000});
        AudioProvider.cursor = cursor;
        // `media` is MediaStore's authority, so the screen's audio query reaches this provider.
        // The cursor is set before this line because the provider hands back whatever is in the
        // static field.
        Robolectric.setupContentProvider(AudioProvider.class, "media");

        audio_activity_tab2 tab = Robolectric.buildActivity(audio_activity_tab2.class).setup().get();
        RecyclerView list = tab.fragment_selectAudio.gridView;
        waitFor(() -> list.getAdapter() != null);
        // Of the two cursor rows, only song.mp3 is listed, and the ad row makes two items.
        assertEquals(2, list.getAdapter().getItemCount()); // the song and an ad row
        row(list, 0).performClick();
        assertEquals(song.getPath(), tab.filepath);

        tab.card_add_music.performClick();
        // The started intent is only captured, not run, so the cutter never opens and its answer
        // is simulated below.
        Intent cut = shadowOf(tab).getNextStartedActivity();
        // The cutter reads `pos` and `name`, as the cutter test further down also shows.
        assertEquals(song.getPath(), cut.getStringExtra("pos"));
        assertEquals("song.mp3", cut.getStringExtra("name"));
        // A true result from the cutter must close the picker and pass the true result back to its
        // caller.
        shadowOf(tab).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("result", true));
        assertTrue(tab.isFinishing());
        assertTrue(shadowOf(tab).getResultIntent().getBooleanExtra("result", false));
    }

    @Test
    public void fileManagerChoosesMp3AndBackStopsAtStorageRoot() throws Exception {
        File song = mp3("song.mp3", 1);
        new File(tmp.getRoot(), "Music").mkdir();
        // The text file is there to show that the listing leaves out files that are not mp3s.
        new File(tmp.getRoot(), "notes.txt").createNewFile();
        audio_activity_tab2 tab = Robolectric.buildActivity(audio_activity_tab2.class).setup().get();
        // Switching to the second page and idling creates the file browser fragment read below.
        tab.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment_FileselectAudio files = tab.fragment_fileselectAudio;

        // Going back from Music lists its parent, the temporary root, which holds Music and
        // song.mp3.
        files.pathItem = new File(tmp.getRoot(), "Music").getPath();
        tab.onBackPressed(); // up one folder: Music and song.mp3, not notes.txt
        assertEquals(2, files.mlist.getAdapter().getItemCount());
        row(files.mlist, 1).performClick();
        assertEquals(song.getPath(), tab.filepath);

        // This path is one level below the storage root. The first back climbs to the root, and
        // only the second one closes the screen.
        files.pathItem = "/storage/emulated/0/Music";
        tab.onBackPressed();
        assertFalse(tab.isFinishing());
        tab.onBackPressed(); // the storage root, reached from below
        assertTrue(tab.isFinishing());
        assertFalse(shadowOf(tab).getResultIntent().getBooleanExtra("result", true));
    }

    @Test
    public void recreatedPickersReportToTheNewScreen() throws Exception {
        File song = mp3("song.mp3", 1);
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "duration"});
        cursor.addRow(new Object[]{song.getPath(), 1000});
        AudioProvider.cursor = cursor;
        Robolectric.setupContentProvider(AudioProvider.class, "media");
        ActivityController<audio_activity_tab2> controller = Robolectric.buildActivity(audio_activity_tab2.class).setup();
        controller.recreate(); // a rotation: the system makes both pages again
        audio_activity_tab2 tab = controller.get();
        Fragment_selectAudio offline = null;
        Fragment_FileselectAudio files = null;
        // The pages are looked up in the new activity's fragment manager, so the clicks below go
        // through the fragments the system restored.
        for (Fragment page : tab.getSupportFragmentManager().getFragments()) {
            if (page instanceof Fragment_selectAudio) offline = (Fragment_selectAudio) page;
            if (page instanceof Fragment_FileselectAudio) files = (Fragment_FileselectAudio) page;
        }
        RecyclerView list = offline.gridView;
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).performClick();
        assertEquals(song.getPath(), tab.filepath);

        // Clearing `filepath` makes the next assertion prove that the file page set it again.
        tab.filepath = null;
        // Music does not exist in this test. Its parent, the temporary root, holds only song.mp3,
        // so that is row 0.
        files.pathItem = new File(tmp.getRoot(), "Music").getPath();
        files.method_breckpressed_audio();
        row(files.mlist, 0).performClick();
        assertEquals(song.getPath(), tab.filepath);
    }

    @Test
    public void cutterWritesTheChosenPartAsTheMusic() throws Exception {
        File song = mp3("song.mp3", 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop_cutteraudio_activity.class).putExtra("pos", song.getPath()).putExtra("name", "song.mp3");
        Crop_cutteraudio_activity cutter = Robolectric.buildActivity(Crop_cutteraudio_activity.class, intent).setup().get();
        MusicData before = MyApplication.getInstance().getMusicData();
        // the start dragged onto the end: refused, nothing is cut
        cutter.sb_end.setProgress(5000);
        cutter.sb_start.setProgress(5000);
        cutter.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select minimum 1 second Duration.", ShadowToast.getTextOfLatestToast());
        assertFalse(cutter.isFinishing());
        assertSame(before, MyApplication.getInstance().getMusicData());

        // Start 3500 and end 5000 select 5000 − 3500 = 1500 ms.
        cutter.sb_start.setProgress(3500);
        cutter.findViewById(R.id.btn_done).performClick();
        // The test waits instead of idling once, so the cut has time to finish before the activity
        // closes.
        waitFor(cutter::isFinishing);
        assertTrue(shadowOf(cutter).getResultIntent().getBooleanExtra("result", false));

        MusicData music = MyApplication.getInstance().getMusicData();
        assertEquals(1500, music.track_duration);
        // The cut track is written into the temporary audio directory, and the app's music data
        // points to it.
        assertEquals(FileUtils.TEMP_DIRECTORY_AUDIO, new File(music.track_data).getParentFile());
        // ffprobe reads the real length of the written file, which must be 1.5 s within 0.1 s.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", music.track_data).start();
        assertEquals(1.5, Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim()), 0.1);
    }

    @Test
    public void cancelAnswersResultFalse() {
        audio_activity_tab2 tab = Robolectric.buildActivity(audio_activity_tab2.class).setup().get();
        tab.findViewById(R.id.btnBack).performClick();
        // Cancelling still answers RESULT_OK, and the caller tells cancel from success by the
        // `result` extra being false.
        assertEquals(Activity.RESULT_OK, shadowOf(tab).getResultCode());
        assertFalse(shadowOf(tab).getResultIntent().getBooleanExtra("result", true));

        // `a.mp3` does not exist, so this shows that back closes the cutter with a false result
        // even without a loaded track.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop_cutteraudio_activity.class).putExtra("pos", "a.mp3").putExtra("name", "a.mp3");
        Crop_cutteraudio_activity cutter = Robolectric.buildActivity(Crop_cutteraudio_activity.class, intent).setup().get();
        cutter.findViewById(R.id.btnBack).performClick();
        assertTrue(cutter.isFinishing());
        assertFalse(shadowOf(cutter).getResultIntent().getBooleanExtra("result", true));
    }
}
