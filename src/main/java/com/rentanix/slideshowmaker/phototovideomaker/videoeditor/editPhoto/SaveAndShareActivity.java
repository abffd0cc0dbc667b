/*
 * Shows a finished image chosen by the launching intent and offers actions on it: set it as
 * wallpaper, open it in a viewer, share it, go home, or open a more-apps screen. All wiring
 * happens in onCreate, which reads the intent's "path" and "type" extras once; each click handler
 * captures them as filePath and finalFile. Sharing takes two routes. The share, and the three
 * app-specific buttons, run the media scanner on the path and build the send intent inside the
 * scan callback, using the URI it reports. The more button and the open-with action build a
 * FileProvider content URI directly instead.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MainActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MoreAppAtivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class SaveAndShareActivity extends AppCompatActivity {

    public ImageView exitEditMode;
    public LinearLayout card_fb, card_insta, card_more, card_whatsapp, llShare;
    public ImageView img_home;
    /**
     * Two preview views for one image; onCreate shows exactly one of them, chosen by the "type"
     * extra.
     */
    public ImageView preview, preview_sew;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_and_share_layout);

        FacebookAds.loadFacebookBanner(SaveAndShareActivity.this);


        // Precondition: the launching intent must carry extras holding "path" and "type". The path
        // is kept both as a string for the media scanner and as a File for Glide, the wallpaper
        // and FileProvider.
        String filePath = getIntent().getExtras().getString("path");
        String type = getIntent().getExtras().getString("type");
        File finalFile = new File(filePath);

        preview_sew = findViewById(R.id.preview_sew);
        preview = findViewById(R.id.preview);




        // A type of "sew", in any letter case, shows preview_sew and hides preview; any other
        // value does the reverse. Both branches load the same file as a center-cropped bitmap.
        if (type.equalsIgnoreCase("sew")) {
            preview.setVisibility(View.GONE);
            preview_sew.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(finalFile)
                    .apply(new RequestOptions().centerCrop())
                    .into(preview_sew);
        } else {
            preview_sew.setVisibility(View.GONE);
            preview.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(finalFile)
                    .apply(new RequestOptions().centerCrop())
                    .into(preview);
        }


        exitEditMode = findViewById(R.id.exitEditMode);




        // Closes only this screen, returning to whatever activity launched it.
        exitEditMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveAndShareActivity.this.finish();
            }
        });


        llShare = findViewById(R.id.llShare);
        card_more = findViewById(R.id.card_more);
        card_insta = findViewById(R.id.card_insta);
        card_whatsapp = findViewById(R.id.card_whatsapp);
        card_fb = findViewById(R.id.card_fb);

        img_home = findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity. MainActivity is then started fresh, so going back from home does not
                // return to the editing screens.
                finishAffinity();
                Intent intent = new Intent(SaveAndShareActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
        // Decodes the saved file into a bitmap and installs it as the device wallpaper. The
        // try-with-resources closes the stream even when decoding or setBitmap fails. An
        // IOException is only printed, so no success toast appears in that case.
        findViewById(R.id.llSetas).setOnClickListener(view -> {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try (FileInputStream input = new FileInputStream(finalFile)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 keeps four bytes per pixel, so colour and alpha are decoded at full
                // precision rather than in a smaller format.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                wallpaperManager.setBitmap(BitmapFactory.decodeStream(input, null, options));
                Toast.makeText(getApplicationContext(), "Set as Wallpaper", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        findViewById(R.id.llOpenwith).setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.provider", finalFile), "image/*");
            // Both grants let the viewer app open the content URI from the provider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        });
        // showFacebookFullScreenAd(..., true) reports whether an interstitial was shown. If it
        // was, the more-apps screen opens only after the ad is dismissed, through the listener.
        // Otherwise it opens immediately.
        findViewById(R.id.llGift).setOnClickListener(view -> {
            if (FacebookAds.showFacebookFullScreenAd(SaveAndShareActivity.this, true)) {

                FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        startActivity(new Intent(SaveAndShareActivity.this, MoreAppAtivity.class));
                        FacebookAds.showFacebookFullScreenAd(SaveAndShareActivity.this, false);
                    }

                });
            } else {
                startActivity(new Intent(SaveAndShareActivity.this, MoreAppAtivity.class));
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.animationPopUp(v);


                try {
                    // Scan the file first so the share intent gets a media store URI
                    MediaScannerConnection.scanFile(SaveAndShareActivity.this.getApplicationContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            SaveAndShareActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Image"));

                        }
                    });
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        // This button starts the package-targeted intent directly, not through a chooser. So it
        // first asks isIntentAvailable whether any activity in that package resolves the intent;
        // when none does, it shows a toast instead of starting it.
        card_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.animationPopUp(v);


                try {
                    MediaScannerConnection.scanFile(SaveAndShareActivity.this.getApplicationContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setPackage("com.instagram.android");
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            boolean isInstalled = isIntentAvailable(SaveAndShareActivity.this, shareIntent);
                            if (isInstalled) {
                                SaveAndShareActivity.this.startActivity(shareIntent);
                            } else {
                                Toast.makeText(getApplicationContext(), "Instagram is not installed", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        // Targets a fixed package like the previous button, but starts it through a chooser and
        // does not check whether the package resolves first.
        card_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.animationPopUp(v);


                try {
                    MediaScannerConnection.scanFile(SaveAndShareActivity.this.getApplicationContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setPackage("com.facebook.katana");
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            SaveAndShareActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Image"));

                        }
                    });
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        // Same scan-then-send flow as the previous button, with a different target package set on
        // the intent.
        card_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.animationPopUp(v);

                try {
                    MediaScannerConnection.scanFile(SaveAndShareActivity.this.getApplicationContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            shareIntent.setPackage("com.whatsapp");
                            SaveAndShareActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        }
                    });
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        // Shares through shareImage, which uses a FileProvider content URI. It does not run the
        // media scanner first like the other share buttons do.
        card_more.setOnClickListener(v -> shareImage(SaveAndShareActivity.this, finalFile, v));
        ((TextView) findViewById(R.id.path)).setText(filePath);

        // loadAd runs only when SharePreferenceUtil reports that no purchase has been recorded.
        if (!SharePreferenceUtil.isPurchased(getApplicationContext())) {

            loadAd();
        }
    }

    /**
     * Returns true when the package manager finds at least one activity for the intent among those
     * matching the default category. For example, an intent pinned by setPackage to an app that is
     * not installed resolves to an empty list, so the result is false.
     */
    private boolean isIntentAvailable(Activity activity, Intent intent) {
        final PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void loadAd() {


    }


    /**
     * Wraps the file in a content URI from the app's FileProvider and adds read and write grants.
     * The app the user picks in the chooser can then open that URI without storage permission. The
     * view argument is not used in the body.
     */
    public static void shareImage(SaveAndShareActivity context,File file, View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        Uri photoURI = FileProvider.getUriForFile(context.getApplicationContext(),
                "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.provider", file);
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * Only the toolbar home/up item is handled here: it finishes this screen and returns true to
     * mark the event consumed. Every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
