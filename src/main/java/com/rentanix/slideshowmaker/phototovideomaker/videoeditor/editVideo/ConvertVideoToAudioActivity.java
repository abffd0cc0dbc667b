/*
 * Full-screen host that passes the "path" extra to a ConvertVideoToAudio view and registers itself
 * as that view's trim listener, whose callbacks are all empty here. onCreate stores the
 * "isFromTrim" extra and this activity in static fields before building the view.
 * ConvertedAudioPreview's home button reads that static context to finish this screen.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces.OnK4LTrimVideoListener;

public class ConvertVideoToAudioActivity extends AppCompatActivity implements OnK4LTrimVideoListener {

    /**
     * ConvertedAudioPreview reads this field to finish this screen; nothing here clears it, so it
     * points at the last created instance.
     */
    public static Context context;
    /**
     * Read from the "isFromTrim" extra with false as the default.
     */
    public static boolean isFromTrim = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isFromTrim = getIntent().getBooleanExtra("isFromTrim", false);
        setContentView(R.layout.activity_convert_video_to_audio);
        context = this;
        setview();
    }

    private void setview() {
        ConvertVideoToAudio convertVideoToAudio = findViewById(R.id.convertVideoToAudio);
        // When the layout lacks the view, setup is skipped and the screen shows without a video.
        if (convertVideoToAudio != null) {
            convertVideoToAudio.setVisibility(View.VISIBLE);
            convertVideoToAudio.setMaxDuration(10000000);
            convertVideoToAudio.setOnTrimVideoListener(this);
            // The path is read straight from the intent rather than kept in a field.
            convertVideoToAudio.setVideoURI(getIntent().getStringExtra("path"), this);
        }

    }

    /**
     * The trim listener callbacks do nothing in this screen.
     */
    @Override
    public void onTrimStarted() {
    }

    @Override
    public void getResult(final Uri uri) {
    }

    @Override
    public void cancelAction() {
    }

    @Override
    public void onError(final String message) {
    }

    @Override
    public void skipAction() {
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    public void getPosition(float startMs, float endMs, boolean twoTracks) {
    }


}
