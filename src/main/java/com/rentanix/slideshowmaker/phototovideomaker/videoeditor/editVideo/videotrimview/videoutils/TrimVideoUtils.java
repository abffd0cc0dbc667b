package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videoutils;

import java.util.Locale;

/** Time labels of the trim editors. */
public class TrimVideoUtils {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on; "00:00" for none or a day and more. */
    public static String stringForTime(float timeMs) {
        if (timeMs <= 0 || timeMs >= 86400000) {
            return "00:00";
        }
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
