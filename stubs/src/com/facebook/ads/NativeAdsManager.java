// Stand-in for the Audience Network SDK's NativeAdsManager: it never loads; loadAds reports an error.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // The listener is read when the error is delivered, so one set just after this call hears it.
    public void loadAds() {
        AdError.deliver(() -> {
            if (listener != null) {
                listener.onAdError(AdError.NO_FILL);
            }
        });
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
