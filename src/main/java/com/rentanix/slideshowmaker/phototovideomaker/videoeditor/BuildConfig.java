package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String Fb_bannerID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String Fb_interstrialID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static final String Fb_nativeID = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.2";
}
