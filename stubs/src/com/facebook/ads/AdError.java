// Stand-in for the Audience Network SDK's AdError: why an ad did not load. This build loads no ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    static final AdError NO_FILL = new AdError("No fill: this build has no ad service");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // Listener calls arrive later on the main thread, as from the real service.
    static void deliver(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }
}
