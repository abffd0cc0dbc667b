// Stand-in for the Audience Network SDK's NativeAdView: renders a native ad; with no ad content the view is empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new FrameLayout(context);
    }
}
