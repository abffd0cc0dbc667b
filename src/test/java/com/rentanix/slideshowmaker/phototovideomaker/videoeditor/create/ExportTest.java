package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.service.CreateVideoService;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {

    @Before
    public void freshStart() {
        new PreviewTest().freshStart();
    }

    private static String ffprobe(String entries, String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    @Test
    public void doneRendersAnMp4OfTheSlideshowWithMusicAndOpensIt() throws Exception {
        MyApplication app = PreviewTest.pickPhotos(3);
        app.setSecond(1.5f);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        PreviewTest.renderFrames();
        PreviewTest.waitFor(() -> app.getMusicData() != null && app.getMusicData().track_duration > 0);

        preview.findViewById(R.id.iv_next_done).performClick();
        Intent progress = shadowOf(preview).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        Robolectric.buildActivity(ProgressActivity.class, progress).setup();
        Intent render = shadowOf(app).getNextStartedService();
        assertEquals(CreateVideoService.class.getName(), render.getComponent().getClassName());
        Robolectric.buildService(CreateVideoService.class, render).create().startCommand(0, 1);

        PreviewTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertFalse(viewer.getBooleanExtra("backpressed", true));
        File video = new File(viewer.getStringExtra("filepath"));
        assertEquals(new File(VideoUtils.getExternalDirectoryPathLast(null), "Video"), video.getParentFile());
        assertEquals(3 * 1.5, Double.parseDouble(ffprobe("format=duration", video.getPath()).trim()), 0.15);
        assertTrue(ffprobe("stream=codec_type", video.getPath()).contains("audio"));
        Robolectric.buildActivity(VideoViewActivity.class, viewer).setup();
    }
}
