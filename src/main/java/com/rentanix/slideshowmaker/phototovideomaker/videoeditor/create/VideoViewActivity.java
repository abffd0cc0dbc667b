/*
 * Reads both extras once, starts playback at once and keeps the play button's icon in step with
 * the player. The icon shows pause while playing, and play when paused, finished or after the
 * activity leaves the foreground. One click handler toggles by asking the VideoView whether it is
 * playing.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MainActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

/**
 * Plays the video at the "filepath" extra. Back finishes when "backpressed" is true (opened from a
 * list) and goes to the home screen when it is false (opened right after a render).
 */
public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {
    public VideoView videoView;
    public ImageView imgPlay;
    public boolean backpressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        videoView = findViewById(R.id.videoView);
        imgPlay = findViewById(R.id.img_play);
        // A missing extra counts as false, so back then goes to MainActivity.
        backpressed = getIntent().getBooleanExtra("backpressed", false);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("filepath")));
        videoView.setOnCompletionListener(mp -> imgPlay.setImageResource(R.drawable.exo_icon_play));
        imgPlay.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());
        videoView.start();
        imgPlay.setImageResource(R.drawable.exo_icon_pause);
    }

    @Override
    public void onClick(View view) {
        if (videoView.isPlaying()) {
            videoView.pause();
            imgPlay.setImageResource(R.drawable.exo_icon_play);
        } else {
            videoView.start();
            imgPlay.setImageResource(R.drawable.exo_icon_pause);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here means a video left in the background stays paused on return until the
        // button is tapped.
        if (videoView.isPlaying()) {
            videoView.pause();
            imgPlay.setImageResource(R.drawable.exo_icon_play);
        }
    }

    @Override
    public void onBackPressed() {
        if (!backpressed) {
            // CLEAR_TOP brings an existing MainActivity forward and closes the activities above it
            // instead of adding a second copy. This activity finishes in both cases.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
