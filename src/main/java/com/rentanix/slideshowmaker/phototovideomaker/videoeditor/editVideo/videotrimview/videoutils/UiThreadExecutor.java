package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videoutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Runs work on the main thread under an id, so all of an id's pending work can be cancelled. */
public class UiThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Object> TOKENS = new HashMap<>();

    public static synchronized void runTask(String id, Runnable task, long delayMs) {
        Object token = TOKENS.get(id);
        if (token == null) {
            token = new Object();
            TOKENS.put(id, token);
        }
        HANDLER.postAtTime(task, token, SystemClock.uptimeMillis() + delayMs);
    }

    public static synchronized void cancelAll(String id) {
        Object token = TOKENS.remove(id);
        if (token != null) {
            HANDLER.removeCallbacksAndMessages(token);
        }
    }
}
