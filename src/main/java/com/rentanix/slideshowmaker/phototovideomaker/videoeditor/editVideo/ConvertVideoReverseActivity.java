/*
 * Shows the video from the "path" extra in a full-screen ConvertVideoReverse view and registers
 * this activity as the view's trim listener, though every callback of that listener is empty here.
 * onCreate copies the launch extras into static fields before setview runs, because setview hands
 * those statics to the view. A tap on the view's music label calls PlayPause and opens a music
 * picker with request 101. When the picker returns OK with "result" true, the view reloads its
 * music. An FFmpeg runner is kept only on devices that report support, and both onPause and
 * onDestroy call the view's PlayPause.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces.OnK4LTrimVideoListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music.audio_activity_tab2;

import java.io.File;

import ffmpeg.exec.core.FfmpegRunner;

public class ConvertVideoReverseActivity extends AppCompatActivity implements OnK4LTrimVideoListener {
    public static final String TAG = "ReverseActivity";
    /**
     * onCreate sets both fields from the same "path" extra, so they hold equal values, and being
     * static they outlive this instance.
     */
    public static String videoInpuutPath,videoCutInpuutPath;
    public ConvertVideoReverse convertVideoReverse;
    /**
     * Set to this activity in onCreate and not cleared anywhere in this class.
     */
    public static Context context;
    public static MyApplication application;

    /**
     * Static, so it keeps the value from the most recent launch, false when the extra is absent.
     */
    public static boolean isFromTrim=false;

    public String video_output_path;
    public FfmpegRunner ffmpeg;
    public ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the content is set
        // only after the window flags.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isFromTrim = getIntent().getBooleanExtra("isFromTrim",false);
        setContentView(R.layout.activity_convert_videoreverse);
        context = this;
        // On unsupported devices ffmpeg stays null.
        loadFFMpegBinary();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.apply_loader));
        progressDialog.setCancelable(false);
        application = MyApplication.getInstance();
        // Both paths must be read before setview, which passes them to the view.
        videoInpuutPath = getIntent().getStringExtra("path");
        videoCutInpuutPath = getIntent().getStringExtra("path");
        setview();
    }
    private void setview() {
        convertVideoReverse = findViewById(R.id.convertVideoToAudio);
        if (convertVideoReverse != null) {
            convertVideoReverse.setVisibility(View.VISIBLE);
            convertVideoReverse.setMaxDuration(10000000);
            convertVideoReverse.setOnTrimVideoListener(this);
            // Both paths go to the view along with this activity as its context; the listener is
            // attached before the video is set.
            convertVideoReverse.setVideoURI(videoInpuutPath, videoCutInpuutPath, this);
        }

        convertVideoReverse.txt_music_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background track is paused before the music picker opens.
                convertVideoReverse.PlayPause();
                startMusicChange();
            }
        });
    }
    /**
     * The request code 101 is the one onActivityResult checks before reloading music.
     */
    public void startMusicChange() {
        Intent intent = new Intent(this, audio_activity_tab2.class);
        startActivityForResult(intent, 101);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any non-OK result is ignored; only request 101 from startMusicChange with "result" true
        // reloads the music.
        if (resultCode != RESULT_OK) {

        } else if (requestCode == 101 && intent.getBooleanExtra("result", false)) {
            convertVideoReverse.reinitMusic();
        }
    }
    private void reinitMusic() {
        Log.e("audiopath", application.getMusicData().track_data + "..");
    }
    /**
     * Joins rootDir and folderName with "/", creating the directory and any missing parents when
     * absent. Both branches return the same path, so ("/root", "out") gives "/root/out" whether or
     * not the folder existed.
     */
    public String makeSubAppFolder(String rootDir, String folderName) {
        File direct = new File(rootDir+"/"+folderName);

        if (!direct.exists()) {
            direct.mkdirs();
            return direct.getPath();
        }else {
            return new File(rootDir+"/"+folderName).getPath();
        }

    }
    /**
     * Works like makeSubAppFolder but with the external storage root as the parent, so "Reverse"
     * resolves to that root plus "/Reverse".
     */
    public String makeAppFolder(String folderName){
        File direct = new File(String.valueOf(Environment.getExternalStorageDirectory()) +"/"+folderName);

        if (!direct.exists()) {
            direct.mkdirs();
            return direct.getPath();
        }else {
            return new File(String.valueOf(Environment.getExternalStorageDirectory()) +"/"+folderName).getPath();
        }
    }
    /**
     * None of the trim listener callbacks below does anything in this screen.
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

    // Keeps the FFmpeg instance only when the device supports it
    private void loadFFMpegBinary() {

        if (FfmpegRunner.getInstance(this).isSupported()) {
            Log.e("issuported","true..");
            ffmpeg = FfmpegRunner.getInstance(this);
        } else {
            Log.e("issuported","false..");
        }
    }
    @Override
    public void onDestroy() {
        // PlayPause only pauses the background track, so calling it again after onPause is
        // harmless.
        convertVideoReverse.PlayPause();
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // The view's PlayPause runs before super.onPause.
        convertVideoReverse.PlayPause();
        super.onPause();
    }
}
