/*
 * Static helpers around the Facebook Audience Network SDK: a connectivity check, banner loading
 * into an activity's layout, native ad loading and rendering, and interstitial loading and
 * showing. The helpers share state through static fields: adView, isBannerLoaded and parentView
 * for the banner, mNativeBannerAd and is_show for the native ad, fbinterstitialAd for the
 * interstitial, and manager for the batch of native ads. Calling showFacebookFullScreenAd with
 * false creates an interstitial and starts loading it. A later call with true shows it once it has
 * loaded. loadNativeFB and showNativeFB call each other: a finished load renders through
 * showNativeFB, and a render starts the preload of the next ad. Each banner call places the banner
 * loaded by the previous call, then starts loading the next one.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FacebookAds {
    public static String TAG = "FacebookAds";
    /**
     * The most recently created banner. It may still be loading.
     */
    public static AdView adView = null;
    public static NativeAd mNativeBannerAd = null;
    public static NativeAdsManager manager = null;
    /**
     * True only from the moment a banner finishes loading until the next loadFacebookBanner call
     * resets it.
     */
    public static boolean isBannerLoaded = false;
    /**
     * Null until showFacebookFullScreenAd is called with false. Calls with true reuse this
     * instance.
     */
    public static InterstitialAd fbinterstitialAd = null;
    /**
     * The container the banner was last added to. The banner is detached from it before being
     * added elsewhere, because a View can have only one parent.
     */
    public static ViewGroup parentView = null;
    /**
     * Set to true when showNativeFB has started a reload and is waiting for it. Set back to false
     * when it renders or preloads.
     */
    public static boolean is_show = false;

    /**
     * Shows a loading dialog that the user cannot cancel, then after 800 ms dismisses it and shows
     * the interstitial. The caller must already have a loaded fbinterstitialAd, which
     * showFacebookFullScreenAd checks before calling here.
     */
    public static void getLoadingAdDialog(final Activity activity) {
        try {
            final LoadingDialog lodingAdsDialog = new LoadingDialog();
            lodingAdsDialog.setCancelable(false);
            lodingAdsDialog.show(activity.getFragmentManager(), "");
            // Handler() takes the calling thread's looper. runOnUiThread then makes sure the
            // dismiss and the show run on the activity's UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The user may have left the activity meanwhile, after its state was saved.
                            if (lodingAdsDialog != null) {
                                lodingAdsDialog.dismissAllowingStateLoss();
                            }
                            Log.e(TAG, "getLoadingAdDialog 11111--- ");
                            fbinterstitialAd.show();
                        }
                    });
                }
            }, 800);

        } catch (Exception e) {
            // If the dialog could not be shown, the ad is shown at once without it.
            e.printStackTrace();
            Log.e(TAG, "getLoadingAdDialog 2222--- ");
            fbinterstitialAd.show();
        }
    }

    /**
     * Returns true at once when the active network is connected or connecting. For example, a
     * connected Wi-Fi network fails the first clause, so the method goes straight to the final
     * return true. With no active network, it scans every network for a Wi-Fi or mobile one that
     * is both connected and available.
     */
    public static Boolean isOnline(Context context) {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if ((activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) && (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !connectivityManager.getActiveNetworkInfo().isAvailable())) {
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                // No usable active network: look for any connected Wi-Fi or mobile network
                for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                    // Prints the type of each network it checks, until one matches.
                    System.out.println("get network type :::" + networkInfo.getTypeName());
                    if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) && networkInfo.isConnected() && networkInfo.isAvailable()) {
                        connected = true;
                        break;
                    }
                }
                return connected;
            }
            // Reached only when the active network reports connected but failed the first test. A
            // 200 response counts as online. Any other code returns false, and so does an IO
            // error, since connected is still false here. The connection attempt times out after 3
            // s.
            try {
                HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {
                    return true;
                }
                return false;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return connected;
            } catch (IOException e) {
                e.printStackTrace();
                return connected;
            }
        }
        return true;
    }

    /**
     * Each call first places the banner loaded by the previous call, if one loaded, and then
     * starts loading a fresh one. Both steps need spaceForAds and banner_container in the
     * activity's layout. Without them nothing is placed, but the load still starts.
     */
    public static void loadFacebookBanner(Activity activity) {
        LinearLayout banner_container;
        TextView spaceForAds = (TextView) activity.findViewById(R.id.spaceForAds);
        banner_container = (LinearLayout) activity.findViewById(R.id.banner_container);
        Log.e(TAG, "loadFacebookBanner ---- " + isBannerLoaded);
        if (isBannerLoaded && spaceForAds != null && banner_container != null) {
            AdView loadedAdView = adView;
            if (parentView != null) {
                parentView.removeView(loadedAdView);
            }
            spaceForAds.setVisibility(View.GONE);
            banner_container.removeAllViews();
            banner_container.addView(loadedAdView);
            parentView = banner_container;
        }
        adView = new AdView(activity, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The listener places this banner, even if a later call has replaced adView meanwhile.
        final AdView loadingAdView = adView;
        // Reset so that a call made before this new banner loads does not place it while it is
        // still empty.
        isBannerLoaded = false;
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "loadFacebookBanner --- " + adError.getErrorMessage());
                isBannerLoaded = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isBannerLoaded = true;
                Log.e("loadFacebookBanner", " ---banner loaded ");
                // Places the banner only while the placeholder is still visible, meaning no banner
                // has been placed in this activity yet. If the earlier banner was placed at the
                // top, the placeholder is already GONE, so this one waits for the next call.
                if (spaceForAds != null && banner_container != null && spaceForAds.getVisibility() == View.VISIBLE) {
                    if (parentView != null) {
                        parentView.removeView(loadingAdView);
                    }
                    spaceForAds.setVisibility(View.GONE);
                    banner_container.removeAllViews();
                    banner_container.addView(loadingAdView);
                    parentView = banner_container;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    /**
     * Requests a batch of 5 native ads. When they load, 5 are taken from the manager and appended
     * to MyApplication.nativeads. Nothing here clears the list, so each successful load adds 5
     * more entries.
     */
    public static void loadNativeAd(Context context) {
        manager = new NativeAdsManager(context, "YOUR_FB_NATIVE_PLACEMENT_ID", 5);
        manager.loadAds();
        manager.setListener(new NativeAdsManager.Listener() {

            @Override
            public void onAdsLoaded() {
                for (int i = 0; i < 5; i++) {
                    MyApplication.nativeads.add(manager.nextNativeAd());
                }
            }

            @Override
            public void onAdError(AdError adError) {
                Log.e("TAG-----------", "" + adError.getErrorMessage());
            }
        });
    }

    /**
     * Does nothing when offline. Each call replaces mNativeBannerAd, so showNativeFB always sees
     * the newest request. A null layout makes this a preload only.
     */
    public static void loadNativeFB(final Context ctx, final LinearLayout linearLayout) {
        if (isOnline(ctx)) {
            mNativeBannerAd = new NativeAd(ctx, "YOUR_FB_NATIVE_PLACEMENT_ID");
            mNativeBannerAd.setAdListener(new NativeAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("facebookNative", "Error : " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // For a preload, the ad stays in mNativeBannerAd until the next showNativeFB
                    // call renders it.
                    if (linearLayout != null) {
                        showNativeFB(ctx, linearLayout);
                    }
                    Log.e("facebookNative", "loaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e("facebookNative", "ErrorM");
                }
            });
            mNativeBannerAd.loadAd();
        }
    }

    /**
     * Returns true only when it has started showing the ad. With false it always creates a new
     * interstitial, loads it and returns false. With true it reuses the existing one, which must
     * exist: it shows the ad if loaded, otherwise it starts loading again and returns false.
     */
    public static boolean showFacebookFullScreenAd(Context mContext, boolean isShowWithoutAdsDialog) {
        if (!isShowWithoutAdsDialog) {
            fbinterstitialAd = new InterstitialAd(mContext, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        }
        // The listener is replaced on every call. It only logs loads and errors.
        fbinterstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                Log.e(TAG, "showFacebookFullScreenAd --- > ad is loadedd ");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                Log.e(TAG, "showFacebookFullScreenAd ---  > " + adError.getErrorMessage());
            }
        });
        if (isShowWithoutAdsDialog) {
            if (fbinterstitialAd.isAdLoaded()) {
                // An Activity gets the 800 ms loading dialog first. Any other Context shows the ad
                // directly.
                if (mContext instanceof Activity) {
                    getLoadingAdDialog((Activity) mContext);
                } else {
                    fbinterstitialAd.show();
                }
                return true;
            }
        } else if (fbinterstitialAd.isAdLoaded()) {
            return false;
        }

        // Example: calling (ctx, false) creates and loads an ad and returns false. A later call
        // (activity, true) after the load finished opens the dialog and returns true. If the load
        // had not finished, that call loads again and returns false.
        fbinterstitialAd.loadAd();
        return false;
    }

    /**
     * Unregisters the ad first so that it can be bound to the newly inflated view. Each call adds
     * another inflated view to nativeAdLayout without clearing the old ones. It fills in the text
     * fields and makes the title, call-to-action and media clickable.
     */
    public static void showFacebookNativeAds(final NativeAd nativeAd, Activity activity, NativeAdLayout nativeAdLayout) {
        Log.e("adhsakjdhsakjdas", " ---- claeedd");
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdMedia);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Same as showFacebookNativeAds, except the media view is hidden. It is still passed to
     * registerViewForInteraction and kept in the clickable list.
     */
    public static void showFacebookNativeBannerAds(final NativeAd nativeAd, Activity activity, NativeAdLayout nativeAdLayout) {
        Log.e("adhsakjdhsakjdas", " ---- claeedd");
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        nativeAdMedia.setVisibility(View.GONE);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdMedia);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Renders the current native ad at HEIGHT_300 if it has loaded, or otherwise reloads it into
     * this layout. Unless it reloaded, it then starts another load with no layout, to preload the
     * next ad.
     */
    public static void showNativeFB(Context context, LinearLayout linearLayout) {
        // When no native ad has been requested yet, nothing is rendered and the method goes
        // straight to the preload at the end.
        if (mNativeBannerAd != null) {
            if (mNativeBannerAd.isAdLoaded()) {
                is_show = false;
                linearLayout.removeAllViews();
                linearLayout.addView(NativeAdView.render(context, mNativeBannerAd, NativeAdView.Type.HEIGHT_300));
            } else {
                is_show = true;
                // Its listener calls back here once it has loaded, and the next ad is preloaded then.
                loadNativeFB(context, linearLayout);
                return;
            }
        }
        is_show = false;
        // The null layout makes this load a preload. Its callback will not render it, and
        // mNativeBannerAd now points to the new ad.
        loadNativeFB(context, null);
    }
}
