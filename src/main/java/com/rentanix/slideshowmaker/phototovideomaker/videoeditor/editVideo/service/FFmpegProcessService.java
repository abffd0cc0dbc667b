/*
 * Runs ffmpeg jobs for clients that call startEncode on the AIDL binder, passing the arguments,
 * the output path, its MIME type and the expected length in milliseconds. Each FfmpegRunner
 * listener event becomes one Message whose what is the MessageId ordinal. onStartCommand and
 * onBind both store the Messenger carried under MESSENGER_INTENT_KEY, and an intent without one
 * keeps the previous Messenger. While no Messenger is stored, events are dropped. Progress
 * percentages are worked out from ffmpeg's "time=" output.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ffmpeg.exec.core.FfmpegListener;
import ffmpeg.exec.core.FfmpegRunner;
import media.ffmpeg.IFFmpegProcessService;

/**
 * Runs the editors' ffmpeg jobs and reports start, progress (an Integer percent), success (output
 * file and mimetype) and failure to the Messenger of the latest start or bind intent.
 */
public class FFmpegProcessService extends Service {
    private static final String TAG = "FFmpegProcessService";
    private static final String PREFIX = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.";
    /** Extra and Bundle keys, the same strings the editors read. */
    public static final String MESSENGER_INTENT_KEY = PREFIX + "MESSENGER_INTENT_KEY";
    public static final String FFMPEG_OUTPUT_FILE = PREFIX + "FFMPEG_OUTPUT_FILE";
    public static final String OUTPUT_MIMETYPE = PREFIX + "OUTPUT_MIMETYPE";
    public static final String FFMPEG_FAILURE_MSG = PREFIX + "FFMPEG_FAILURE_MSG";
    /**
     * Matches a progress stamp such as time=00:01:30.50 as hours, minutes and seconds with their
     * fraction.
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");
    /**
     * One Messenger serves all jobs, so a later intent's Messenger also receives the reports of
     * jobs already running.
     */
    private Messenger messenger;

    private final IFFmpegProcessService.Stub binder = new IFFmpegProcessService.Stub() {
        @Override
        public void startEncode(List<String> ffmpegArgs, String outputFile, String mimetype, int durationMs) {
            FfmpegRunner runner = FfmpegRunner.getInstance(FFmpegProcessService.this);
            // An unsupported runner gets only FFMPEG_UNSUPPORTED_MSG: no job runs and no start
            // message follows.
            if (!runner.isSupported()) {
                send(MessageId.FFMPEG_UNSUPPORTED_MSG, null);
                return;
            }
            runner.execute(ffmpegArgs.toArray(new String[0]), new FfmpegListener() {
                @Override
                public void onStart() {
                    // The start message carries the output path as a plain String.
                    send(MessageId.JOB_START_MSG, outputFile);
                }

                @Override
                public void onProgress(String line) {
                    Matcher m = TIME.matcher(line);
                    // With durationMs 0 or less, no progress is sent, which also avoids dividing
                    // by zero. Example: time=00:01:30.50 gives 90500 ms, and 90500 * 100 / 180000
                    // is 50.27, sent as 50. The percent is not capped, so output running past
                    // durationMs reports more than 100.
                    if (m.find() && durationMs > 0) {
                        double ms = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                + Double.parseDouble(m.group(3))) * 1000;
                        send(MessageId.JOB_PROGRESS_MSG, (int) (ms * 100 / durationMs));
                    }
                }

                @Override
                public void onSuccess(String output) {
                    // The editor reads the output path and MIME type back from this Bundle under
                    // the public keys above.
                    Bundle extras = new Bundle();
                    extras.putString(FFMPEG_OUTPUT_FILE, outputFile);
                    extras.putString(OUTPUT_MIMETYPE, mimetype);
                    send(MessageId.JOB_SUCCEDED_MSG, extras);
                }

                @Override
                public void onFailure(String output) {
                    Bundle extras = new Bundle();
                    extras.putString(FFMPEG_FAILURE_MSG, output);
                    send(MessageId.JOB_FAILED_MSG, extras);
                }
            });
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        keepMessenger(intent);
        // START_NOT_STICKY means the system does not restart a killed service by itself, so no
        // null intent arrives from a restart.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        keepMessenger(intent);
        return binder;
    }

    private void keepMessenger(Intent intent) {
        // A null intent, or one without the extra, leaves the stored Messenger as it was.
        Messenger m = intent == null ? null : intent.getParcelableExtra(MESSENGER_INTENT_KEY);
        if (m != null) {
            messenger = m;
        }
    }

    private void send(MessageId id, Object payload) {
        if (messenger == null) {
            return;
        }
        try {
            messenger.send(Message.obtain(null, id.toInt(), payload));
        } catch (RemoteException e) {
            // A RemoteException means the receiving side is gone: it is logged, and the job keeps
            // running.
            Log.w(TAG, "Editor is gone", e);
        }
    }
}
