/*
 * Shows the waiting screen while a video is rendered. On create it takes the overlay bitmap left
 * in PreviewActivity.final_last_bitmapoverlay and writes it as bitmap_temp.png in
 * FileUtils.APP_DIRECTORY, or just deletes the old file when there is no overlay. Only then does
 * it start CreateVideoService. The progress bar, status text and back icon sit in static fields,
 * and the static activity field holds the latest instance so closeActivity can finish it from
 * other code. The system back key is ignored; leaving early goes through the back icon, which
 * stops the running FfmpegTask and the service.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.service.CreateVideoService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ffmpeg.exec.core.FfmpegTask;

public class ProgressActivity extends AppCompatActivity {
    public boolean b_loadvideoo = false;
    public boolean b_show_click = false;
    public Bitmap overlayBitmap;
    public Dialog progressDialog = null;
    /**
     * Set in every onCreate, so it refers to the most recently created instance; closeActivity
     * finishes that one.
     */
    public static Activity activity;
    public LinearLayout nativeAdll;

    /**
     * These static views are null until the first onCreate assigns them, and each later onCreate
     * overwrites them.
     */
    public static ProgressBar progress_bar;
    public static TextView iv_textprocess;
    public static ImageView ivBack;
    public LottieAnimationView iv_Loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        activity = this;
        FacebookAds.showNativeFB(this, (LinearLayout) findViewById(R.id.lnr_native));
        // overlayBitmap stays null when PreviewActivity has no overlay, and method_save_bitmap then
        // writes no file.
        if (PreviewActivity.final_last_bitmapoverlay != null) {
            overlayBitmap = PreviewActivity.final_last_bitmapoverlay;
        }
        iv_textprocess = (TextView) findViewById(R.id.iv_textprocess);
        progress_bar = (ProgressBar) findViewById(R.id.progress);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        iv_Loading = (LottieAnimationView) findViewById(R.id.iv_Loading);
        // Runs before the click listener is set; the bitmap file step finishes synchronously
        // before startService is called.
        method_bitmap_save();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               cancelExeFfmpeg();
            }
        });
    }

    private void method_bitmap_save() {
        method_save_bitmap(this.overlayBitmap);
        startService(new Intent(this, CreateVideoService.class));
    }

    /**
     * Deleting first means a null bitmap leaves no bitmap_temp.png at all, not a file from an
     * earlier run. PNG is lossless, so the quality value 100 has no effect.
     */
    private void method_save_bitmap(Bitmap bitmap) {
        File file = new File(FileUtils.APP_DIRECTORY, "bitmap_temp.png");
        try {
            if (file.exists()) {
                file.delete();
            }
            if (bitmap == null) {
                return;
            }
            // Only the two checked exceptions are caught and logged; the stream is closed either
            // way.
            try (OutputStream fOut = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * While CreateVideoService.ffTask is still null the tap does nothing and the screen stays
     * open; otherwise the quit signal goes out before the service is stopped and the screen is
     * closed.
     */
    public void cancelExeFfmpeg() {
        FfmpegTask ffTask = CreateVideoService.ffTask;
        if (ffTask != null) {
            ffTask.sendQuitSignal();
            stopService(new Intent(getApplicationContext(), CreateVideoService.class));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Not calling super keeps the system back key from closing this screen.
     */
    @Override
    public void onBackPressed() {
    }

    public static void closeActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

}
