/*
 * Plays an audio file whose path comes in the "path" extra and offers share, open-with,
 * set-as-ringtone and a gift button. setview prepares a single MediaPlayer synchronously and then
 * sizes the seek bar from its duration. A Handler runnable, started by the play button, moves the
 * seek bar and time label every 100 ms. The home button finishes the chooser and converter screens
 * through their static contexts before finishing this one. Setting a ringtone on Android M and
 * later needs the write-settings permission, requested with code 10023 and checked again on
 * return. onPause pauses the player and onDestroy releases it.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MoreAppAtivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.ShareProvider;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class ConvertedAudioPreview extends AppCompatActivity {


    /**
     * Built from the "path" extra in setview; the share, open-with and ringtone actions all use
     * it.
     */
    public File file;
    /**
     * Created in setview and released in onDestroy.
     */
    public MediaPlayer mPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converted_video_preview);
        // The native ad is placed into the lnr_native container.
        FacebookAds.showNativeFB(this, (LinearLayout) findViewById(R.id.lnr_native));
        setview();
    }

    private void setview() {
        final ImageView ivPlayPause = (ImageView) findViewById(R.id.ivPlayPause);
        file = new File(getIntent().getStringExtra("path"));
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            mPlayer.setDataSource(file.getAbsolutePath());
            // prepare() is synchronous, so the getDuration calls further down read a prepared
            // player once it returns.
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.e("Dasdjakds ", " --- prepared");
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.exo_icon_play));
                }
            });
        } catch (IOException e) {
            // An IOException is only logged, and the rest of the screen is still built.
            e.printStackTrace();
        }
        findViewById(R.id.ivHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each earlier screen is finished through its static context when it is set, so
                // home returns past the whole convert flow.
                if (ChooseVideoForMp3Activity.context != null) {
                    ((Activity) ChooseVideoForMp3Activity.context).finish();
                }
                if (ConvertVideoToAudioActivity.context != null) {
                    ((Activity) ConvertVideoToAudioActivity.context).finish();
                }
                finish();
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(file.getName());
        TextView txtDuration = ((TextView) findViewById(R.id.txtDuration));
        // The size divides by 1024 and then by 1000, so 2,048,000 bytes gives 2000 and then 2,
        // shown as "2.00 Mb |" followed by the "bit" extra.
        txtDuration.setText(new DecimalFormat("0.00").format(file.length() / 1024.0f / 1000.0f) + " Mb |" + getIntent().getStringExtra("bit"));
        final SeekBar seekDuration = (SeekBar) findViewById(R.id.seekDuration);
        // getDuration is in milliseconds, so progress values are positions that seekTo can take
        // directly.
        seekDuration.setMax(mPlayer.getDuration());
        Log.e("dssadjsahdj", " --- " + seekDuration.getMax());
        seekDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek, so the runnable's own setProgress calls never feed
                // back into seekTo.
                if (fromUser)
                    mPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        final TextView txtTime = (TextView) findViewById(R.id.txtTime);
        String durtion = "";
        try {
            // getAudioDuration takes milliseconds as a string; if it throws NumberFormatException,
            // durtion stays empty.
            durtion = VideoUtils.getAudioDuration(mPlayer.getDuration() + "");
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        // Inner classes need a final copy of the total time label.
        final String finalDurtion = durtion;
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself every 100 ms while the audio plays; a pause, the end of the audio
                // or closing the screen stops it.
                if (isDestroyed())
                    return;
                // The repost depends on isPlaying, yet the progress and time updates below still
                // run on the last tick after a pause or the end.
                if (mPlayer.isPlaying())
                    handler.postDelayed(this, 100);
                seekDuration.setProgress(mPlayer.getCurrentPosition());
                txtTime.setText(VideoUtils.getAudioDuration(mPlayer.getCurrentPosition() + "") + "/" + finalDurtion);
            }
        };

        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing also cancels the pending tick, and starting posts the first tick after
                // 100 ms.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    handler.removeCallbacks(runnable);
                    ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.exo_icon_play));
                } else {
                    mPlayer.start();
                    handler.postDelayed(runnable, 100);
                    ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.exo_icon_pause));
                }
            }
        });
        // The label starts at zero until the first tick replaces it.
        txtTime.setText("00:00/" + durtion);
        LinearLayout llOpenwith = (LinearLayout) findViewById(R.id.llOpenwith);
        LinearLayout llShare = (LinearLayout) findViewById(R.id.llShare);
        LinearLayout llSetas = (LinearLayout) findViewById(R.id.llSetas);
        LinearLayout llGift = (LinearLayout) findViewById(R.id.llGift);
        llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoUtils.animationPopUp(llGift);
                // If the ad helper returns true, a listener on its shared interstitial opens
                // MoreAppAtivity only after the ad is dismissed and then calls the helper again
                // with false. Otherwise MoreAppAtivity opens right away.
                if (FacebookAds.showFacebookFullScreenAd(ConvertedAudioPreview.this, true)) {
                    FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            startActivity(new Intent(ConvertedAudioPreview.this, MoreAppAtivity.class));
                            FacebookAds.showFacebookFullScreenAd(ConvertedAudioPreview.this, false);
                        }
                    });
                } else {
                    startActivity(new Intent(ConvertedAudioPreview.this, MoreAppAtivity.class));
                }
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUtils.animationPopUp(llShare);
                File shareFile = new File(file.getAbsolutePath());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // ShareProvider turns the file into a Uri, and the read grant lets the receiving
                // app open it.
                shareIntent.putExtra(Intent.EXTRA_STREAM, ShareProvider.getFileUri(shareFile, ConvertedAudioPreview.this));
                shareIntent.setType("audio/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share audio File"));
            }
        });
        llSetas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUtils.animationPopUp(llSetas);
                // Below Android M this button does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(ConvertedAudioPreview.this)) {
                        // The MediaStore id is cast to int before it is passed to setAsringtone.
                        VideoUtils.setAsringtone(ConvertedAudioPreview.this, (int) VideoUtils.getSongIdFromMediaStore(file.getAbsolutePath(), ConvertedAudioPreview.this));
                        Toast.makeText(ConvertedAudioPreview.this, "Set as ringtone", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Code 10023 is the one onActivityResult checks after the settings screen
                        // returns.
                        startActivityForResult(intent, 10023);
                    }
                }
            }
        });
        llOpenwith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUtils.animationPopUp(llOpenwith);
                if (mPlayer.isPlaying()) {
                    // Playback is paused so it does not run alongside the external player.
                    mPlayer.pause();
                }
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                // This replaces the process-wide StrictMode VM policy with one built from a fresh
                // builder, which enables no checks.
                StrictMode.setVmPolicy(builder.build());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(ShareProvider.getFileUri(file, ConvertedAudioPreview.this), "audio/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no installed app can open audio, the exception is caught and logged and
                // nothing opens.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a non-OK result, is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The write permission is checked again since the result code alone does not prove it.
            if (resultCode == RESULT_OK && requestCode == 10023) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(ConvertedAudioPreview.this)) {
                        VideoUtils.setAsringtone(ConvertedAudioPreview.this, (int) VideoUtils.getSongIdFromMediaStore(file.getAbsolutePath(), ConvertedAudioPreview.this));
                        Toast.makeText(ConvertedAudioPreview.this, "Set as ringtone", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; onDestroy releases the player.
        if (mPlayer != null && mPlayer.isPlaying())
            mPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs before release, and the player cannot be used afterwards.
        mPlayer.release();
    }

}
