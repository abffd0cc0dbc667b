package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ffmpeg.exec.core.FfmpegListener;
import ffmpeg.exec.core.FfmpegRunner;

/** Reads a media file's details by probing it with ffmpeg. */
public class FFmpegUtil {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");
    private static Context context;

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    /** Calls back on the main thread with the file's details, or null when ffmpeg cannot read it. */
    public static void getMediaDetails(final File file, final ResultCallbackHandler<MediaInfo> handler) {
        final StringBuilder output = new StringBuilder();
        FfmpegRunner.getInstance(context).execute(new String[]{"-hide_banner", "-i", file.getAbsolutePath()}, new FfmpegListener() {
            @Override
            public void onFailure(String message) {
                // ffmpeg with an input and no output always ends here, its stream list printed
                output.append(message);
            }

            @Override
            public void onFinish() {
                Matcher m = DURATION.matcher(output);
                if (!m.find()) {
                    handler.onResult(null);
                    return;
                }
                long ms = (long) ((Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                        + Double.parseDouble(m.group(3))) * 1000);
                handler.onResult(new MediaInfo(file, ms, output.indexOf("Audio:") >= 0));
            }
        });
    }
}
