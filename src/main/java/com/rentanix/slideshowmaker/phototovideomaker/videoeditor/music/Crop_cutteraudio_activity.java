/*
 * Reads the track path and name from the intent, prepares a MediaPlayer on that path, and sets
 * both seek bars' max to its duration, so every bar progress is a position in milliseconds. One
 * listener serves both bars: it keeps the start at or before the end and refreshes both labels.
 * Play seeks to the start and begins polling stopAtEnd. Done passes both progress values to
 * cutAudio, which runs ffmpeg asynchronously and, only on success, stores the MusicData and
 * finishes. onDestroy stops the polling before releasing the player.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.MusicData;

import java.io.File;
import java.util.Locale;

import ffmpeg.exec.core.FfmpegListener;
import ffmpeg.exec.core.FfmpegRunner;

/**
 * Cuts the track given as "pos" (its path) and "name": two seek bars set the start and the end,
 * the play button plays the choice, and done writes it with ffmpeg into the temp audio folder,
 * makes it the app's music and answers RESULT_OK with "result" true; a choice under one second is
 * not cut. Back answers "result" false.
 */
public class Crop_cutteraudio_activity extends AppCompatActivity {
    /**
     * File path from the "pos" extra, given both to the MediaPlayer and to ffmpeg as its input.
     */
    public String path;
    /**
     * Track name without its extension; it names the output file and the MusicData title.
     */
    public String title;
    public MediaPlayer mediaPlayer;
    public SeekBar sb_start, sb_end;
    public TextView tv_start, tv_end;
    public ImageView iv_play;
    /**
     * Created on the main thread, so stopAtEnd runs there too.
     */
    public Handler mHandler = new Handler();

    // Stops the preview once it reaches the chosen end.
    private Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            // Polls every 100 ms, so playback can run up to about 100 ms past the end. For
            // example, with the end at 5000, a position of 4950 reposts, and 5030 pauses.
            if (mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() < sb_end.getProgress()) {
                mHandler.postDelayed(this, 100);
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_cutteraudio);
        path = getIntent().getStringExtra("pos");
        String name = getIntent().getStringExtra("name");
        // Only a dot after the first character counts: "song.mp3" gives "song", "a.b.mp3" gives
        // "a.b", and ".mp3" stays as it is. The "name" extra must be present.
        title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        sb_start = findViewById(R.id.sb_start);
        sb_end = findViewById(R.id.sb_end);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        iv_play = findViewById(R.id.iv_play);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Duration in ms, which becomes the max of both bars.
        int duration = mediaPlayer.getDuration();
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // the start stays before the end
                if (seekBar == sb_start && progress > sb_end.getProgress()) {
                    // setProgress calls this listener again with the clamped value, which passes
                    // the check and updates the labels. For example, dragging the start to 7000
                    // while the end is at 5000 sets it to 5000.
                    seekBar.setProgress(sb_end.getProgress());
                } else if (seekBar == sb_end && progress < sb_start.getProgress()) {
                    seekBar.setProgress(sb_start.getProgress());
                }
                tv_start.setText("Start " + Fragment_selectAudio.stringForTime(sb_start.getProgress()));
                tv_end.setText("End " + Fragment_selectAudio.stringForTime(sb_end.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Listeners are attached before the bars are sized. Moving sb_end from 0 to the duration
        // then fires the listener, which fills both labels.
        sb_start.setOnSeekBarChangeListener(listener);
        sb_end.setOnSeekBarChangeListener(listener);
        sb_start.setMax(duration);
        sb_end.setMax(duration);
        sb_end.setProgress(duration);

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    // Every play after a pause starts again from the chosen start, not from where
                    // it stopped.
                    mediaPlayer.seekTo(sb_start.getProgress());
                    mediaPlayer.start();
                    // Starts the polling loop that pauses playback at the end bar's position.
                    mHandler.post(stopAtEnd);
                }
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutAudio(sb_start.getProgress(), sb_end.getProgress());
            }
        });
    }

    /**
     * Formats ms as seconds with three decimals; Locale.US keeps the decimal point a dot. For
     * example, 1500 gives "1.500".
     */
    private static String seconds(int ms) {
        return String.format(Locale.US, "%.3f", ms / 1000f);
    }

    private void cutAudio(final int startMs, final int endMs) {
        // For example, start 2000 and end 2800 span 800 ms, so only the toast is shown.
        if (endMs - startMs < 1000) {
            Toast.makeText(this, "Please select minimum 1 second Duration.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        FileUtils.TEMP_DIRECTORY_AUDIO.mkdirs();
        // The output file is named from the title. With "-y", cutting the same track again
        // overwrites that file.
        final File out = new File(FileUtils.TEMP_DIRECTORY_AUDIO, title + ".mp3");
        // "-ss" before "-i" seeks in the input, "-t" sets the length and "-vn" drops any picture
        // stream. For example, start 1500 and end 4000 give "-ss 1.500" and "-t 2.500".
        String[] command = {"-y", "-ss", seconds(startMs), "-i", path, "-t", seconds(endMs - startMs), "-vn", "-acodec", "libmp3lame", out.getAbsolutePath()};
        FfmpegRunner.getInstance(this).execute(command, new FfmpegListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(String progress) {
            }

            @Override
            public void onFailure(String message) {
                // On failure the screen stays open with its choice unchanged.
                Toast.makeText(Crop_cutteraudio_activity.this, "Audio could not be cut", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String message) {
                MusicData musicData = new MusicData();
                musicData.track_data = out.getAbsolutePath();
                // Length of the cut in ms, matching the "-t" value.
                musicData.track_duration = endMs - startMs;
                musicData.track_Title = title;
                MyApplication.getInstance().setMusicData(musicData);
                // Both done and back answer RESULT_OK, so the caller must read "result" to tell
                // them apart.
                setResult(Activity.RESULT_OK, new Intent().putExtra("result", true));
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent().putExtra("result", false));
        finish();
    }

    @Override
    public void onDestroy() {
        // Removes pending polls first, so stopAtEnd never runs on a released player.
        mHandler.removeCallbacks(stopAtEnd);
        mediaPlayer.release();
        super.onDestroy();
    }
}
