/*
 * Runs the slideshow preview: it starts ImageCreatorService with the current theme and plays the
 * frame paths listed in application.videoImages into ivPreview on a timer, keeping the SeekBar,
 * time labels and music player in step. LockRunnable is the loop; it reposts itself on handler and
 * calls displayImage, which shows only frames already listed. Filter, blur and duration changes go
 * through new_theme_formate, which stops the service and clears the frames; reset then starts it
 * again. Next snapshots the sticker and border layer, records the overlay pattern in Glob and
 * opens ProgressActivity. Store, music, sticker and text results return through onActivityResult.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Adapter.FrameAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Adapter.GalleryAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Adapter.MoviewThemeAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.AnimationsContainer;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.CheckedTextViewC;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileZipOperation;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Glob;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Utils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.ImageData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.MusicData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.Ratio;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.StickerCategoryModel;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.Theme;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.TextStrickers.ClgSingleFingerView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.TextStrickers.ClgTagView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.TextStrickers.StickerData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.service.ImageCreatorService;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.themes.FinalMaskBitmap;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.themes.THEMES;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music.audio_activity_tab;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PreviewActivity extends AppCompatActivity implements OnSeekBarChangeListener, View.OnClickListener, FrameAdapter.FrameCallback {

    /**
     * Snapshot of ll_bitmapSF (stickers, text and border) taken in loadProgress just before
     * ProgressActivity opens; static, so it can be read without a reference to this activity.
     */
    public static Bitmap final_last_bitmapoverlay;
    /**
     * Loading overlay, static. new_theme_formate shows it while frames are rebuilt, and
     * displayImage hides it on the first tick that has a ready frame. While it is visible it
     * swallows taps through the empty click listener set in findviewbyid.
     */
    public static View flLoader;
    /**
     * Seconds per slide, replaced from application.getSecond() in init and by the duration picker.
     * It sets the loop delay, round(30 × seconds) ms, which is 75 ms at 2.5. It also scales the
     * time labels and the music seek position.
     */
    public float seconds = 2.5f;
    public ProgressBar ProgressBarsaveData1;
    public ImageView durationImg, textImg, stickerImg, addImageImg, frameImg, backgroundImg;
    public RecyclerView rvcat_strickers, rvselect_strickers;
    public MediaPlayer mPlayer;
    /**
     * Index into themeArrayList of the overlay theme in use, or -1 after manipulateEffect(-1). It
     * starts at 0, so the first thumbnail is highlighted when the strip is first built.
     */
    public int selectedIndex = 0;
    /**
     * Paths of the selected overlay theme's files whose path does not contain "thumb", sorted
     * case-insensitively by manipulateEffect.
     */
    public ArrayList<String> zip;
    public View ivPlayPause;
    public ImageView ivPreview, iv_gifff, ivOverlay, mIvFrame;
    public ClgSingleFingerView sfv, sfv2;
    public FrameLayout llContainer;
    public TextView effectTxt;
    public MyApplication application;
    public RecyclerView rvDuration, ratioRecylerview;
    public LayoutInflater inflater;
    public ArrayList<ImageData> arrayList;
    /**
     * Playback loop, created with the activity so that it exists before any listener calls play,
     * pause or stop.
     */
    public LockRunnable lockRunnable = new LockRunnable();
    public int widthVideo, heightVideo;
    /**
     * Index of the next frame to show. displayImage advances it, onProgressChanged sets it from
     * the SeekBar, and stop, music changes and the 4444 result put it back to 0.
     */
    public int currentFrame = 0;
    /**
     * Main-thread Handler on which LockRunnable reposts itself; removing lockRunnable from it is
     * how pending ticks are cancelled.
     */
    public Handler handler = new Handler();
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. While it is true,
     * displayImage leaves the SeekBar position to the user's finger, and onProgressChanged redraws
     * the frame and seeks the music.
     */
    public boolean isFromTouch = false;
    public SeekBar seekBar;
    public RecyclerView rvThemes;
    /**
     * Slide durations offered by DurationAdapter, one row each; the row equal to seconds is drawn
     * checked.
     */
    public Float[] duration = new Float[]{1f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f};
    public LinearLayout iv_next_done, ll_edit_view, ll_styletheme_layout, selectEffectLayout, ll_frame_layout;
    public RelativeLayout ll_bitmapSF;
    public RelativeLayout ratioRecylerviewRL, backgroundRL;
    public LinearLayout themeLL, effectLL, filterLL, ratioLL, musicLL, backgroundLL, editLL, textLL, durationLL, stickerLL, addImageLL, frameLL;
    public ImageView themeImg, effectImg, filterImg, ratioImg, musicImg, editImg;
    public TextView ratioTxt, musicTxt, backgroundTxt, editTxt, textTxt, durationTxt, stickerTxt, addImageTxt, frameTxt;
    public TextView themeTxt, filterTxt, tvTime, tvEndTime;
    public ImageView filter0, filter1, filter2, filter4, filter5, filter7, filter8, filter9, filter10, filter15, filter17;
    /**
     * Border bitmap last chosen in the frame list, or null for no border. reset draws it again
     * after the frames are rebuilt.
     */
    public Bitmap newbmp_framee;
    public RecyclerView recyclerFrameEffect;
    /**
     * Frame-by-frame overlay animation on ivOverlay. It is stopped before another one is built,
     * and LockRunnable.play restarts it.
     */
    public AnimationsContainer.FramesSequenceAnimation playingAnimation;
    public ArrayList<Ratio> ratios;
    public ArrayList<StickerCategoryModel> stickerCategoryArrayList = new ArrayList<>();
    public ArrayList<String> stickerArrayList = new ArrayList<>();
    public GalleryAdapter galleryAdapter;
    public LinearLayout stickerViewDailog;
    public ImageView imgMoreSticker;
    public StickerCategoryAdapter stickerCategoryAdapter;
    public RelativeLayout filterViewRL;
    public String stickername;
    public int row_index = 0;
    /**
     * Filter code now applied. Each filter button compares against it, so tapping the active
     * filter does not trigger a rebuild. Codes are per button, not the button number: filter4 uses
     * 3 and filter17 uses 15.
     */
    public int gpuImageFilterPosition = 0;
    public RequestManager glide;
    public ArrayList<Theme> themeArrayList = new ArrayList<>();
    /**
     * Read and cleared in the overlay thumbnail click handler; both of its branches make the same
     * calls.
     */
    public boolean mFulladsTimerBoolean = false;
    public ImageView imgNone, imgStore;
    public int newflag = 0;
    public TextView stickerClose;
    public Button btnBlurNo, btnBlur1, btnBlur2, btnBlur3, btnBlur4;
    public SeekBar backgroundSeek;
    /**
     * Number of kept files in the selected overlay folder divided by 20 with integer division, or
     * 0 when no overlay is chosen.
     */
    public int videoDuration;

    /**
     * Connects the play/pause tap area, the SeekBar and the back button to this activity's
     * handlers. seekBar must already be assigned, which onCreate does before calling this.
     */
    private void addListner() {
        findViewById(R.id.video_clicker).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    /**
     * Runs FileUtils.deleteThemeDir on a new thread so the file deletion does not block the UI
     * thread. The caller does not wait for it to finish.
     */
    private void deleteThemeDirInBackground(final String theme) {
        new Thread() {
            public void run() {
                FileUtils.deleteThemeDir(theme);
            }
        }.start();
    }

    /**
     * Second half of a rebuild started by new_theme_formate. It clears the old frames, starts the
     * frame service again and, five seconds later, restarts playback. The media scan delete reads
     * the path list before it is cleared. Both flags are reset before startService so the new run
     * does not start in the stop state. Glide memory is cleared on the UI thread and the disk
     * cache on its own thread, because Glide's clearDiskCache must run off the main thread.
     */
    public void reset() {

        MyApplication.isBreak = false;
        deleteMediascan(PreviewActivity.this, application.videoImages);
        application.videoImages.clear();
        application.videoImages = new ArrayList<>();
        FileUtils.deleteTempDir();

        MyApplication.isBreak_servicess = false;

        Log.e("reset: ", "1111111111112222222222222223333333333333333333");
        // Starts frame generation again with the current theme name. The same extra is used in
        // onCreate, in RestartServiceTask and in the 4444 result.
        Intent intent = new Intent(application, ImageCreatorService.class);
        intent.putExtra(ImageCreatorService.EXTRA_SELECTED_THEME, application.getCurrentTheme());
        application.startService(intent);

        // Removes any pending tick, then stop pauses, rewinds to frame 0, resets the time label
        // and rebuilds the music player.
        handler.removeCallbacks(lockRunnable);
        lockRunnable.stop();


        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            public void run() {
                Glide.get(PreviewActivity.this).clearDiskCache();
            }
        }).start();

        // A new RequestManager is taken after the caches are cleared; displayImage loads every
        // frame through glide.
        glide = Glide.with(this);

        // After 5000 ms setTheme restarts music and the loop, and the stored border is scaled onto
        // mIvFrame again. If newbmp_framee is null, setbitmap_method does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTheme();
                setbitmap_method(newbmp_framee);
            }
        }, 5000);


    }

    /**
     * Decodes every file in the assets folder Border, in the order the asset listing returns them.
     * Any exception, including a failed listing, is swallowed and the bitmaps decoded so far are
     * returned, so the result may be empty. FrameAdapter receives this list, and frameClick treats
     * its position 0 as no border.
     */
    public static ArrayList<Bitmap> borderArrayList(Activity activity) {
        ArrayList<Bitmap> arrayList = new ArrayList<>();
        try {
            for (String file : activity.getAssets().list("Border")) {
                arrayList.add(BitmapFactory.decodeStream(activity.getAssets()
                        .open("Border" + File.separator + file)));
            }
        } catch (Exception e) {
        }

        return arrayList;
    }

    /**
     * Sets up timing and the first preview image. The SeekBar maximum is images × (int)
     * ANIMATED_FRAME × 1.2, truncated; for 5 images that is 6 × ANIMATED_FRAME. The end label is
     * images × seconds, truncated: 5 × 2.5 = 12 gives 00:12, and 30 × 2.5 = 75 gives 01:15. The
     * method reads application before it reassigns it, so onCreate must set application first. It
     * ends with setTheme, which starts playback.
     */
    private void init() {
        seconds = application.getSecond();
        inflater = LayoutInflater.from(this);
        glide = Glide.with(this);
        application = MyApplication.getInstance();
        arrayList = application.getSelectedImages();
        seekBar.setMax((int) (arrayList.size() * (int) FinalMaskBitmap.ANIMATED_FRAME * 1.2));
        int duration = (int) (arrayList.size() * seconds);
        tvEndTime.setText(String.format("%02d:%02d", duration / 60, duration % 60));
        setUpThemeAdapter();
        // Shows the first selected image until the first generated frame is ready; get(0) throws
        // if no image is selected.
        this.glide.load(application.getSelectedImages().get(0).imagePath).into(ivPreview);
        setTheme();

    }

    /**
     * Asks the media scanner to scan each path, then deletes the content entry the scan reports.
     * If deleting by the reported Uri throws, the raw path is parsed as a Uri and deleted instead;
     * a second failure is only printed. The callbacks arrive asynchronously, after the caller has
     * moved on.
     */
    public static void deleteMediascan(final Context context, ArrayList<String> paths) {
        MediaScannerConnection.scanFile(context, paths.toArray(new String[paths.size()]), null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(final String path, final Uri uri) {
                        try {
                            context.getContentResolver().delete(uri, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                context.getContentResolver().delete(Uri.parse(path), null, null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Builds one rounded thumbnail per folder under the theme zip path into effectLayout, reading
     * each folder's thumb.png. Positions follow listFiles order and go straight to
     * manipulateEffect, which indexes themeArrayList. They therefore only line up while loadThemes
     * lists the same folders in the same order. The images list lets a tap clear every other
     * selection before marking its own.
     */
    private void initializeSelectionLayout() {
        ivOverlay = (ImageView) findViewById(R.id.ivOverlay);
        LinearLayout layout = (LinearLayout) findViewById(R.id.effectLayout);
        layout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        int ii;
        final List<ImageView> images = new ArrayList<ImageView>();
        List<Bitmap> list = new ArrayList<Bitmap>();
        File off = new File(Glob.getZipPath(this));
        BitmapFactory.Options op = new BitmapFactory.Options();

        // listFiles returns null when the path is not a readable directory, and the loop would
        // then throw. onCreate calls loadStaticZip first so that theme1 exists.
        File[] arr = off.listFiles();
        for (int i = 0; i < arr.length; i++) {

            Log.e("============>>>>>>>>>", arr[i].getAbsolutePath() + "/thumb.png");
            // A missing thumb.png decodes to null, and that thumbnail is then shown empty instead
            // of raising an error.
            list.add(BitmapFactory.decodeFile(arr[i].getAbsolutePath() + "/thumb.png", op));
        }

        for (ii = 0; ii < list.size(); ii++) {
            View view = inflater.inflate(R.layout.item_theme, layout, false);
            final RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.effectItem);
            imageView.setImageBitmap(list.get(ii));
            // Only the stored selection is highlighted when the strip is rebuilt, for example
            // after the store returns.
            if (ii == selectedIndex) {
                imageView.setSelected(true);
            }
            final int currentIndex = ii;
            imageView.setOnClickListener(new OnClickListener() {
                public void onClick(final View view) {
                    for (final ImageView iv : images) {
                        iv.setSelected(false);
                    }
                    imageView.setSelected(true);

                    if (mFulladsTimerBoolean) {
                        manipulateEffect(currentIndex);
                        lockRunnable.play();
                        mFulladsTimerBoolean = false;
                    } else {
                        manipulateEffect(currentIndex);
                        lockRunnable.play();
                    }

                }
            });
            images.add(imageView);
            layout.addView(view.findViewById(R.id.frameItemLayout));
        }
    }

    /**
     * Rebuilds themeArrayList from the theme zip folder. Each subfolder becomes a Theme holding
     * its name, its thumb.png path and its own path; manipulateEffect and loadProgress use that
     * last path. Nothing is added if the folder does not exist. The logging loop reprints the
     * whole list after each addition.
     */
    private void loadThemes() {
        themeArrayList.clear();
        File off = new File(Glob.getZipPath(this));
        if (off.isDirectory()) {
            for (File ff : off.listFiles()) {
                themeArrayList.add(new Theme(ff.getAbsoluteFile().getName(),
                        ff.getAbsoluteFile() + "/thumb.png", ff.getAbsoluteFile()
                        + ""));

                for (int i = 0; i < themeArrayList.size(); i++) {
                    Log.e("loadThemes name = " + i, themeArrayList.get(i).getName());
                    Log.e("loadThemes icon = " + i, themeArrayList.get(i).getIcon());
                    Log.e("loadThemes zip = " + i, themeArrayList.get(i).getZip());
                }
            }
        }
    }

    /**
     * Unpacks the bundled theme1.zip asset into the theme folder; the existence check skips this
     * on later launches. An IOException is printed and not rethrown.
     */
    private void loadStaticZip() {
        if (!new File(Glob.getZipPath(this) + "/theme1").exists()) {
            try {
                FileZipOperation.unzip(getAssets().open("theme1.zip"),
                        Glob.getZipPath(this) + "/theme1");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same as loadStaticZip for the bundled stiker.zip, which loadStickerCategory and the
     * first loadStickerStorage("stiker") then read.
     */
    private void loadStaticSticker() {
        if (!new File(Glob.getStickerPath(this) + "/stiker").exists()) {
            try {
                FileZipOperation.unzip(getAssets().open("stiker.zip"),
                        Glob.getStickerPath(this) + "/stiker");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the theme list as a one-row horizontal grid and the duration choices as a horizontal
     * list. rvThemes and rvDuration must be looked up first, as onCreate does before calling init.
     */
    private void setUpThemeAdapter() {
        MoviewThemeAdapter adapter = new MoviewThemeAdapter(this);
        rvThemes.setLayoutManager(new GridLayoutManager(this, 1,
                GridLayoutManager.HORIZONTAL, false));
        rvThemes.setItemAnimator(new DefaultItemAnimator());
        rvThemes.setAdapter(adapter);
        rvDuration.setHasFixedSize(true);
        rvDuration.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvDuration.setAdapter(new DurationAdapter());

    }

    /**
     * Starts music and playback. If the music was picked from storage, the player is rebuilt from
     * the stored MusicData and the loop starts at frame 0. Otherwise Mainttread first copies the
     * theme's bundled track to a file and then starts playback on the UI thread.
     */
    public void setTheme() {
        if (this.application.isFromSdCardAudio) {
            currentFrame = 0;
            reinitMusic();
            this.lockRunnable.play();
        } else {
            new Mainttread().start();
        }
    }

    /**
     * Replaces mPlayer with a looping player for the stored MusicData, releasing the old one
     * first. With no music data the current player, if any, is kept. Prepare errors are printed
     * and not rethrown. LockRunnable.stop calls this after stopping the player, so the next play
     * starts with a fresh player.
     */
    private void reinitMusic() {
        MusicData data = this.application.getMusicData();
        if (data != null) {
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(this, Uri.parse(data.track_data));
            // Looping keeps the track running when the slideshow wraps around.
            mPlayer.setLooping(true);
            try {
                mPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts only a player that exists and is not already playing, so play can be called
     * repeatedly.
     */
    private void playMusic() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }


    /**
     * Mirror of playMusic. Pausing keeps the track position, so playMusic resumes from that point.
     */
    private void pauseMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Moves the music to the time that matches currentFrame, counting 30 frames as one slide of
     * seconds length and wrapping by the track length. For example, frame 60 with 2.5 s slides is
     * 60 / 30 × 2.5 × 1000 = 5000 ms; with a 4000 ms track that seeks to 1000 ms. Only
     * IllegalStateException is caught.
     */
    private void seekMediaPlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.seekTo(((int) (((currentFrame / 30.0f) * seconds) * 1000.0f) % mPlayer.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * One playback tick, run by LockRunnable and by SeekBar drags, synchronized on the activity.
     * At the SeekBar maximum it rewinds and stops. Otherwise it sets the secondary progress to the
     * number of paths in videoImages and shows a frame only when the SeekBar position is below
     * that number. If it is not, the tick does nothing and playback waits for more frames. Any
     * exception replaces the Glide request manager, and that tick is lost.
     */
    private synchronized void displayImage() {
        try {
            // Reaching the end rewinds to frame 0 and calls stop, which sets isPause. The
            // slideshow therefore plays once per play press instead of looping.
            if (currentFrame >= seekBar.getMax()) {
                currentFrame = 0;
                seekBar.setProgress(0);
                lockRunnable.stop();
            } else {
                // Once past frame 0 with the loader still showing, music starts if it is not
                // already playing. The branch below hides the loader on the same tick when a frame
                // is ready.
                if (currentFrame > 0) {
                    if (flLoader.getVisibility() == View.VISIBLE) {
                        if (mPlayer != null) {
                            if (!mPlayer.isPlaying()) {
                                mPlayer.start();
                            }
                        }
                    }
                }
                seekBar.setSecondaryProgress(application.videoImages.size());
                int progress = seekBar.getProgress();
                int secondaryProgress = seekBar.getSecondaryProgress();

                // only show frames the image service has already written
                if (progress < secondaryProgress) {
                    flLoader.setVisibility(View.GONE);
                    // This branch runs only when videoImages is not empty, because progress is at
                    // least 0. The modulo keeps the index inside the list: 43 with 40 paths
                    // becomes 3.
                    currentFrame = currentFrame % application.videoImages.size();
                    // The frame loads asynchronously. Skipping the memory cache leaves only the
                    // disk copy of the file's data. onResourceReady puts the bitmap on the preview
                    // when decoding finishes, so a frame can appear shortly after its tick.
                    RequestBuilder<Bitmap> bitmapTypeRequest = glide.asBitmap();
                    bitmapTypeRequest.load(application.videoImages.get(currentFrame));
                    bitmapTypeRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                            .skipMemoryCache(true)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {

                            ivPreview.setImageBitmap(bitmap);
                        }
                    });

                    currentFrame++;
                    // During a drag the finger controls the SeekBar position; calling setProgress
                    // here would fight it.
                    if (!isFromTouch) {
                        seekBar.setProgress(currentFrame);
                    }
                    // The maximum is recomputed from arrayList on every tick, so a replaced image
                    // list takes effect on the next frame.
                    seekBar.setMax((int) ((int) FinalMaskBitmap.ANIMATED_FRAME * arrayList.size() * 1.2));

                    // Elapsed time counts ANIMATED_FRAME + 5 frames as one slide. After 2 ×
                    // (ANIMATED_FRAME + 5) frames at 2.5 s per slide, it shows 00:05. The local
                    // seconds shadows the field, hence this.seconds.
                    int seconds = (int) ((currentFrame / (FinalMaskBitmap.ANIMATED_FRAME + 5.0f)) * this.seconds);
                    tvTime.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));

                    int duration = (int) (arrayList.size() * this.seconds);
                    tvEndTime.setText(String.format("%02d:%02d", duration / 60, duration % 60));
                } else {
                    Log.e("displayImage", "displayImage");
                }

            }
        } catch (Exception e) {
            glide = Glide.with(this);
        }
    }

    /**
     * Draws a view into a bitmap of its last measured size, then scales it to cover the
     * sqare_V_width × sqare_V_hight target, centered, cropping what overflows. The larger scale
     * factor is used so no edge is left empty. For example, a 1080 × 720 view into 480 × 480 has
     * scales 0.444 and 0.667. It takes 0.667, giving 720 × 480 placed at left −120, so 120 px are
     * cut from each side. The view must already be laid out, because new layout params do not
     * re-measure it here.
     */
    public Bitmap createBitmapFromView(View view) {

        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);

        int targetWidth = MyApplication.sqare_V_width;
        int targetHeight = MyApplication.sqare_V_hight;
        int width = returnedBitmap.getWidth();
        int height = returnedBitmap.getHeight();
        float scaleX = targetWidth / (float) width;
        float scaleY = targetHeight / (float) height;
        float scaleBetween = Math.max(scaleX, scaleY);
        float scaledWidth = width * scaleBetween;
        float scaledHeight = scaleBetween * height;
        float left = (targetWidth - scaledWidth) / 2.0f;
        float top = (targetHeight - scaledHeight) / 2.0f;

        RectF targetRect = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap scaledBitmap = Bitmap.createBitmap(targetWidth, targetHeight, returnedBitmap.getConfig());
        Canvas scaledCanvas = new Canvas(scaledBitmap);
        scaledCanvas.drawBitmap(returnedBitmap, null, targetRect, null);

        return scaledBitmap;
    }

    /**
     * Decides whether the frame service must restart after the image list changed. It returns
     * true, and sets MyApplication.isBreak, if images were removed or if any old position now
     * holds a different path. Images that were only appended keep the old prefix and give false.
     * Old [a,b] with new [a,b,c] gives false; old [a,b,c] with new [a,b] gives true; old [a,b]
     * with new [b,a] gives true. arrayList must still hold the old list when this is called.
     */
    private boolean isNeedRestart() {
        if (arrayList.size() > application.getSelectedImages().size()) {
            MyApplication.isBreak = true;
            Log.e("isNeedRestart", "isNeedRestart size");
            return true;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (!arrayList.get(i).imagePath.equals(application.getSelectedImages().get(i).imagePath)) {
                MyApplication.isBreak = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Confirms leaving the preview. Yes sets MyApplication.isBreak before finishing; No only
     * closes the dialog and leaves the playback state as it was.
     */
    private void showDiscardDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_discard_slowmotion_title)
                .setMessage(R.string.discard_slowmotion)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        MyApplication.isBreak = true;
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Handles results by request code: 100 from StoreActivity, 101 from audio_activity_tab, 444
     * from StickerStoreActivity, 5555 from TextnewActivity, and 4444 for a changed image list.
     * isEditModeEnable is cleared for every result, including cancelled ones. Only RESULT_OK
     * results are acted on, and each case reads data, which must then be non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        application.isEditModeEnable = false;
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 100:
                    // The store may have added theme folders, so the list is rebuilt before the
                    // returned name is matched case-insensitively. Each match rebuilds the
                    // thumbnail strip and starts that overlay.
                    loadThemes();
                    String themeName = data.getStringExtra("result");
                    themeName = themeName.toLowerCase();
                    for (int ii = 0; ii < this.themeArrayList.size(); ii++) {
                        if (themeArrayList.get(ii).getName().equalsIgnoreCase(themeName)) {
                            initializeSelectionLayout();
                            manipulateEffect(ii);
                            lockRunnable.play();
                        }
                    }

                    break;

                case 101:
                    // a cancelled picker answers "result" false and keeps the current music
                    if (!data.getBooleanExtra("result", false)) break;

                    // Marks the music as picked from storage, so setTheme and later rebuilds use
                    // the stored MusicData instead of the theme track. reinitMusic builds the new
                    // player from frame 0. The loop, paused when the picker opened, stays paused
                    // until the user taps play.
                    this.application.isFromSdCardAudio = true;
                    this.currentFrame = 0;
                    reinitMusic();

                    main_color_change();
                    musicTxt.setTextColor(getResources().getColor(R.color.white));
                    musicImg.setColorFilter(getResources().getColor(R.color.transparent));
                    break;

                case 444:

                    // The category list is rebuilt first because a pack may have been downloaded.
                    // Each category whose thumbnail path contains the returned pack name is
                    // selected in turn, and each selection clears the others, so the last match
                    // stays selected. galleryAdapter is created when the sticker tab is opened.
                    loadStickerCategory();
                    String packName = data.getStringExtra("result");
                    for (int i = 0; i < stickerCategoryArrayList.size(); i++) {
                        if (stickerCategoryArrayList.get(i).getPath().contains(packName)) {

                            for (int j = 0; j < stickerCategoryArrayList.size(); j++) {
                                stickerCategoryArrayList.get(j).setSelected(false);
                            }

                            stickerCategoryArrayList.get(i).setSelected(true);
                            loadStickerStorage(packName);
                            lockRunnable.play();
                            galleryAdapter.notifyDataSetChanged();
                            stickerCategoryAdapter.notifyDataSetChanged();

                        }
                    }

                    break;

                case 4444:

                    for (int k = 0; k < this.application.getSelectedImages().size(); k++) {
                        Log.e("spider-after", this.application.getSelectedImages().get(k).imagePath);
                    }
                    // On a restart the service is stopped now and started again after 1 s by
                    // RestartServiceTask. The end label is computed from the old arrayList, before
                    // it is replaced, as (images − 1) × seconds: 6 old images at 2.5 s give 12,
                    // shown as 00:12. The new maximum is (new images − 1) × 30.
                    if (isNeedRestart()) {
                        stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                        lockRunnable.stop();
                        seekBar.postDelayed(new RestartServiceTask(), 1000);
                        int duration = (int) ((arrayList.size() - 1) * seconds);
                        arrayList = this.application.getSelectedImages();
                        seekBar.setMax((this.application.getSelectedImages().size() - 1) * 30);
                        tvEndTime.setText(String.format("%02d:%02d", duration / 60, duration % 60));
                    } else {
                        // With no restart needed, frames are generated again only when the service
                        // reports its last run complete. Otherwise the running service is left
                        // alone and only the list, the maximum and the label are updated.
                        if (ImageCreatorService.isImageComplate) {
                            MyApplication.isBreak = false;
                            this.application.videoImages.clear();
                            // min_pos goes back to Integer.MAX_VALUE together with clearing the
                            // frame list, as in RestartServiceTask.
                            this.application.min_pos = Integer.MAX_VALUE;
                            Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
                            intent.putExtra(ImageCreatorService.EXTRA_SELECTED_THEME, this.application.getCurrentTheme());
                            startService(intent);
                            currentFrame = 0;
                            seekBar.setProgress(0);
                        }
                        int duration = (int) ((arrayList.size() - 1) * seconds);
                        arrayList = this.application.getSelectedImages();
                        seekBar.setMax((this.application.getSelectedImages().size() - 1) * 30);
                        tvEndTime.setText(String.format("%02d:%02d", duration / 60, duration % 60));
                    }
                    break;

                case 5555:

                    // Adds the text bitmap from TextnewActivity.bmap_text_new as a new sticker
                    // view inside llContainer, after stopping and rewinding playback. Its tag and
                    // list index are the list size before the add, and it becomes the selected
                    // position. showPushView is called on it, then hidePushView runs on every
                    // entry, the new one included.
                    sub_color_change();
                    textImg.setColorFilter(getResources().getColor(R.color.transparent));
                    textTxt.setTextColor(getResources().getColor(R.color.white));
                    lockRunnable.stop();
                    // Inflating with llContainer as root attaches the layout and returns
                    // llContainer, so the new view is its last child.
                    FrameLayout flContainer2 = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, llContainer);
                    sfv2 = (ClgSingleFingerView) flContainer2.getChildAt(flContainer2.getChildCount() - 1);
                    sfv2.setTag(new ClgTagView(Utils.clgstickerviewsList.size(), ""));
                    Utils.clgstickerviewsList.add(new StickerData(sfv2, Utils.clgstickerviewsList.size()));
                    Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), TextnewActivity.bmap_text_new);
                    sfv2.setDrawable(drawable);
                    sfv2.showPushView();

                    for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
                        Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Selects the overlay theme at index; a negative index clears it (selectedIndex −1, no files,
     * duration 0, overlay hidden). For a theme it stops any running animation, keeps folder files
     * whose path lacks "thumb", sorts them and animates ivOverlay from d1.png up to d(n−1).png,
     * where n is the number kept. For example, 40 kept files give d1..d39 and videoDuration 40 /
     * 20 = 2. Glob.isOverlay is set so loadProgress records the frame pattern. index must be valid
     * for themeArrayList.
     */
    public void manipulateEffect(int index) {

        if (index < 0) {
            selectedIndex = -1;
            zip = new ArrayList<String>();
            videoDuration = 0;
            ArrayList<String> arrayList = new ArrayList<>();
            ivOverlay.setVisibility(View.GONE);
            if (playingAnimation != null) {
                playingAnimation.stop();
            }
            return;
        } else {
            if (playingAnimation != null) {
                playingAnimation.stop();
            }
            ivOverlay.setVisibility(View.VISIBLE);
            selectedIndex = index;
            zip = new ArrayList<String>();
            File off = new File(themeArrayList.get(index).getZip());
            Log.e("========>>>>>>", off.getAbsolutePath());
            // listFiles is null for a missing folder, and arr[0] fails for an empty one, so the
            // theme folder must exist and hold files.
            File[] arr = off.listFiles();
            Log.e("========>>>>>>", arr[0].getAbsolutePath());
            for (File ff : arr) {
                if (!ff.getAbsolutePath().contains("thumb"))
                    zip.add(ff.getAbsolutePath());
            }

            // Case-insensitive string order puts d10 before d2. The animation frame names below
            // are built from numbers, not from this order.
            Collections.sort(zip, new Comparator<String>() {

                @Override
                public int compare(final String object1, final String object2) {
                    return object1.compareToIgnoreCase(object2);
                }
            });

            ArrayList<String> p = new ArrayList<String>();
            for (int i = 1; i < zip.size(); i++) {
                p.add(off.getAbsolutePath() + "/d" + i + ".png");
            }

            videoDuration = (zip.size()) / 20;
            playingAnimation = AnimationsContainer.getInstance(this).createFrameByFrameAnimation((ImageView) ivOverlay, p, 20);
            playingAnimation.start();

            Glob.isOverlay = true;

        }
    }

    private void rationAdd() {
    }

    /**
     * Binds the filter buttons. Each button sets Glob.gpuImageFilter to a new GPUImage filter, or
     * to null for filter0, and calls new_theme_formate so the frames are generated again with it.
     * Tapping the button whose code already sits in gpuImageFilterPosition does nothing.
     */
    private void filter() {

        filter0 = (ImageView) findViewById(R.id.filter0);
        filter1 = (ImageView) findViewById(R.id.filter1);
        filter2 = (ImageView) findViewById(R.id.filter2);
        filter4 = (ImageView) findViewById(R.id.filter4);
        filter5 = (ImageView) findViewById(R.id.filter5);
        filter7 = (ImageView) findViewById(R.id.filter7);
        filter8 = (ImageView) findViewById(R.id.filter8);
        filter9 = (ImageView) findViewById(R.id.filter9);
        filter10 = (ImageView) findViewById(R.id.filter10);
        filter15 = (ImageView) findViewById(R.id.filter15);
        filter17 = (ImageView) findViewById(R.id.filter17);

        filter0.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gpuImageFilterPosition != 0) {
                    gpuImageFilterPosition = 0;
                    Glob.gpuImageFilter = null;
                    new_theme_formate();

                }
            }
        });
        filter1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gpuImageFilterPosition != 1) {
                    gpuImageFilterPosition = 1;
                    Glob.gpuImageFilter = new GPUImageHazeFilter();
                    new_theme_formate();

                }
            }
        });
        filter2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gpuImageFilterPosition != 2) {
                    gpuImageFilterPosition = 2;
                    Glob.gpuImageFilter = new GPUImageSketchFilter();
                    new_theme_formate();

                }
            }
        });
        filter4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gpuImageFilterPosition != 3) {
                    gpuImageFilterPosition = 3;
                    Glob.gpuImageFilter = new GPUImageToonFilter();
                    new_theme_formate();

                }
            }
        });
        filter5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gpuImageFilterPosition != 4) {
                    gpuImageFilterPosition = 4;
                    Glob.gpuImageFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter();
                    new_theme_formate();

                }
            }
        });
        filter7.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gpuImageFilterPosition != 5) {
                    gpuImageFilterPosition = 5;
                    Glob.gpuImageFilter = new GPUImageContrastFilter();
                    new_theme_formate();

                }
            }
        });
        filter8.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gpuImageFilterPosition != 6) {
                    gpuImageFilterPosition = 6;
                    Glob.gpuImageFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter();
                    new_theme_formate();

                }
            }
        });
        filter9.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gpuImageFilterPosition != 7) {
                    gpuImageFilterPosition = 7;
                    Glob.gpuImageFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter();
                    new_theme_formate();

                }
            }
        });
        filter10.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gpuImageFilterPosition != 8) {
                    gpuImageFilterPosition = 8;
                    Glob.gpuImageFilter = new GPUImagePosterizeFilter();
                    new_theme_formate();

                }
            }
        });
        filter15.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (gpuImageFilterPosition != 13) {
                    gpuImageFilterPosition = 13;
                    Glob.gpuImageFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter();
                    new_theme_formate();

                }
            }
        });
        filter17.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gpuImageFilterPosition != 15) {
                    gpuImageFilterPosition = 15;
                    Glob.gpuImageFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter();
                    new_theme_formate();

                }
            }
        });
    }

    /**
     * First half of a rebuild after a setting change. It sets MyApplication.isBreak_servicess,
     * stops ImageCreatorService, clears Glide memory and the frame list, deletes the theme's
     * working folder in the background, shows the loader and stops the music. reset runs 1000 ms
     * later and clears isBreak_servicess before starting the service, so the flag is set only
     * during that gap.
     */
    public void new_theme_formate() {

        MyApplication.isBreak_servicess = true;
        stopService(new Intent(PreviewActivity.this, ImageCreatorService.class));

        glide = Glide.with(this);
        Glide.get(this).clearMemory();

        deleteThemeDirInBackground(this.application.selectedTheme.toString());

        application.videoImages.clear();
        application.setCurrentTheme(this.application.selectedTheme.toString());
        flLoader.setVisibility(View.VISIBLE);

        if (mPlayer != null) {
            // The player is stopped here, not paused; reset later rebuilds it through
            // LockRunnable.stop and reinitMusic.
            mPlayer.stop();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 1000);
    }

    /**
     * Prepares and opens the save screen. Both sticker views get hidePushView before ll_bitmapSF
     * is drawn into final_last_bitmapoverlay. With an overlay selected, Glob.zipPath becomes the
     * theme folder plus the format pattern /d%d.png. Pending ticks are removed. ProgressActivity
     * then opens once the interstitial closes if showFacebookFullScreenAd reports one shown, and
     * at once otherwise.
     */
    private void loadProgress() {

        if (sfv2 != null) {
            sfv2.hidePushView();
        }
        if (sfv != null) {
            sfv.hidePushView();
        }

        final_last_bitmapoverlay = createBitmapFromView(ll_bitmapSF);


        if (Glob.isOverlay && selectedIndex >= 0) {
            //used for loading overlay

            Glob.zipPath = themeArrayList.get(selectedIndex).getZip() + "/d%d.png";
            Log.e("spiderloadProgress: ", Glob.zipPath);
        }

        handler.removeCallbacks(lockRunnable);


        if (FacebookAds.showFacebookFullScreenAd(PreviewActivity.this, true)) {

            FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    FacebookAds.showFacebookFullScreenAd(PreviewActivity.this, false);
                    Intent intent = new Intent(application, ProgressActivity.class);
                    startActivity(intent);

                }
            });
        } else {
            startActivity(new Intent(application, ProgressActivity.class));

        }

    }

    /**
     * A non-null border is kept in newbmp_framee, so reset can draw it again, and is drawn now
     * through setbitmap_method.
     */
    private void setFrame(Bitmap newbmp_framee) {

        // Clearing also forgets the stored frame, so reset does not apply it again.
        if (newbmp_framee == null) {
            this.newbmp_framee = null;
            mIvFrame.setImageBitmap(null);

        } else {
            this.newbmp_framee = newbmp_framee;
            setbitmap_method(newbmp_framee);
        }

    }

    /**
     * Scales the border to exactly sqare_V_width × sqare_V_hight (480 × 480, as onCreate sets
     * them) without filtering and shows it on mIvFrame; the aspect ratio is not kept. Does nothing
     * for null.
     */
    private void setbitmap_method(Bitmap newbmp_framee) {
        if (newbmp_framee == null) {
            return;
        } else {

            Bitmap resizeBitmap;

            resizeBitmap = Bitmap.createScaledBitmap(newbmp_framee, MyApplication.sqare_V_width, MyApplication.sqare_V_hight, false);

            mIvFrame.setImageBitmap(resizeBitmap);

        }

    }

    /**
     * Back never leaves at once; it always goes through the discard dialog.
     */
    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }

    /**
     * FrameAdapter callback; forwards to frameClick.
     */
    @Override
    public void FrameClick(int pos, Bitmap bitmap) {
        frameClick(pos, bitmap);
    }

    /**
     * Position 0 of the border list means no border, whatever bitmap that position carries.
     */
    private void frameClick(int pos, Bitmap frame_image) {

        if (pos == 0)
            setFrame(null);
        else
            setFrame(frame_image);

    }

    /**
     * Looks up the tool bar, panels and lists from activity_preview and starts the loader spinner.
     * It must run before filter, the click listeners and init, which use these fields.
     */
    @SuppressWarnings({"StringBufferReplaceableByString", "deprecation"})
    private void findviewbyid() {

        imgNone = (ImageView) findViewById(R.id.imgNone);
        imgStore = (ImageView) findViewById(R.id.imgStore);
        themeLL = (LinearLayout) findViewById(R.id.themeLL);
        effectLL = (LinearLayout) findViewById(R.id.effectLL);
        filterLL = (LinearLayout) findViewById(R.id.filterLL);
        ratioLL = (LinearLayout) findViewById(R.id.ratioLL);
        musicLL = (LinearLayout) findViewById(R.id.musicLL);
        backgroundLL = (LinearLayout) findViewById(R.id.backgroundLL);
        editLL = (LinearLayout) findViewById(R.id.editLL);
        themeImg = (ImageView) findViewById(R.id.themeImg);
        effectImg = (ImageView) findViewById(R.id.effectImg);
        filterImg = (ImageView) findViewById(R.id.filterImg);
        ratioImg = (ImageView) findViewById(R.id.ratioImg);
        musicImg = (ImageView) findViewById(R.id.musicImg);
        backgroundImg = (ImageView) findViewById(R.id.backgroundImg);
        editImg = (ImageView) findViewById(R.id.editImg);
        themeTxt = (TextView) findViewById(R.id.themeTxt);
        effectTxt = (TextView) findViewById(R.id.effectTxt);
        filterTxt = (TextView) findViewById(R.id.filterTxt);
        ratioTxt = (TextView) findViewById(R.id.ratioTxt);
        musicTxt = (TextView) findViewById(R.id.musicTxt);
        backgroundTxt = (TextView) findViewById(R.id.backgroundTxt);
        editTxt = (TextView) findViewById(R.id.editTxt);
        textLL = (LinearLayout) findViewById(R.id.textLL);
        durationLL = (LinearLayout) findViewById(R.id.durationLL);
        stickerLL = (LinearLayout) findViewById(R.id.stickerLL);
        addImageLL = (LinearLayout) findViewById(R.id.addImageLL);
        frameLL = (LinearLayout) findViewById(R.id.frameLL);
        textImg = (ImageView) findViewById(R.id.textImg);
        durationImg = (ImageView) findViewById(R.id.durationImg);
        stickerImg = (ImageView) findViewById(R.id.stickerImg);
        addImageImg = (ImageView) findViewById(R.id.addImageImg);
        frameImg = (ImageView) findViewById(R.id.frameImg);
        textTxt = (TextView) findViewById(R.id.textTxt);
        durationTxt = (TextView) findViewById(R.id.durationTxt);
        stickerTxt = (TextView) findViewById(R.id.stickerTxt);
        addImageTxt = (TextView) findViewById(R.id.addImageTxt);
        frameTxt = (TextView) findViewById(R.id.frameTxt);
        ll_edit_view = (LinearLayout) findViewById(R.id.ll_edit_view);
        llContainer = (FrameLayout) findViewById(R.id.llContainer);
        ll_bitmapSF = (RelativeLayout) findViewById(R.id.ll_bitmapSF);
        mIvFrame = (ImageView) findViewById(R.id.mIvFrame);
        recyclerFrameEffect = (RecyclerView) findViewById(R.id.recyclerFrameEffect);
        flLoader = (View) findViewById(R.id.flLoader);
        iv_gifff = findViewById(R.id.iv_gifff);

        // Turns iv_gifff around its center, one full turn every 500 ms, repeating forever.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(500);
        rotate.setRepeatCount(Animation.INFINITE);
        // swallow clicks while the loader is shown
        flLoader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_gifff.startAnimation(rotate);

        ll_styletheme_layout = (LinearLayout) findViewById(R.id.ll_styletheme_layout);
        selectEffectLayout = (LinearLayout) findViewById(R.id.selectEffectLayout);
        iv_next_done = (LinearLayout) findViewById(R.id.iv_next_done);
        ProgressBarsaveData1 = (ProgressBar) findViewById(R.id.ProgressBarsaveData1);
        // Next is shown and its progress bar hidden at start. The Next click swaps them, and
        // onResume swaps them back.
        iv_next_done.setVisibility(View.VISIBLE);
        ProgressBarsaveData1.setVisibility(View.GONE);
        ll_frame_layout = (LinearLayout) findViewById(R.id.ll_frame_layout);
        ratioRecylerviewRL = (RelativeLayout) findViewById(R.id.ratioRecylerviewRL);

        ratioRecylerview = (RecyclerView) findViewById(R.id.ratioRecylerview);
        ratioRecylerview.setHasFixedSize(true);
        ratioRecylerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        backgroundRL = (RelativeLayout) findViewById(R.id.backgroundRL);
        backgroundSeek = (SeekBar) findViewById(R.id.backgroundSeek);

        stickerViewDailog = (LinearLayout) findViewById(R.id.stickerViewDailog);
        filterViewRL = (RelativeLayout) findViewById(R.id.filterViewRL);

        rvcat_strickers = (RecyclerView) findViewById(R.id.rvcat_strickers);
        rvselect_strickers = (RecyclerView) findViewById(R.id.rvselect_strickers);
        // Stickers are shown four per row.
        rvselect_strickers.setLayoutManager(new GridLayoutManager(this, 4));
        btnBlurNo = (Button) findViewById(R.id.btnBlurNo);
        btnBlur1 = (Button) findViewById(R.id.btnBlur1);
        btnBlur2 = (Button) findViewById(R.id.btnBlur2);
        btnBlur3 = (Button) findViewById(R.id.btnBlur3);
        btnBlur4 = (Button) findViewById(R.id.btnBlur4);

    }

    /**
     * Playback loop posted on handler. play removes pending posts before posting, so repeated play
     * calls never run two chains. run shows a frame and reposts itself every round(30 × seconds)
     * ms (75 ms at 2.5 s, 120 ms at 4 s) until isPause is set. pause does not remove a pending
     * post, so one more frame can appear after it. play and pause also fade the play/pause icon
     * out or in over 500 ms.
     */
    public class LockRunnable implements Runnable {

        public ArrayList<ImageData> appList = new ArrayList<ImageData>();
        public boolean isPause = false;

        public boolean isPause() {
            return isPause;
        }

        /**
         * Pauses music and fades the icon in to full opacity; fill-after keeps it shown.
         */
        public void pause() {
            isPause = true;
            pauseMusic();
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            ivPlayPause.startAnimation(animation);
            animation.setAnimationListener(new PauseAnimationListener());
        }

        /**
         * Restarts the overlay animation if there is one, then the music, then the tick chain.
         */
        public void play() {

            isPause = false;
            if (playingAnimation != null)
                playingAnimation.start();
            playMusic();

            if (lockRunnable != null && handler != null) {
                handler.removeCallbacks(lockRunnable);
            }

            // The first tick comes after one full delay, not at once.
            handler.postDelayed(lockRunnable, Math.round(30 * seconds));
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new PlayAnimationListener());
            ivPlayPause.startAnimation(animation);

        }

        @Override
        public void run() {
            displayImage();
            if (!isPause) {
                handler.postDelayed(lockRunnable, Math.round(30 * seconds));
            }
        }

        public void setAppList(ArrayList<ImageData> appList) {
            this.appList.clear();
            this.appList.addAll(appList);
        }

        /**
         * Full rewind: pause, frame 0, player stopped and rebuilt by reinitMusic so it starts from
         * the beginning, time label 00:00 and SeekBar at 0. If the bar moves, onProgressChanged
         * also sets currentFrame to that same 0.
         */
        public void stop() {
            pause();
            currentFrame = 0;
            if (mPlayer != null) {
                mPlayer.stop();
            }
            reinitMusic();
            tvTime.setText(String.format("%02d:%02d", 0, 0));
            seekBar.setProgress(currentFrame);
        }

        /**
         * Shows the icon as soon as the fade-in starts; it stays visible afterwards.
         */
        public class PauseAnimationListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        }

        /**
         * Shows the icon while it fades out and hides it when the fade ends.
         */
        public class PlayAnimationListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivPlayPause.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills stickerArrayList with each file in the named folder under the sticker path whose path
     * lacks "thumb", and remembers the folder name in stickername. A missing folder leaves the
     * list empty. The same list object is handed to GalleryAdapter, so callers notify that adapter
     * afterwards.
     */
    public void loadStickerStorage(String path) {

        stickername = path;
        stickerArrayList.clear();
        File stFile = new File(Glob.getStickerPath(this) + "/" + stickername);

        if (stFile.isDirectory()) {
            for (File file : stFile.listFiles()) {
                if (!file.getAbsolutePath().contains("thumb"))
                    stickerArrayList.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Rebuilds the categories from the subfolders of the sticker path. Each folder gives one
     * unselected entry with its thumb.png path, labelled by folder name. listFiles order decides
     * the positions, so position 0, which onCreate selects, is whichever folder comes first. It
     * throws if the sticker folder is missing, because listFiles then returns null.
     */
    private void loadStickerCategory() {
        stickerCategoryArrayList.clear();
        File f = new File(Glob.getStickerPath(this));
        for (File file : f.listFiles()) {
            //sticker real folder is "stiker"
            String cat = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
            if (cat.equalsIgnoreCase("stiker") || cat.equalsIgnoreCase("sticker"))
                cat = "Love";
            stickerCategoryArrayList.add(new StickerCategoryModel(file.getAbsolutePath() + "/" + "thumb.png", false, cat));
            Log.e("loadStickerCategory: ", file.getAbsolutePath() + "/" + "thumb.png");
        }
    }

    /**
     * Stops the tick chain and the music when the screen goes to the background. onResume does not
     * restart them, so the user resumes with play.
     */
    @Override
    public void onPause() {
        super.onPause();
        lockRunnable.pause();
    }

    /**
     * Releases the player before super.onDestroy and drops the reference.
     */
    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Every change, including setProgress from displayImage, sets currentFrame. During a drag the
     * position is clamped to the ready count in the secondary progress: dragging to 120 with 80
     * frames ready snaps to 80. The frame is then shown and the music seeks to it.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        currentFrame = progress;
        if (isFromTouch) {
            bar.setProgress(Math.min(progress, bar.getSecondaryProgress()));
            displayImage();
            seekMediaPlayer();
        }
    }

    /**
     * Marks the start of a drag. displayImage stops moving the bar, and onProgressChanged starts
     * redrawing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        isFromTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        isFromTouch = false;
    }

    /**
     * Resets the second tool row's icons and labels, plus the sticker and background tools, to the
     * unselected color, and hides the panels that row opens. The tapped tool then colors itself
     * and shows its own panel.
     */
    public void sub_color_change() {

        textImg.setColorFilter(getResources().getColor(R.color.selected));
        durationImg.setColorFilter(getResources().getColor(R.color.selected));
        stickerImg.setColorFilter(getResources().getColor(R.color.selected));
        addImageImg.setColorFilter(getResources().getColor(R.color.selected));
        frameImg.setColorFilter(getResources().getColor(R.color.selected));
        backgroundImg.setColorFilter(getResources().getColor(R.color.selected));

        textTxt.setTextColor(getResources().getColor(R.color.selected));
        durationTxt.setTextColor(getResources().getColor(R.color.selected));
        stickerTxt.setTextColor(getResources().getColor(R.color.selected));
        addImageTxt.setTextColor(getResources().getColor(R.color.selected));
        frameTxt.setTextColor(getResources().getColor(R.color.selected));
        backgroundTxt.setTextColor(getResources().getColor(R.color.selected));

        backgroundRL.setVisibility(View.GONE);

        rvDuration.setVisibility(View.GONE);

        ll_frame_layout.setVisibility(View.GONE);

    }

    /**
     * Does the same for the first tool row and hides its panels; stickerLL calls both methods so
     * every panel closes.
     */
    public void main_color_change() {

        themeImg.setColorFilter(getResources().getColor(R.color.selected));
        effectImg.setColorFilter(getResources().getColor(R.color.selected));
        filterImg.setColorFilter(getResources().getColor(R.color.selected));
        ratioImg.setColorFilter(getResources().getColor(R.color.selected));
        musicImg.setColorFilter(getResources().getColor(R.color.selected));
        backgroundImg.setColorFilter(getResources().getColor(R.color.selected));
        editImg.setColorFilter(getResources().getColor(R.color.selected));
        stickerImg.setColorFilter(getResources().getColor(R.color.selected));

        themeTxt.setTextColor(getResources().getColor(R.color.selected));
        effectTxt.setTextColor(getResources().getColor(R.color.selected));
        filterTxt.setTextColor(getResources().getColor(R.color.selected));
        ratioTxt.setTextColor(getResources().getColor(R.color.selected));
        musicTxt.setTextColor(getResources().getColor(R.color.selected));
        backgroundTxt.setTextColor(getResources().getColor(R.color.selected));
        editTxt.setTextColor(getResources().getColor(R.color.selected));
        stickerTxt.setTextColor(getResources().getColor(R.color.selected));

        ll_edit_view.setVisibility(View.GONE);

        ll_styletheme_layout.setVisibility(View.GONE);
        selectEffectLayout.setVisibility(View.GONE);
        ratioRecylerviewRL.setVisibility(View.GONE);
        filterViewRL.setVisibility(View.GONE);
        stickerViewDailog.setVisibility(View.GONE);
    }


    /**
     * Sets up the category row and the More button. The store always opens with request 444. When
     * wifi is connected and showFacebookFullScreenAd reports an ad shown, the store opens only
     * once that ad is dismissed, and the helper is called again with false.
     */
    private void rvcat_strickers() {


        rvcat_strickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerCategoryAdapter = new StickerCategoryAdapter();
        rvcat_strickers.setAdapter(stickerCategoryAdapter);


        imgMoreSticker = (ImageView) findViewById(R.id.imgMoreSticker);
        imgMoreSticker.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (MyApplication.isWifiConnected(PreviewActivity.this)) {
                    if (FacebookAds.showFacebookFullScreenAd(PreviewActivity.this, true)) {
                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);
                                FacebookAds.showFacebookFullScreenAd(PreviewActivity.this, false);
                                Intent intent = new Intent(PreviewActivity.this, StickerStoreActivity.class);
                                startActivityForResult(intent, 444);
                            }
                        });
                    } else {
                        Intent intent = new Intent(PreviewActivity.this, StickerStoreActivity.class);
                        startActivityForResult(intent, 444);
                    }
                } else {
                    Intent intent = new Intent(PreviewActivity.this, StickerStoreActivity.class);
                    startActivityForResult(intent, 444);
                }
            }
        });
    }

    /**
     * Category row over stickerCategoryArrayList. Each bind decodes the thumbnail file again on
     * the UI thread. A tap selects only its own category, loads that folder's stickers and
     * refreshes both this row and the sticker grid; sticker_hover marks the selected entry.
     */
    public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ViewHolder> {

        private StickerCategoryAdapter() {
        }

        @Override
        public void onBindViewHolder(final ViewHolder vh, final int i) {


            Bitmap imgFile = BitmapFactory.decodeFile(new File(stickerCategoryArrayList.get(i).getPath()).getAbsolutePath());
            vh.imageView.setImageBitmap(imgFile);

            vh.txt_catname.setText(stickerCategoryArrayList.get(i).getCatname());

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // The category folder name is the path segment before thumb.png.
                    String[] segments = stickerCategoryArrayList.get(i).getPath().split("/");
                    Log.e("onClick: ", segments[segments.length - 2]);
                    for (int j = 0; j < stickerCategoryArrayList.size(); j++) {
                        stickerCategoryArrayList.get(j).setSelected(false);

                    }

                    stickerCategoryArrayList.get(i).setSelected(true);
                    // For example, .../hearts/thumb.png splits into [..., hearts, thumb.png], so
                    // length − 2 gives hearts.
                    loadStickerStorage(segments[segments.length - 2]);
                    row_index = i;
                    notifyDataSetChanged();
                    galleryAdapter.notifyDataSetChanged();

                }
            });

            boolean selected = stickerCategoryArrayList.get(i).isSelected();
            vh.sticker_hover.setVisibility(selected ? View.VISIBLE : View.GONE);

        }

        @Override
        public PreviewActivity.StickerCategoryAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {

            View view = inflater.inflate(R.layout.stickercat_list_item, viewGroup, false);
            PreviewActivity.StickerCategoryAdapter.ViewHolder vh = new PreviewActivity.StickerCategoryAdapter.ViewHolder(view);
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView sticker_hover;
            public TextView txt_catname;
            public ImageView imageView;

            public ViewHolder(final View v) {
                super(v);

                imageView = v.findViewById(R.id.item_sticker_category);
                sticker_hover = v.findViewById(R.id.sticker_hover);
                txt_catname = v.findViewById(R.id.txt_catname);
            }
        }

        @Override
        public int getItemCount() {
            return stickerCategoryArrayList.size();
        }
    }

    /**
     * Attaches the sticker tap handler to the current galleryAdapter; it runs each time the
     * sticker tab creates a new adapter. A tap closes the sticker panel and adds the decoded image
     * as a new sticker view in llContainer, indexed and selected as in the 5555 result.
     */
    private void setClick() {
        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener() {
            public void onItemClick(View view, String path) {


                Bitmap imgFile = BitmapFactory.decodeFile(new File(path).getAbsolutePath());

                stickerViewDailog.setVisibility(View.GONE);
                // Inflating with llContainer as root returns llContainer, so the new view is its
                // last child.
                FrameLayout flContainer = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, llContainer);
                sfv = (ClgSingleFingerView) flContainer.getChildAt(flContainer.getChildCount() - 1);
                sfv.setTag(new ClgTagView(Utils.clgstickerviewsList.size(), ""));

                Utils.clgstickerviewsList.add(new StickerData(sfv, Utils.clgstickerviewsList.size()));
                Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;
                BitmapDrawable drawable = new BitmapDrawable(getResources(), imgFile);
                sfv.setDrawable(drawable);
                sfv.showPushView();

                for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
                    Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
                }

            }
        });
    }

    /**
     * One checkable row per entry of duration. A tap stores the value in seconds and in the
     * application, rebuilds the frames through new_theme_formate and rebinds every row, so only
     * the matching row is checked and white.
     */
    public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.ViewHolder> {

        private DurationAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.duration_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            final float dur = duration[position];
            boolean checked = true;
            viewHolder.checkedTextView.setText(String.format("%.1f Sec.", dur));
            // Entries such as 1.5 and 2.5 are exact in binary, so a seconds value taken from this
            // array compares equal to its row.
            if (dur != seconds) {
                viewHolder.checkedTextView.setTextColor(getResources().getColor(R.color.selected));
                checked = false;
            } else {
                viewHolder.checkedTextView.setTextColor(getResources().getColor(R.color.white));
            }
            viewHolder.checkedTextView.setChecked(checked);
            viewHolder.checkedTextView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    seconds = dur;
                    application.setSecond(seconds);
                    viewHolder.checkedTextView.setTextColor(getResources().getColor(R.color.white));
                    new_theme_formate();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return duration.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckedTextViewC checkedTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                checkedTextView = (CheckedTextViewC) itemView.findViewById(R.id.text1_chechk);
            }
        }
    }

    /**
     * Posted 1 s after stopService in the 4444 result. It clears the stop flag, the frame list and
     * min_pos, then starts the service with the current theme.
     */
    public class RestartServiceTask implements Runnable {

        @Override
        public void run() {
            MyApplication.isBreak = false;
            application.videoImages.clear();
            application.min_pos = Integer.MAX_VALUE;
            Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
            intent.putExtra(ImageCreatorService.EXTRA_SELECTED_THEME, application.getCurrentTheme());
            startService(intent);
        }
    }

    /**
     * Runs off the UI thread. It copies the selected theme's raw music resource to temp.mp3 in
     * FileUtils.TEMP_DIRECTORY_AUDIO, replacing any old copy. It reads the track duration with a
     * short-lived MediaPlayer and stores the result as MusicData titled temp. Any failure is
     * swallowed and the UI step still runs, so playback starts with whatever MusicData was stored
     * before.
     */
    public class Mainttread extends Thread {

        @Override
        public void run() {
            THEMES application_theme = application.selectedTheme;


            try {
                FileUtils.TEMP_DIRECTORY_AUDIO.mkdirs();
                File dest;
                dest = new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp.mp3");
                if (dest.exists()) {
                    FileUtils.deleteFile(dest);
                }
                InputStream in = getResources().openRawResource(application_theme.getThemeMusic());
                FileOutputStream out = new FileOutputStream(dest);
                byte[] buff = new byte[1024];
                int read;

                // Copies in 1 KB chunks until read returns no bytes.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
                final MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(dest.getAbsolutePath());
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.prepare();
                final MusicData data = new MusicData();
                data.track_data = dest.getAbsolutePath();
                data.track_duration = mp.getDuration();
                // The probe player is released at once; reinitMusic builds the player that
                // actually plays.
                mp.release();
                data.track_Title = "temp";
                application.setMusicData(data);

            } catch (Exception e) {
            }

            runOnUiThread(new innerThread());

        }

        /**
         * Posted to the UI thread; rebuilds the player from the new MusicData and starts the loop.
         */
        public class innerThread implements Runnable {
            @Override
            public void run() {
                reinitMusic();
                lockRunnable.play();
            }
        }
    }

    /**
     * Shows the Next button again after its click hid it, for example when returning from
     * ProgressActivity.
     */
    @Override
    public void onResume() {
        iv_next_done.setVisibility(View.VISIBLE);
        ProgressBarsaveData1.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * The preview tap area toggles the loop; back goes through the discard dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.video_clicker:
                if (lockRunnable.isPause()) {
                    lockRunnable.play();
                } else {
                    lockRunnable.pause();
                }
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * The order matters here. Views are bound before filter and the listeners, and the output size
     * is fixed at 480 × 480 first. Frame generation starts with the current theme before the
     * preview is set up. init needs seekBar, tvEndTime, rvThemes and rvDuration. theme1 and the
     * sticker pack are unpacked before the lists read their folders.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        MyApplication.sqare_V_width = 480;
        MyApplication.sqare_V_hight = 480;

        findviewbyid();
        rationAdd();
        filter();

        // None hides the overlay; clearing Glob.isOverlay keeps loadProgress from recording a
        // frame pattern.
        imgNone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                Glob.isOverlay = false;
                manipulateEffect(-1);
            }
        });
        // Pauses before leaving. The request-100 result restarts the loop only if the returned
        // theme is found.
        imgStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (MyApplication.isWifiConnected(PreviewActivity.this)) {
                    lockRunnable.pause();
                    if (FacebookAds.showFacebookFullScreenAd(PreviewActivity.this, true)) {
                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);
                                Intent intent = new Intent(PreviewActivity.this, StoreActivity.class);
                                startActivityForResult(intent, 100);
                                FacebookAds.showFacebookFullScreenAd(PreviewActivity.this, false);
                            }
                        });
                    } else {
                        Intent intent = new Intent(PreviewActivity.this, StoreActivity.class);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    Intent intent = new Intent(PreviewActivity.this, StoreActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });

        themeLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                main_color_change();

                themeImg.setColorFilter(getResources().getColor(R.color.transparent));
                themeTxt.setTextColor(getResources().getColor(R.color.white));
                selectEffectLayout.setVisibility(View.VISIBLE);
            }
        });

        effectLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                main_color_change();
                effectImg.setColorFilter(getResources().getColor(R.color.transparent));
                effectTxt.setTextColor(getResources().getColor(R.color.white));
                ll_styletheme_layout.setVisibility(View.VISIBLE);
            }
        });

        filterLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                main_color_change();
                filterImg.setColorFilter(getResources().getColor(R.color.transparent));
                filterTxt.setTextColor(getResources().getColor(R.color.white));
                filterViewRL.setVisibility(View.VISIBLE);
            }
        });

        ratioLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                main_color_change();
                ratioImg.setColorFilter(getResources().getColor(R.color.transparent));
                ratioTxt.setTextColor(getResources().getColor(R.color.white));
                ratioRecylerviewRL.setVisibility(View.VISIBLE);
            }
        });

        // Pauses playback before opening the picker; the request-101 result handles the rest.
        musicLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                main_color_change();
                musicImg.setColorFilter(getResources().getColor(R.color.transparent));
                musicTxt.setTextColor(getResources().getColor(R.color.white));
                lockRunnable.pause();
                Intent intent = new Intent(PreviewActivity.this, audio_activity_tab.class);
                startActivityForResult(intent, 101);
            }
        });

        backgroundLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                sub_color_change();
                backgroundImg.setColorFilter(getResources().getColor(R.color.transparent));
                backgroundTxt.setTextColor(getResources().getColor(R.color.white));
                backgroundRL.setVisibility(View.VISIBLE);
            }
        });

        editLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                main_color_change();
                editImg.setColorFilter(getResources().getColor(R.color.transparent));
                editTxt.setTextColor(getResources().getColor(R.color.white));
                ll_edit_view.setVisibility(View.VISIBLE);
            }
        });

        textLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                sub_color_change();
                textImg.setColorFilter(getResources().getColor(R.color.transparent));
                textTxt.setTextColor(getResources().getColor(R.color.white));
                lockRunnable.pause();
                Intent intent = new Intent(PreviewActivity.this, TextnewActivity.class);
                startActivityForResult(intent, 5555);

            }
        });

        durationLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                sub_color_change();
                durationImg.setColorFilter(getResources().getColor(R.color.transparent));
                durationTxt.setTextColor(getResources().getColor(R.color.white));
                rvDuration.setVisibility(View.VISIBLE);
            }
        });

        // Calls both color resets so every panel closes. A new GalleryAdapter over
        // stickerArrayList is created on each open, and its click handler is attached again.
        stickerLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                sub_color_change();
                main_color_change();
                stickerImg.setColorFilter(getResources().getColor(R.color.transparent));
                stickerTxt.setTextColor(getResources().getColor(R.color.white));
                stickerViewDailog.setVisibility(View.VISIBLE);
                galleryAdapter = new GalleryAdapter(stickerArrayList, PreviewActivity.this);
                rvselect_strickers.setAdapter(galleryAdapter);

                setClick();
            }
        });

        // Leaves the preview to change images: stops the loop and the frame service, sets isBreak
        // and finishes.
        addImageLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                sub_color_change();
                addImageImg.setColorFilter(getResources().getColor(R.color.transparent));
                addImageTxt.setTextColor(getResources().getColor(R.color.white));

                lockRunnable.pause();

                Intent servicestop = new Intent(getApplicationContext(), ImageCreatorService.class);
                stopService(servicestop);
                MyApplication.isBreak = true;
                finish();

            }
        });

        // Shows both ll_frame_layout and ll_edit_view.
        frameLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                sub_color_change();
                frameImg.setColorFilter(getResources().getColor(R.color.transparent));
                frameTxt.setTextColor(getResources().getColor(R.color.white));
                ll_frame_layout.setVisibility(View.VISIBLE);
                ll_edit_view.setVisibility(View.VISIBLE);
            }
        });


        this.application = MyApplication.getInstance();
        // Starts with an empty frame list and cleared flags, so displayImage counts only frames
        // listed from this point on.
        application.videoImages.clear();

        MyApplication.isBreak = false;
        Glob.isOverlay = false;
        Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
        intent.putExtra(ImageCreatorService.EXTRA_SELECTED_THEME, this.application.getCurrentTheme());
        startService(intent);
        this.ivPreview = (ImageView) findViewById(R.id.previewImageView1);
        this.seekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        this.tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        this.tvTime = (TextView) findViewById(R.id.tvTime);
        this.ivPlayPause = findViewById(R.id.ivPlayPause);
        this.rvThemes = (RecyclerView) findViewById(R.id.rvThemes);
        this.rvDuration = (RecyclerView) findViewById(R.id.rvDuration);

        recyclerFrameEffect.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerFrameEffect.setAdapter(new FrameAdapter(this, borderArrayList(this)));
        recyclerFrameEffect.setItemAnimator(new DefaultItemAnimator());


        // Records the preview's measured size once, at its first draw, then removes itself.
        ivPreview.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean onPreDraw() {
                        ivPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                        heightVideo = ivPreview.getMeasuredHeight();
                        widthVideo = ivPreview.getMeasuredWidth();
                        return true;
                    }
                });

        init();
        addListner();
        loadStaticZip();
        loadThemes();
        initializeSelectionLayout();
        loadStaticSticker();
        loadStickerCategory();
        loadStickerStorage("stiker");

        // Selects the first category; loadStickerCategory must have found at least one folder.
        stickerCategoryArrayList.get(0).setSelected(true);
        rvcat_strickers();

        // Next pauses playback, takes the snapshot, opens the save screen and shows the progress
        // bar in place of the button until onResume.
        iv_next_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lockRunnable.pause();
                loadProgress();
                iv_next_done.setVisibility(View.GONE);
                ProgressBarsaveData1.setVisibility(View.VISIBLE);

            }
        });

        // Blur is applied only when the drag ends. A 0 is raised to 1, so the radius is always at
        // least 1, and each release rebuilds the frames.
        backgroundSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("onStopTrackingTouch: ", seekBar.getProgress() + "");
                if (seekBar.getProgress() < 1) {
                    Glob.blurRadius = 1;
                } else {
                    Glob.blurRadius = seekBar.getProgress();

                }
                new_theme_formate();
            }
        });

        // Preset blur radii. 1 is the no-blur choice, the same value the slider gives at 0.
        btnBlurNo.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Glob.blurRadius = 1;
                new_theme_formate();

            }
        });
        btnBlur1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Glob.blurRadius = 25;
                new_theme_formate();

            }
        });
        btnBlur2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Glob.blurRadius = 50;
                new_theme_formate();

            }
        });
        btnBlur3.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Glob.blurRadius = 75;
                new_theme_formate();

            }
        });
        btnBlur4.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Glob.blurRadius = 100;
                new_theme_formate();
            }
        });

    }

}
