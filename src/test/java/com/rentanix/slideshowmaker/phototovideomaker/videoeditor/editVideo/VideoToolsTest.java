/*
 * Runs the video tools (audio extraction, cutter, reverse, change-audio, merge, audio preview and
 * the video pickers) under Robolectric, while the system ffmpeg and ffprobe do the real encoding
 * and the measuring of outputs. setUp registers an in-memory SQLite provider under the "media"
 * authority that the app's MediaStore queries reach. It also gives every MediaPlayer source a 2000
 * ms length, and creates FFmpegProcessService and binds it so screens reach that instance through
 * bindService. Clips come from clip(), a brightness ramp with an audio source; a test clicks
 * through a screen, started() polls for the activity the job opens, and duration, meanVolume and
 * luma inspect the file it names.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.MusicData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.VideoViewActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.MediaInfo;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.VideoModel.VideoModel;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.service.FFmpegProcessService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import ffmpeg.exec.core.FfmpegRunner;
import stubs.server.ContentServer;

/** The video tools on tiny clips made with ffmpeg; the system ffmpeg does the work. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoToolsTest.ShadowLaidOutSpinner.class)
public class VideoToolsTest {
    /** Brightness rising from black to white over the clip, so its first and last frames differ. */
    private static final String RAMP = "color=c=black:s=160x120:r=25:d=5,geq=lum='T*120':cb=128:cr=128";
    /**
     * A 5 s 440 Hz sine for clips with sound; clip() trims it to the clip's length with -t.
     */
    private static final String TONE = "sine=f=440:d=5";
    /**
     * An endless silent stereo source; -t in clip() gives it its length, so such clips have an
     * audio stream with no sound.
     */
    private static final String SILENCE = "anullsrc=r=44100:cl=stereo";
    private Application app;
    /**
     * Cache subfolder that holds every clip and track the tests generate.
     */
    private File dir;
    private FFmpegProcessService service;
    /**
     * Database behind the registered provider; tests insert video rows into it and read the audio
     * rows the app writes.
     */
    private SQLiteDatabase media;

    /** MediaStore stand-in: the videos and audio rows the test lists, queried with the app's SQL. */
    public static class Media extends ContentProvider {
        /**
         * In-memory database (null path), new for each provider instance, so rows never carry over
         * from one test to the next.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Only the columns that the app's queries and the tests use exist; duration is stored
            // as text.
            db.execSQL("create table video(_id integer primary key, _data text, title text, duration text, date_added integer)");
            db.execSQL("create table audio(_id integer primary key, _data text, title text, artist text, album text,"
                    + " is_ringtone int, is_notification int, is_alarm int, is_music int, genre text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return db.query(uri.getPathSegments().get(1), columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the Uri, the form a provider returns for an inserted
            // row.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(1), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** A spinner tells its new selection once laid out, as on a device, not at once as Robolectric's does. */
    @Implements(AbsSpinner.class)
    public static class ShadowLaidOutSpinner extends ShadowAdapterView {
        /**
         * The spinner this shadow belongs to, injected by Robolectric.
         */
        @RealObject
        AbsSpinner spinner;

        @Implementation
        protected void setSelection(int position) {
            // A @Direct reflector calls AbsSpinner's own setSelection, bypassing both this shadow
            // and ShadowAdapterView, so the call does not loop back into itself.
            reflector(Real.class, spinner).setSelection(position);
        }

        @ForType(AbsSpinner.class)
        interface Real {
            @Direct
            void setSelection(int position);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FacebookAds.showFacebookFullScreenAd(app, false);
        dir = new File(app.getCacheDir(), "clips");
        dir.mkdirs();
        // Each setUp registers a new provider, so media points at a fresh, empty database.
        media = Robolectric.setupContentProvider(Media.class, "media").db;
        // Any data source reports a 2000 ms length to Robolectric's MediaPlayer, whatever the file
        // holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        service = Robolectric.buildService(FFmpegProcessService.class).create().get();
        // Binding to FFmpegProcessService now yields this service's binder, so the screens connect
        // to the instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FFmpegProcessService.class),
                service.onBind(new Intent()));
    }

    @Test
    public void videoToAudioWritesTaggedMp3OfTheRangeInStereoWithFadeIn() throws Exception {
        // A 3 s clip with a tone, so there is sound to extract.
        File src = clip("talk.mp4", 3, TONE);
        ConvertVideoToAudio view = editor(ConvertVideoToAudioActivity.class, src, false);
        // The screen started the service; the test delivers that start command to the held
        // instance by hand, so the service's start handling runs.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // Convert needs both the media details and the bound service; the test that follows checks
        // each half.
        waitFor(() -> view.videoInfo != null && view.ffmpegService != null);
        // A 1000 to 3000 ms range, so the mp3 should last 2 s.
        ConvertVideoToAudio._StartPosition = 1000;
        ConvertVideoToAudio._EndPosition = 3000;
        view.spinnerFormat.setSelection(0);
        // Idled so the shadow spinner reports the format selection before the advanced dialog
        // opens.
        idle();
        view.findViewById(R.id.txtAdvanced).performClick();
        Dialog advanced = ShadowDialog.getLatestDialog();
        ((Spinner) advanced.findViewById(R.id.spinnerFrequency)).setSelection(3);
        ((Spinner) advanced.findViewById(R.id.spinnerChannel)).setSelection(0);
        ((Spinner) advanced.findViewById(R.id.spinnerFadein)).setSelection(1);
        advanced.findViewById(R.id.txtOk).performClick();
        view.findViewById(R.id.btnConvert).performClick();

        // The preview screen receives the mp3 path in its "path" extra once the job is done.
        String mp3 = started(ConvertedAudioPreview.class).getStringExtra("path");
        assertTrue(mp3, mp3.endsWith("/Audio/" + view.title + ".mp3"));
        // 3000 − 1000 ms gives 2.0 s, allowing 0.15 s for encoder padding.
        assertEquals(2.0, duration(mp3), 0.15);
        // Channel choice 0 must give a two-channel file.
        assertEquals("2", run("ffprobe", "-v", "error", "-show_entries", "stream=channels", "-of", "csv=p=0", mp3).trim());
        // Fade-in: the first 0.25 s must be over 10 dB quieter than the half second from 1.5 s.
        assertTrue(meanVolume(mp3, 0, 0.25) < meanVolume(mp3, 1.5, 0.5) - 10);
        // The converted file must be recorded once in the audio table, flagged as music.
        try (Cursor tag = media.query("audio", null, "_data = ? AND is_music = 1", new String[]{mp3}, null, null, null)) {
            assertEquals(1, tag.getCount());
        }
    }

    @Test
    public void videoToAudioOfASilentVideoSaysItFailed() throws Exception {
        File src = new File(dir, "silent.mp4");
        // Only the ramp as input, so this clip has no audio stream at all.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", RAMP, "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", src.getPath());
        ConvertVideoToAudio view = editor(ConvertVideoToAudioActivity.class, src, false);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        waitFor(() -> view.videoInfo != null && view.ffmpegService != null);
        view.spinnerFormat.setSelection(0);
        view.findViewById(R.id.btnConvert).performClick();

        // The progress dialog closing marks the end of the failed job.
        waitFor(() -> !view.processDialog.isShowing());
        idle();
        // The failure must start no preview and insert no audio row.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(0, media.query("audio", null, null, null, null, null, null).getCount());
    }

    @Test
    public void videoToAudioConvertWaitsForTheDetailsAndTheService() throws Exception {
        ConvertVideoToAudio view = editor(ConvertVideoToAudioActivity.class, clip("early.mp4", 2, TONE), false);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        waitFor(() -> view.videoInfo != null && view.ffmpegService != null);
        // as before the media details arrive
        MediaInfo details = view.videoInfo;
        // Clearing videoInfo recreates the state before the details arrive; Convert must then not
        // even create the process dialog.
        view.videoInfo = null;
        view.findViewById(R.id.btnConvert).performClick();
        assertEquals(null, view.processDialog);
        view.videoInfo = details;
        // With the details back but the service disconnected, Convert must again create no dialog.
        view.ffmpegServiceConnection.onServiceDisconnected(null);
        view.findViewById(R.id.btnConvert).performClick();
        assertEquals(null, view.processDialog);
    }

    @Test
    public void cutterWritesTheRangeAsVideo() throws Exception {
        File src = clip("walk.mp4", 5, TONE);
        ConvertVideoToAudio view = editor(ConvertVideoToAudioActivity.class, src, true);
        // Gives the VideoView a 5000 ms length and fires onPrepared by hand, so the range thumbs
        // are set up without playback.
        shadowOf(view._VideoView).setDuration(5000);
        shadowOf(view._VideoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        // ten steps of 1 % back from the end thumb, which starts at 100 %
        for (int i = 0; i < 10; i++) {
            // One step is 1 % of 5000 ms, 50 ms, so ten taps move the end from 5000 to 4500.
            view.findViewById(R.id.txtMinusEnd).performClick();
        }
        assertEquals(4500, ConvertVideoToAudio._EndPosition, 1);
        view.findViewById(R.id.btnSaveCut).performClick();
        // Confirms the title dialog with its default name.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();

        String cut = started(VideoViewActivity.class).getStringExtra("filepath");
        // The default name starts with Video_cut and the file goes into the Video folder.
        assertTrue(cut, cut.contains("/Video/Video_cut"));
        assertEquals(4.5, duration(cut), 0.2);
    }

    @Test
    public void cutterOfAnUnreadableVideoOpensNoPlayer() throws Exception {
        File src = new File(dir, "broken.mp4");
        // Bytes that are not a video, so ffmpeg cannot read the source.
        Files.write(src.toPath(), "not a video".getBytes());
        ConvertVideoToAudio view = editor(ConvertVideoToAudioActivity.class, src, true);
        // The range is set directly because the VideoView never prepares on this file.
        ConvertVideoToAudio._StartPosition = 0;
        ConvertVideoToAudio._EndPosition = 2000;
        view.findViewById(R.id.btnSaveCut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();

        assertFailedWithoutPlayer();
    }

    /** Waits for the save's failure toast; the player must not have been opened on the missing output. */
    private void assertFailedWithoutPlayer() throws InterruptedException {
        // The failure shows only as this toast text, so the wait polls for it.
        waitFor(() -> "Failed to save Video".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started activity recorded so far; any of them being the player fails the
        // test.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(VideoViewActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void reverseStartsOnTheLastFrame() throws Exception {
        // The clip's brightness rises over its 2 s, as RAMP describes.
        File src = clip("ramp.mp4", 2, TONE);
        ConvertVideoReverse view = editor(ConvertVideoReverseActivity.class, src, false);
        ConvertVideoReverse._StartPosition = 0;
        ConvertVideoReverse._EndPosition = 2000;
        view.findViewById(R.id.btnConvert).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();

        String reversed = started(VideoViewActivity.class).getStringExtra("filepath");
        assertTrue(reversed, reversed.contains("/Video/Vid_rev"));
        assertEquals(2.0, duration(reversed), 0.2);
        // -sseof -0.1 seeks to 0.1 s before the end, giving the brightness of the last frame.
        int last = luma("-sseof", "-0.1", "-i", src.getPath());
        // The first frame must be over 100 levels darker than the last, so the check can tell the
        // two ends apart.
        assertTrue(luma("-i", src.getPath()) < last - 100);
        // The reversed file's first frame must be within 12 levels of the source's last frame.
        assertEquals(last, luma("-i", reversed), 12);
    }

    @Test
    public void reverseKeepsASpaceInTheName() throws Exception {
        File src = clip("ramp.mp4", 2, TONE);
        ConvertVideoReverse view = editor(ConvertVideoReverseActivity.class, src, false);
        ConvertVideoReverse._StartPosition = 0;
        ConvertVideoReverse._EndPosition = 2000;
        view.findViewById(R.id.btnConvert).performClick();
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.editTitle)).setText("My trip");
        // Confirms the title typed with a space.
        title.findViewById(R.id.txtOk).performClick();

        String reversed = started(VideoViewActivity.class).getStringExtra("filepath");
        // The typed name, space included, must appear as typed in the output path.
        assertTrue(reversed, reversed.contains("/Video/My trip"));
        assertEquals(2.0, duration(reversed), 0.2);
    }

    @Test
    public void reversePutsATrackWithASpaceInItsPathUnderTheVideo() throws Exception {
        File src = clip("mute.mp4", 2, SILENCE);
        // The activity is kept rather than only its view, because pickTrack delivers the music
        // result to it.
        ConvertVideoReverseActivity host = Robolectric.buildActivity(ConvertVideoReverseActivity.class,
                new Intent(app, ConvertVideoReverseActivity.class).putExtra("path", src.getPath())).setup().get();
        pickTrack(host, "my song.mp3");
        ConvertVideoReverse._StartPosition = 0;
        ConvertVideoReverse._EndPosition = 2000;
        host.findViewById(R.id.btnConvert).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();

        String out = started(VideoViewActivity.class).getStringExtra("filepath");
        assertTrue(out, out.contains("/Video/Vid_rev"));
        assertEquals(2.0, duration(out), 0.2);
        // A mean above -40 dB means the silent clip now carries the picked tone.
        assertTrue(meanVolume(out, 0, 2) > -40);
    }

    @Test
    public void reverseReleasesTheEarlierTrackOnANewPick() throws Exception {
        File src = clip("mute.mp4", 2, SILENCE);
        ConvertVideoReverseActivity host = Robolectric.buildActivity(ConvertVideoReverseActivity.class,
                new Intent(app, ConvertVideoReverseActivity.class).putExtra("path", src.getPath())).setup().get();
        pickTrack(host, "one.mp3");
        // The player of the first pick; after the second pick it must be released, in the END
        // state.
        MediaPlayer first = host.convertVideoReverse.mPlayer;
        pickTrack(host, "two.mp3");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void reverseStartStepsFromTheCentredWindow() throws Exception {
        ConvertVideoReverse view = editor(ConvertVideoReverseActivity.class, clip("long.mp4", 5, TONE), false);
        // A 2 s maximum makes the editor open a 2 s window inside the 5 s clip.
        view.setMaxDuration(2);
        shadowOf(view._VideoView).setDuration(5000);
        shadowOf(view._VideoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        // the 2 s window is centred, 1500-3500 ms, and one step back moves the start by 1 %
        view.findViewById(R.id.txtMinusStart).performClick();
        // 1 % of 5000 ms is 50 ms, so the start moves from 1500 to 1450.
        assertEquals(1450, ConvertVideoReverse._StartPosition, 1);
    }

    @Test
    public void reverseOfAnUnreadableVideoOpensNoPlayer() throws Exception {
        File src = new File(dir, "broken.mp4");
        Files.write(src.toPath(), "not a video".getBytes());
        ConvertVideoReverse view = editor(ConvertVideoReverseActivity.class, src, false);
        ConvertVideoReverse._StartPosition = 0;
        ConvertVideoReverse._EndPosition = 2000;
        view.findViewById(R.id.btnConvert).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();

        assertFailedWithoutPlayer();
    }

    /** Picks a short tone as the background track through the music button, as the picker answers. */
    private void pickTrack(ConvertVideoReverseActivity host, String name) throws Exception {
        File track = new File(dir, name);
        // A 1 s 880 Hz sine written to the given name in the clips folder.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=f=880:d=1", track.getPath());
        MusicData music = new MusicData();
        music.track_data = track.getPath();
        music.track_duration = 1000;
        // The chosen track is set on MyApplication before the result arrives; the result intent
        // itself carries only result=true.
        MyApplication.getInstance().setMusicData(music);
        host.convertVideoReverse.txt_music_change.performClick();
        // Answers the activity the music button started for a result with RESULT_OK and
        // result=true.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", true));
    }

    @Test
    public void changeAudioPutsTheChosenTrackUnderTheVideo() throws Exception {
        File src = clip("mute.mp4", 2, SILENCE);
        // Video id 1 with date_added 1, the only row in the table.
        insertVideo(1, src, 1);
        Activity menu = Robolectric.buildActivity(SelectOptionActivity.class).setup().get();
        menu.findViewById(R.id.rel_change_audio).performClick();
        // The picker is built from the intent the menu started.
        Activity picker = Robolectric.buildActivity(ChooseVideoForMp3Activity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // The one video row gives one entry in the static dataFolder.
        assertEquals(1, ChooseVideoForMp3Activity.dataFolder.size());
        row(picker, R.id.listVideo, 0).performClick();
        // The change-audio screen is built from the intent the picker started.
        ChangeAudioActivity host = Robolectric.buildActivity(ChangeAudioActivity.class, started(ChangeAudioActivity.class)).setup().get();

        File track = new File(dir, "song.mp3");
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=f=880:d=1", track.getPath());
        MusicData music = new MusicData();
        music.track_data = track.getPath();
        music.track_duration = 1000;
        MyApplication.getInstance().setMusicData(music);
        // The range end is set to the clip's full 2000 ms.
        ChangeAudio._EndPosition = 2000;
        host.changeAudio.txt_music_change.performClick();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", true));
        // Waits until no live thread is named ffmpeg, so the work started by the pick has ended
        // before Convert is pressed.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ffmpeg")));
        host.findViewById(R.id.btnConvert).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();

        String out = started(VideoViewActivity.class).getStringExtra("filepath");
        // The default name starts with Audio_change in the Video folder.
        assertTrue(out, out.contains("/Video/Audio_change"));
        assertEquals(2.0, duration(out), 0.2);
        assertTrue(meanVolume(out, 0, 2) > -40);
    }

    @Test
    public void changeAudioTakesAVideoWithASpaceInItsPath() throws Exception {
        // The video's own path contains a space.
        ChangeAudioActivity host = changeAudioWithTrack(clip("my clip.mp4", 2, SILENCE), "tune.mp3");
        host.findViewById(R.id.btnConvert).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();

        String out = started(VideoViewActivity.class).getStringExtra("filepath");
        assertEquals(2.0, duration(out), 0.2);
        assertTrue(meanVolume(out, 0, 2) > -40);
    }

    @Test
    public void changeAudioStopsAndFreesTheTrackItReplaces() throws Exception {
        ChangeAudioActivity host = changeAudioWithTrack(clip("plain.mp4", 2, SILENCE), "tune.mp3");
        MediaPlayer first = host.changeAudio.mPlayer;
        // The first track is playing after the pick.
        assertTrue(first.isPlaying());
        // Done in the cut panel loads the track again, while the first one plays
        host.findViewById(R.id.btnSaveCut).performClick();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ffmpeg")));
        // The replaced player must be released and the newly loaded one playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(host.changeAudio.mPlayer.isPlaying());
    }

    @Test
    public void changeAudioThatFailsOpensNoViewer() throws Exception {
        // an AAC track can't be joined into audio.mp3 by stream copy, so the mux has no audio input
        ChangeAudioActivity host = changeAudioWithTrack(clip("failing.mp4", 2, SILENCE), "tune.m4a");
        // Starts the merge of video and track and confirms its title dialog.
        host.findViewById(R.id.btnConvert).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();

        // The dialog closing marks the job's end; then no started activity may be the player.
        waitFor(() -> !host.changeAudio.processDialog.isShowing());
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(i.toString(), i.getComponent().getClassName().equals(VideoViewActivity.class.getName()));
        }
    }

    @Test
    public void audioPreviewTicksOnlyWhilePlayingAndFreesThePlayerOnClose() throws Exception {
        // The shadow player gives any source 2000 ms, so playback does not depend on the file's
        // content.
        Intent intent = new Intent(app, ConvertedAudioPreview.class).putExtra("path", new File(dir, "tune.mp3").getPath()).putExtra("bit", "128");
        ActivityController<ConvertedAudioPreview> screen = Robolectric.buildActivity(ConvertedAudioPreview.class, intent).setup();
        ConvertedAudioPreview preview = screen.get();
        SeekBar seek = preview.findViewById(R.id.seekDuration);
        preview.findViewById(R.id.ivPlayPause).performClick();
        // 3 s of looper time passes the 2000 ms length, so playback has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(preview.mPlayer.isPlaying());
        // played to the end: no tick moves the bar any more
        seek.setProgress(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Still 0 a second later, so the progress ticks stopped at completion.
        assertEquals(0, seek.getProgress());

        // Plays again, then takes the activity through pause, stop and destroy.
        preview.findViewById(R.id.ivPlayPause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        screen.pause().stop().destroy();
        // Destroy must release the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview.mPlayer).getState());
        // Runs any tick still queued after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void audioPreviewSharesTheFileThroughTheProvider() throws Exception {
        // a file: Uri handed to another app ends the app on Android 7 and later
        File tune = new File(MyApplication.APP_DIRECTORY, "Audio/tune.mp3");
        // The path lies in the app's Audio folder, the place converted files go.
        Intent intent = new Intent(app, ConvertedAudioPreview.class).putExtra("path", tune.getPath()).putExtra("bit", "128");
        Activity preview = Robolectric.buildActivity(ConvertedAudioPreview.class, intent).setup().get();
        preview.findViewById(R.id.llShare).performClick();

        // Share starts a chooser; the inner send intent is in EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content Uri, not a file Uri.
        assertEquals("content", stream.getScheme());
    }

    @Test
    public void mergeJoinsThePickedVideos() throws Exception {
        // Ids 1 and 12 share a leading digit, so taking back the pick of 1 must bring back that
        // video only.
        insertVideo(1, clip("one.mp4", 2, TONE), 1);
        insertVideo(12, clip("two.mp4", 2, TONE), 2);
        ChooseVideoForMergeActivity picker = Robolectric.buildActivity(ChooseVideoForMergeActivity.class).setup().get();
        // The first pick removes row 0, so a second tap on row 0 picks the other video.
        row(picker, R.id.listVideo, 0).findViewById(R.id.llMain).performClick();
        row(picker, R.id.listVideo, 0).findViewById(R.id.llMain).performClick();
        // With both picked, the list of unpicked videos is empty.
        assertEquals(0, picker.adapterVideos.getItemCount());
        // taking back the pick of video 1 brings back video 1 alone, not video 12
        row(picker, R.id.listVideoSelected, 1).performClick();
        assertEquals(1, picker.adapterVideos.getItemCount());
        // Video 1 is picked again, so both go to the merge.
        row(picker, R.id.listVideo, 0).findViewById(R.id.llMain).performClick();
        picker.findViewById(R.id.imgDone).performClick();
        // The order screen is built from the intent the picker started.
        Activity order = Robolectric.buildActivity(ShowSelectedVideoActivity.class, started(ShowSelectedVideoActivity.class)).setup().get();
        order.findViewById(R.id.txtMerge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();

        String merged = started(VideoViewActivity.class).getStringExtra("filepath");
        assertTrue(merged, merged.contains("/Video/Video_Merge"));
        // Two 2 s clips joined give 4 s.
        assertEquals(4.0, duration(merged), 0.2);
    }

    @Test
    public void pickAfterAClosedSearchKeepsTheUnmatchedVideos() {
        ChooseVideoForMergeActivity picker = mergePickerOfOneAndTwo();
        picker.findViewById(R.id.ivSearch).performClick();
        // The search for "one" is typed, then the search is closed.
        picker.edittext.setText("one");
        picker.findViewById(R.id.imgClose).performClick();
        row(picker, R.id.listVideo, 1).findViewById(R.id.llMain).performClick();
        // Of the two videos one is picked, so one stays in the main list.
        assertEquals(1, picker.adapterVideos.getItemCount());
    }

    @Test
    public void pickFromTheSearchLeavesTheMainListToo() {
        ChooseVideoForMergeActivity picker = mergePickerOfOneAndTwo();
        picker.findViewById(R.id.ivSearch).performClick();
        // Row 0 of the search results is picked; after the close the main list must have dropped
        // it.
        row(picker, R.id.listSearch, 0).findViewById(R.id.llMain).performClick();
        picker.findViewById(R.id.imgClose).performClick();
        assertEquals(1, picker.adapterVideos.getItemCount());
    }

    @Test
    public void mergeGoesOnPastAVideoThePlayerCannotOpen() throws Exception {
        String one = clip("one.mp4", 1, TONE).getPath();
        String two = clip("two.mp4", 1, TONE).getPath();
        // Registers an IOException for two.mp4 with the shadow player, so only the player fails on
        // it while ffmpeg can still read it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(two)), new IOException("no decoder"));
        Activity order = mergeOrderOf(one, two);
        order.findViewById(R.id.txtMerge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        // Both 1 s clips are still merged, giving 2 s.
        assertEquals(2.0, duration(started(VideoViewActivity.class).getStringExtra("filepath")), 0.2);
    }

    @Test
    public void failedMergeOpensNoPlayer() throws Exception {
        File silent = new File(dir, "silent.mp4");
        // One second of video with no audio stream, used twice in the merge.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", RAMP, "-t", "1", "-c:v", "libx264", "-pix_fmt", "yuv420p", silent.getPath());
        Activity order = mergeOrderOf(silent.getPath(), silent.getPath());
        order.findViewById(R.id.txtMerge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        // The order screen finishes and no activity is started.
        waitFor(order::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mergeWithoutFfmpegClosesTheProgressDialog() throws Exception {
        // Replaces FfmpegRunner's static instance through reflection with a runner that reports
        // ffmpeg as unsupported.
        Field runner = FfmpegRunner.class.getDeclaredField("instance");
        runner.setAccessible(true);
        runner.set(null, new FfmpegRunner() {
            @Override
            public boolean isSupported() {
                return false;
            }
        });
        try {
            Activity order = mergeOrderOf(new File(dir, "one.mp4").getPath(), new File(dir, "two.mp4").getPath());
            order.findViewById(R.id.txtMerge).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
            // The latest dialog, the progress dialog opened by merge, must be closed again.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Reset to null in finally, so the replacement never outlives this test.
            runner.set(null, null);
        }
    }

    @Test
    public void folderSearchWidensAgainWhenACharacterIsDeleted() {
        ChooseVideoForMp3Activity picker = pickerOfTwoFolders();
        // A tap on the title opens the folder list the search works on.
        picker.findViewById(R.id.llTitle).performClick();
        EditText search = picker.findViewById(R.id.edittext);
        search.setText("cl");
        // "cl" matches only clips; after one character is deleted, "c" matches both cam and clips
        // again.
        assertEquals(1, picker.listVideoFolder.getAdapter().getItemCount());
        search.setText("c");
        assertEquals(2, picker.listVideoFolder.getAdapter().getItemCount());
    }

    @Test
    public void clearedSearchInAFolderListsThatFolderAgain() {
        ChooseVideoForMp3Activity picker = pickerOfTwoFolders();
        picker.findViewById(R.id.llTitle).performClick();
        // Opens row 0, the clips folder, listed first because b.mp4 is newer.
        row(picker, R.id.listVideoFolder, 0).performClick();
        EditText search = picker.findViewById(R.id.edittext);
        search.setText("b");
        // Clearing the search inside the folder must list the folder's one video again.
        search.setText("");
        assertEquals(1, picker.adapterVideos.getItemCount());
    }

    @Test
    public void leavingAFolderForAllVideosListsAllVideos() {
        ChooseVideoForMp3Activity picker = pickerOfTwoFolders();
        picker.findViewById(R.id.llTitle).performClick();
        row(picker, R.id.listVideoFolder, 0).performClick();
        assertEquals(1, picker.adapterVideos.getItemCount());
        // Two more title taps leave the folder for all videos, and both must be listed.
        picker.findViewById(R.id.llTitle).performClick();
        picker.findViewById(R.id.llTitle).performClick();
        assertEquals(2, picker.adapterVideos.getItemCount());
    }

    /** The MediaStore stand-in that keeps each cursor it hands out. */
    public static class KeepingMedia extends Media {
        /**
         * Holds every cursor that query hands out, so a test can check later which ones were
         * closed.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, columns, selection, args, order);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void folderRowsCloseTheCursorsOfTheirCounts() {
        // Registers this provider over the plain one from setUp; media switches to its database so
        // the rows inserted next reach the app.
        KeepingMedia provider = Robolectric.setupContentProvider(KeepingMedia.class, "media");
        media = provider.db;
        ChooseVideoForMp3Activity picker = pickerOfTwoFolders();
        // Cursors opened while building the picker are left out by counting only from here.
        int before = provider.cursors.size();
        picker.findViewById(R.id.llTitle).performClick();
        // Lays out rows up to position 1, so both folder rows are bound and their counts queried.
        row(picker, R.id.listVideoFolder, 1);
        List<Cursor> counts = provider.cursors.subList(before, provider.cursors.size());
        // Exactly two of the cursors opened for the folder list must be closed.
        assertEquals(2, counts.stream().filter(Cursor::isClosed).count());
    }

    private ChooseVideoForMergeActivity mergePickerOfOneAndTwo() {
        // The files are never created; only the rows matter to the picker.
        insertVideo(1, new File(dir, "one.mp4"), 1);
        insertVideo(12, new File(dir, "two.mp4"), 2);
        return Robolectric.buildActivity(ChooseVideoForMergeActivity.class).setup().get();
    }

    private Activity mergeOrderOf(String... paths) {
        // selectedList is static, so it is replaced to keep picks from earlier tests out.
        SelectOptionActivity.selectedList = new ArrayList<>();
        for (String path : paths) {
            VideoModel model = new VideoModel();
            model.setPath(path);
            SelectOptionActivity.selectedList.add(model);
        }
        return Robolectric.buildActivity(ShowSelectedVideoActivity.class).setup().get();
    }

    /** A picker over a.mp4 in folder "cam" and the newer b.mp4 in folder "clips", listed first. */
    private ChooseVideoForMp3Activity pickerOfTwoFolders() {
        // Dates 1 and 2 make b.mp4 the newer video.
        insertVideo(1, new File(dir, "cam/a.mp4"), 1);
        insertVideo(2, new File(dir, "clips/b.mp4"), 2);
        return Robolectric.buildActivity(ChooseVideoForMp3Activity.class).setup().get();
    }

    private <T extends View> T editor(Class<? extends Activity> host, File src, boolean trim) {
        Intent intent = new Intent(app, host).putExtra("path", src.getPath()).putExtra("isFromTrim", trim);
        // Returns the tool's view inside the host, which the tests drive directly; the cast to T
        // is unchecked.
        return Robolectric.buildActivity(host, intent).setup().get().findViewById(R.id.convertVideoToAudio);
    }

    /** The change-audio screen on this video, with a 1 s track picked through the music screen and joined. */
    private ChangeAudioActivity changeAudioWithTrack(File src, String trackName) throws Exception {
        Intent intent = new Intent(app, ChangeAudioActivity.class).putExtra("path", src.getPath()).putExtra("isFromTrim", false);
        ChangeAudioActivity host = Robolectric.buildActivity(ChangeAudioActivity.class, intent).setup().get();
        File track = new File(dir, trackName);
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=f=880:d=1", track.getPath());
        MusicData music = new MusicData();
        music.track_data = track.getPath();
        music.track_duration = 1000;
        MyApplication.getInstance().setMusicData(music);
        // The range end is the clip's 2000 ms.
        ChangeAudio._EndPosition = 2000;
        host.changeAudio.txt_music_change.performClick();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", true));
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ffmpeg")));
        return host;
    }

    private void insertVideo(int id, File file, int added) {
        // Values in column order: id, path, title, duration as the text '2000', date_added.
        media.execSQL("insert into video values(?, ?, ?, '2000', ?)", new Object[]{id, file.getPath(), file.getName(), added});
    }

    private static View row(Activity activity, int list, int position) {
        idle();
        RecyclerView recycler = activity.findViewById(list);
        // Measures and lays the list out at 320x900 by hand, so view holders exist for the
        // positions asked; a position beyond that height has no holder.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 320, 900);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private File clip(String name, int seconds, String audio) throws Exception {
        File file = new File(dir, name);
        // The ramp video and the given audio are both cut to the length with -t; -g 5 puts a
        // keyframe every 5 frames, 0.2 s at 25 fps, so cuts find one nearby.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", RAMP, "-f", "lavfi", "-i", audio, "-t", "" + seconds,
                "-c:v", "libx264", "-g", "5", "-pix_fmt", "yuv420p", "-c:a", "aac", file.getPath());
        return file;
    }

    /** The intent of the next start of an activity of this class, waiting for the jobs to get there. */
    private Intent started(Class<?> cls) throws InterruptedException {
        // One-element array, because the lambda can capture only effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Consumes started intents until one of the class is found; others before it are
            // dropped.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 3000 checks 10 ms apart, about 30 s plus looper time, as the ffmpeg jobs run in
        // real time.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String run(String... command) throws Exception {
        // stderr is merged into stdout, so ffmpeg's messages end up in the output and in failure
        // messages.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Read fully before waitFor, so the process is never stuck on a full output pipe.
        process.getInputStream().transferTo(out);
        // A non-zero exit fails the test with the tool's output as the message.
        assertEquals(out.toString(), 0, process.waitFor());
        // ISO-8859-1 maps each byte to one char, so luma can read a raw pixel byte from the
        // string.
        return out.toString("ISO-8859-1");
    }

    private static double duration(String file) throws Exception {
        // csv=p=0 prints only the number.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file).trim());
    }

    private static double meanVolume(String file, double from, double length) throws Exception {
        // -ss and -t before -i limit the measured window; volumedetect reports mean_volume on
        // stderr, which run merges.
        Matcher m = Pattern.compile("mean_volume: (\\S+) dB").matcher(run("ffmpeg", "-ss", "" + from, "-t", "" + length,
                "-i", file, "-af", "volumedetect", "-f", "null", "-"));
        // Fails if ffmpeg printed no mean_volume line.
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Brightness (0-255) of the first frame ffmpeg reads with these input options. */
    private static int luma(String... input) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error"));
        command.addAll(Arrays.asList(input));
        // Scales the first frame to a single grey pixel and writes its raw byte to stdout.
        command.addAll(Arrays.asList("-frames:v", "1", "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "gray", "-"));
        // Thanks to run's ISO-8859-1 decoding, charAt(0) is that byte's value, 0 to 255.
        return run(command.toArray(new String[0])).charAt(0);
    }
}
