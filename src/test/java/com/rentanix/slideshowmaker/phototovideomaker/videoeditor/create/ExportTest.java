/*
 * Drives the export path end to end under Robolectric and checks the real MP4 it writes. The done
 * button on the preview opens ProgressActivity, which starts CreateVideoService. The test runs
 * that service's start command itself and waits for it to open VideoViewActivity with the output
 * path. The resulting file is then probed with the host's ffprobe and ffmpeg, which must be on the
 * PATH. The failure tests call execFFmpegBinary_overlay directly and check how the progress screen
 * closes: with a failure toast, with the unsupported-device toast, or silently after a cancel.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.service.CreateVideoService;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;

import ffmpeg.exec.core.FfmpegRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives bitmaps real pixels, so the getPixel checks on the overlay and the
 * frame read actual drawn colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {

    @Before
    public void freshStart() {
        // Reuses PreviewTest's reset of the static flags, the GPU filter and the fake media
        // durations, because statics survive from one test to the next.
        new PreviewTest().freshStart();
    }

    /**
     * With csv=p=0 the output holds only the requested values, one per line, for example a
     * duration such as 4.500000 followed by a newline, which callers trim before parsing.
     */
    private static String ffprobe(String entries, String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        // Standard output is read to the end before waitFor, so a full pipe cannot block the child
        // process; -v error keeps stderr short.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    /**
     * Seeks to one second, decodes a single frame, crops a 2x2 block at (x, y) and writes it to
     * stdout as raw rgb24, so the first three bytes are the red, green and blue of the pixel at
     * (x, y).
     */
    private static void assertPixel(int rgb, File video, int x, int y) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "1", "-i", video.getPath(), "-frames:v", "1",
                "-vf", "crop=2:2:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] actual = p.getInputStream().readAllBytes();
        for (int i = 0; i < 3; i++) {
            // For i = 0, 1, 2 the shift is 16, 8, 0, so 0xffc107 gives expected bytes 0xff, 0xc1,
            // 0x07. The & 255 turns Java's signed byte into 0..255, and the delta of 24 absorbs
            // codec loss.
            assertEquals(rgb >> (16 - 8 * i) & 255, actual[i] & 255, 24);
        }
    }

    @Test
    public void doneRendersAnMp4OfTheSlideshowWithMusicOverlayAndFrameAndOpensIt() throws Exception {
        // Three photos at 1.5 s each should give a 4.5 s video.
        MyApplication app = PreviewTest.pickPhotos(3);
        app.setSecond(1.5f);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        PreviewTest.renderFrames();
        // The render needs the music track, so the test waits until it is loaded with a positive
        // duration.
        PreviewTest.waitFor(() -> app.getMusicData() != null && app.getMusicData().track_duration > 0);

        // the theme1 overlay and the first frame
        ((ViewGroup) preview.findViewById(R.id.effectLayout)).getChildAt(0).findViewById(R.id.effectItem).performClick();
        RecyclerView frames = preview.recyclerFrameEffect;
        // The holder for position 1 is created and bound by hand, so the click does not depend on
        // that row being laid out; position 0 clears the frame, as the no-frame test shows.
        RecyclerView.ViewHolder frame = frames.getAdapter().createViewHolder(frames, 0);
        frames.getAdapter().bindViewHolder(frame, 1);
        frame.itemView.findViewById(R.id.imageView).performClick();
        // Runs the click handlers' posted main-thread work before the overlay and frame drawables
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap overlay = ((BitmapDrawable) preview.ivOverlay.getDrawable()).getBitmap();
        // one of the squares of d1-d4, each in its own corner, shows
        assertEquals(255, Color.alpha(overlay.getPixel(84, 84)) + Color.alpha(overlay.getPixel(396, 84))
                + Color.alpha(overlay.getPixel(396, 396)) + Color.alpha(overlay.getPixel(84, 396)));
        Bitmap border = ((BitmapDrawable) preview.mIvFrame.getDrawable()).getBitmap();
        // The amber border is checked at its left edge, halfway down.
        assertEquals(0xffffc107, border.getPixel(2, border.getHeight() / 2));
        preview.findViewById(R.id.iv_next_done).performClick();
        Intent progress = shadowOf(preview).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        Robolectric.buildActivity(ProgressActivity.class, progress).setup();
        Intent render = shadowOf(app).getNextStartedService();
        assertEquals(CreateVideoService.class.getName(), render.getComponent().getClassName());
        Robolectric.buildService(CreateVideoService.class, render).create().startCommand(0, 1);

        // The render runs off the main thread; waitFor keeps idling the main looper, for up to
        // about a minute, until the viewer is started.
        PreviewTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The default is true, so this passes only if the service put the extra as false.
        assertFalse(viewer.getBooleanExtra("backpressed", true));
        File video = new File(viewer.getStringExtra("filepath"));
        assertEquals(new File(VideoUtils.getExternalDirectoryPathLast(null), "Video"), video.getParentFile());
        // 3 photos × 1.5 s = 4.5 s, within ±0.15 s.
        assertEquals(3 * 1.5, Double.parseDouble(ffprobe("format=duration", video.getPath()).trim()), 0.15);
        // An audio stream must be present, taken from the music the preview loaded.
        assertTrue(ffprobe("stream=codec_type", video.getPath()).contains("audio"));
        // Opening the viewer with the service's intent must not throw.
        Robolectric.buildActivity(VideoViewActivity.class, viewer).setup();
        // at one second: the white square of d1 in the top left, and the amber band of frame 1
        assertPixel(0xffffff, video, 84, 84);
        assertPixel(0xffc107, video, 5, 240);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aCommaLocaleStillRendersAFractionalFrameRate() throws Exception {
        MyApplication app = PreviewTest.pickPhotos(2);
        app.setSecond(1.5f);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        PreviewTest.renderFrames();
        PreviewTest.waitFor(() -> app.getMusicData() != null && app.getMusicData().track_duration > 0);
        preview.findViewById(R.id.iv_next_done).performClick();
        Robolectric.buildActivity(ProgressActivity.class, shadowOf(preview).getNextStartedActivity()).setup();
        Robolectric.buildService(CreateVideoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        PreviewTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        File video = new File(shadowOf(app).getNextStartedActivity().getStringExtra("filepath"));
        assertEquals(2 * 1.5, Double.parseDouble(ffprobe("format=duration", video.getPath()).trim()), 0.15);
    }

    @Test
    public void withoutAnOverlayBitmapTheProgressScreenStillStartsTheRender() {
        // With no overlay bitmap, the progress screen must still start the service and must not
        // write bitmap_temp.png.
        PreviewActivity.final_last_bitmapoverlay = null;
        Robolectric.buildActivity(ProgressActivity.class).setup();
        Intent render = shadowOf(MyApplication.getInstance()).getNextStartedService();
        assertEquals(CreateVideoService.class.getName(), render.getComponent().getClassName());
        assertFalse(new File(FileUtils.APP_DIRECTORY, "bitmap_temp.png").exists());
    }

    @Test
    public void aFailedWatermarkPassClosesTheProgressScreenWithAMessage() throws Exception {
        // A blank 480x480 overlay, so this run takes the path that has an overlay bitmap.
        PreviewActivity.final_last_bitmapoverlay = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        CreateVideoService service = Robolectric.buildService(CreateVideoService.class).create().get();
        // the first pass left no intermediate video
        File missing = new File(FileUtils.APP_DIRECTORY, ".lastvideos/missing.mp4");
        // The input path does not exist, so the ffmpeg pass fails; the progress screen must finish
        // and show the save-failure toast.
        service.execFFmpegBinary_overlay(new String[]{"-i", missing.getPath(), new File(FileUtils.APP_DIRECTORY, "out.mp4").getPath()},
                new File(FileUtils.APP_DIRECTORY, "bitmap_temp.png"));
        PreviewTest.waitFor(progress::isFinishing);
        assertEquals("Failed to save Video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPassThatFailsAfterTheUserCancelledShowsNoFailure() throws Exception {
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        CreateVideoService service = Robolectric.buildService(CreateVideoService.class).create().get();
        progress.finish(); // as the cancel button does, after the quit signal
        File missing = new File(FileUtils.APP_DIRECTORY, ".lastvideos/missing.mp4");
        service.execFFmpegBinary_overlay(new String[]{"-i", missing.getPath(), new File(FileUtils.APP_DIRECTORY, "out.mp4").getPath()},
                new File(FileUtils.APP_DIRECTORY, "bitmap_temp.png"));
        // Waits until the service has stopped itself after the failed pass, then flushes the main
        // looper so any toast it posted would be shown.
        PreviewTest.waitFor(() -> shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceWithoutFfmpegClosesTheProgressScreenWithAMessage() throws Exception {
        Field runner = FfmpegRunner.class.getDeclaredField("instance");
        runner.setAccessible(true);
        // Puts into the static instance field, by reflection, a runner whose isSupported is always
        // false.
        runner.set(null, new FfmpegRunner() {
            @Override
            public boolean isSupported() {
                return false;
            }
        });
        try {
            ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
            CreateVideoService service = Robolectric.buildService(CreateVideoService.class).create().get();
            service.execFFmpegBinary_overlay(new String[]{"-version"}, new File(FileUtils.APP_DIRECTORY, "bitmap_temp.png"));
            PreviewTest.waitFor(progress::isFinishing);
            assertEquals("Your Device is not Supported", ShadowToast.getTextOfLatestToast());
        } finally {
            // Clears the static field so the stub runner does not carry into later tests in the
            // same process.
            runner.set(null, null);
        }
    }
}
