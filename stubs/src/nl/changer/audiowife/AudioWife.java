// Stand-in for the AudioWife player helper: one android.media.MediaPlayer that its bound play and pause views, seek bar and time labels follow.
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class AudioWife {
    private static final int UPDATE_INTERVAL_MS = 100;
    private static AudioWife instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private View playView;
    private View pauseView;
    private SeekBar seekBar;
    private TextView runtimeView;
    private TextView totalTimeView;

    // Refreshes the views while the track plays.
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateViews();
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, UPDATE_INTERVAL_MS);
            }
        }
    };

    public static synchronized AudioWife getInstance() {
        if (instance == null) {
            instance = new AudioWife();
        }
        return instance;
    }

    // Prepares the track; throws IllegalArgumentException when the player cannot open it.
    public AudioWife init(Context context, Uri uri) {
        player = MediaPlayer.create(context, uri);
        if (player == null) {
            throw new IllegalArgumentException("Cannot play " + uri);
        }
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(updater);
            updateViews();
        });
        updateViews();
        return this;
    }

    public AudioWife setPlayView(View view) {
        playView = view;
        view.setOnClickListener(v -> play());
        updateViews();
        return this;
    }

    public AudioWife setPauseView(View view) {
        pauseView = view;
        view.setOnClickListener(v -> pause());
        updateViews();
        return this;
    }

    public AudioWife setSeekBar(SeekBar bar) {
        seekBar = bar;
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    updateViews();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updateViews();
        return this;
    }

    public AudioWife setRuntimeView(TextView view) {
        runtimeView = view;
        updateViews();
        return this;
    }

    public AudioWife setTotalTimeView(TextView view) {
        totalTimeView = view;
        updateViews();
        return this;
    }

    public void play() {
        if (player == null) {
            return;
        }
        player.start();
        handler.removeCallbacks(updater);
        handler.post(updater);
        updateViews();
    }

    public void pause() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(updater);
        updateViews();
    }

    // Stops and frees the player; init is needed before the next play.
    public void release() {
        handler.removeCallbacks(updater);
        if (player != null) {
            player.release();
            player = null;
        }
        updateViews();
    }

    // The play view shows while stopped, the pause view while playing.
    private void updateViews() {
        boolean playing = player != null && player.isPlaying();
        if (playView != null) {
            playView.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (seekBar != null) {
            seekBar.setMax(duration);
            seekBar.setProgress(position);
        }
        if (runtimeView != null) {
            runtimeView.setText(format(position));
        }
        if (totalTimeView != null) {
            totalTimeView.setText(format(duration));
        }
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
