/*
 * Shows the home screen and sends each of its six buttons to the next screen. ButterKnife binds
 * all six buttons to one click handler, which plays a pop-up animation and then branches on the
 * view id. The two photo flows record their kind in a static field of MyApplication, then ask for
 * storage read and write access before they open the photo picker. Five of the six routes first
 * call FacebookAds.showFacebookFullScreenAd with true. When that call returns true, the next
 * screen opens only after the interstitial is dismissed; otherwise it opens at once. Settings
 * opens with no ad step.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Creation.CreationActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.SelectOptionActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.dialog.SettingDialog;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model.PhotoPicker;

import java.util.List;

/**
 * Has no fields of its own; the flow kind and the interstitial it listens to are static members of
 * MyApplication and FacebookAds.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because the binding looks up the six button ids in the
        // inflated layout and fails if any of them is missing.
        ButterKnife.bind(this);
    }

    /**
     * One handler serves all six ids; it tells the buttons apart only by view id, and an id not in
     * the switch does nothing.
     */
    @OnClick({R.id.img_gift, R.id.img_setting, R.id.rel_create, R.id.rel_creation, R.id.rel_editphoto, R.id.rel_editvideo})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.rel_create:

                MyApplication.animationPopUp(view);
                // Set before the permission check, so the value changes even when access is
                // refused and the picker never opens; this class never reads it back.
                MyApplication.typeClcik="create";
                // Dexter asks for both storage permissions in one request and reports through one
                // listener; onSameThread delivers the callbacks on the calling thread, here the UI
                // thread.
                Dexter.withActivity(MainActivity.this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {

                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // With both permissions granted, the picker opens for up to 50
                                // photos, with no preview and no camera tile, and is tagged
                                // "create".
                                if (report.areAllPermissionsGranted()) {

                                    // On true, the picker waits for the interstitial's dismiss
                                    // callback; on false, the else branch opens it straight away.
                                    if (FacebookAds.showFacebookFullScreenAd(MainActivity.this, true)) {


                                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                super.onInterstitialDismissed(ad);

                                                PhotoPicker.builder().setPhotoCount(50).setPreviewEnabled(false).setShowCamera(false).start(MainActivity.this,"create");
                                                FacebookAds.showFacebookFullScreenAd(MainActivity.this, false);


                                            }
                                        });


                                    } else {
                                        PhotoPicker.builder().setPhotoCount(50).setPreviewEnabled(false).setShowCamera(false).start(MainActivity.this,"create");
                                    }

                                }
                                // This is checked apart from the grant case, but the two cannot
                                // both hold, so at most one branch runs. A plain denial without
                                // the permanent flag does nothing, and the user can tap again.
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    SettingDialog.showSettingDialog(MainActivity.this);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Goes straight on to the system prompt without showing a
                                // rationale; Dexter keeps the request open until the token is
                                // continued or cancelled.
                                token.continuePermissionRequest();
                            }
                        }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Any Dexter error only shows a short toast; nothing is retried.
                        Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                        .onSameThread().check();
                break;
            case R.id.rel_editvideo:

                MyApplication.animationPopUp(view);
                // Editing video asks for no permission here; it goes through the ad step only,
                // then opens SelectOptionActivity.
                if (FacebookAds.showFacebookFullScreenAd(MainActivity.this, true)) {
                    FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            startActivity(new Intent(MainActivity.this, SelectOptionActivity.class));
                            FacebookAds.showFacebookFullScreenAd(MainActivity.this, false);


                        }
                    });
                }else {
                    startActivity(new Intent(MainActivity.this, SelectOptionActivity.class));
                }
                break;
            case R.id.rel_editphoto:

                MyApplication.animationPopUp(view);
                // Marks the flow as "edit". The permission and ad steps match the create flow, but
                // the picker allows a single photo and passes no tag.
                MyApplication.typeClcik="edit";
                Dexter.withActivity(MainActivity.this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {

                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {
                                    if (FacebookAds.showFacebookFullScreenAd(MainActivity.this, true)) {


                                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                super.onInterstitialDismissed(ad);

                                                PhotoPicker.builder().setPhotoCount(1).setPreviewEnabled(false).setShowCamera(false).start(MainActivity.this);
                                                FacebookAds.showFacebookFullScreenAd(MainActivity.this, false);


                                            }
                                        });


                                    } else {
                                        PhotoPicker.builder().setPhotoCount(1).setPreviewEnabled(false).setShowCamera(false).start(MainActivity.this);
                                    }

                                }
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    SettingDialog.showSettingDialog(MainActivity.this);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                        .onSameThread().check();

              break;

            case R.id.rel_creation:
                MyApplication.animationPopUp(view);
                // Opens CreationActivity, after the interstitial's dismissal when the ad call
                // returns true.
                if (FacebookAds.showFacebookFullScreenAd(MainActivity.this, true)) {
                    FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            startActivity(new Intent(MainActivity.this, CreationActivity.class));
                            FacebookAds.showFacebookFullScreenAd(MainActivity.this, false);


                        }
                    });
                }else {
                    startActivity(new Intent(MainActivity.this, CreationActivity.class));
                }
                break;
            // Opens MoreAppAtivity through the same ad step as the other routes.
            case R.id.img_gift:
                MyApplication.animationPopUp(view);
                if (FacebookAds.showFacebookFullScreenAd(MainActivity.this, true)) {
                    FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            startActivity(new Intent(MainActivity.this, MoreAppAtivity.class));
                            FacebookAds.showFacebookFullScreenAd(MainActivity.this, false);


                        }
                    });
                }else {
                    startActivity(new Intent(MainActivity.this, MoreAppAtivity.class));
                }
                break;
            case R.id.img_setting:
                MyApplication.animationPopUp(view);
                // Settings skips the ad step and opens at once.
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;
        }
    }
}
