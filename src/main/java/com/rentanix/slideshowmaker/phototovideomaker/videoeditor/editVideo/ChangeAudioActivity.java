/*
 * Opens full screen on the video whose path arrives in the "path" extra, hands it to the
 * ChangeAudio view from the layout and registers this activity as that view's trim listener, whose
 * callbacks all do nothing here. Tapping the view's music label calls PlayPause and opens
 * audio_activity_tab2 with request code 101. When that screen returns OK with "result" true,
 * reinitMusic is called on the view. PlayPause is also called when the activity pauses and when it
 * is destroyed. context, application and isFromTrim are static, so each new instance overwrites
 * them for every reader.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces.OnK4LTrimVideoListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music.audio_activity_tab2;

/**
 * Hosts the change-audio editor view: the music chosen in audio_activity_tab2 replaces the video's
 * sound.
 */
public class ChangeAudioActivity extends AppCompatActivity implements OnK4LTrimVideoListener {
    public static Context context;
    public static MyApplication application;
    public static boolean isFromTrim = false;
    public ChangeAudio changeAudio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without the extra, isFromTrim falls back to false and so replaces any value an earlier
        // instance left in the static field.
        isFromTrim = getIntent().getBooleanExtra("isFromTrim", false);
        setContentView(R.layout.activity_change_audio);
        context = this;
        application = MyApplication.getInstance();
        String path = getIntent().getStringExtra("path");
        changeAudio = findViewById(R.id.convertVideoToAudio);
        changeAudio.setVisibility(View.VISIBLE);
        changeAudio.setMaxDuration(10000000);
        changeAudio.setOnTrimVideoListener(this);
        changeAudio.setVideoURI(path, path, this);
        changeAudio.txt_music_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAudio.PlayPause();
                // Request code 101 must match the check in onActivityResult, or the chosen music
                // is never loaded into the view.
                startActivityForResult(new Intent(ChangeAudioActivity.this, audio_activity_tab2.class), 101);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // as for the reverse screen: the music screen answers "result" true once a track is chosen
        if (resultCode == RESULT_OK && requestCode == 101 && intent.getBooleanExtra("result", false)) {
            changeAudio.reinitMusic();
        }
    }

    @Override
    public void onPause() {
        changeAudio.PlayPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        changeAudio.PlayPause();
        super.onDestroy();
    }

    /**
     * These listener methods are empty, so every trim event the view reports stops at this
     * activity.
     */
    @Override
    public void onTrimStarted() {
    }

    @Override
    public void getResult(Uri uri) {
    }

    @Override
    public void cancelAction() {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void skipAction() {
    }

    @Override
    public void getPosition(float startMs, float endMs, boolean twoTracks) {
    }
}
