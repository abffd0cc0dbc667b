/*
 * An IntentService that renders the transition frames between consecutive selected images into
 * JPEG files and lists their paths in application.videoImages. onStart publishes the instance
 * through the static self. onHandleIntent reads the theme, takes the selected images and runs
 * createImages on the worker thread. For each pair of images, createImages decodes and crops both
 * to the target size, picks an effect from the theme and writes one file per animated frame.
 * Static flags in MyApplication stop the work, edit mode can rewind it to application.min_pos, and
 * isImageComplate reports when rendering has ended.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Glob;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.ScalingUtilities;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.ImageData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.themes.FinalMaskBitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageCreatorService extends IntentService {

    public static final String ACTION_CREATE_NEW_THEME_IMAGES = "ACTION_CREATE_NEW_THEME_IMAGES";
    public static final String ACTION_UPDATE_THEME_IMAGES = "ACTION_UPDATE_THEME_IMAGES";
    public static final Object mLock = new Object();
    public static final String EXTRA_SELECTED_THEME = "selected_theme";
    /**
     * Reset to false at the start of each intent and set to true whenever createImages ends,
     * including stops and early returns.
     */
    public static boolean isImageComplate = false;
    /**
     * Stored in onStart, before the intent is queued, so getServiceObject returns the running
     * instance during handling; it stays null until the first start.
     */
    public static ImageCreatorService self = null;
    public int totalImages;
    public String selectedTheme;

    public ArrayList<ImageData> arrayList;
    public MyApplication application;
    public NotificationManager mNotifyManager;
    public Notification.Builder mBuilder;

    public ImageCreatorService() {
        // IntentService needs a name for its worker thread; the no-argument form uses the class
        // name.
        super(ImageCreatorService.class.getName());
    }

    public ImageCreatorService(String name) {
        super(name);
    }

    public static ImageCreatorService getServiceObject() {
        return self;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        application = MyApplication.getInstance();
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        self = this;
        super.onStart(intent, startId);
    }

    /**
     * Creates the frame images for the selected theme.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        mBuilder.setContentTitle("Preparing Video")
                .setContentText("Making in progress")
                .setSmallIcon(R.drawable.logo_128);


        // selectedTheme must be non-null, because isSameTheme calls equals on it.
        selectedTheme = intent.getStringExtra(EXTRA_SELECTED_THEME);

        arrayList = application.getSelectedImages();
        // Runs after the selected images are read and before any frame is written.
        application.initArray();
        isImageComplate = false;
        // Glide requires clearDiskCache to run off the main thread, which holds here because
        // onHandleIntent runs on the worker thread.
        Glide.get(this).clearDiskCache();
        // Every frame is produced at MyApplication.sqare_V_width by MyApplication.sqare_V_hight.
        createImages(MyApplication.sqare_V_width, MyApplication.sqare_V_hight);
    }

    /**
     * True only while the theme this intent was started with is still the application's current
     * theme, so a theme change stops further frames from being written.
     */
    private boolean isSameTheme() {

        if (!selectedTheme.equals(application.getCurrentTheme()))
            return false;
        else return true;
    }


    /**
     * Progress is 25 * position / 100, truncated; for example, position 10 gives 2.5, which is
     * shown as 2. It is posted under notification id 1001.
     */
    private void updateNotification(int position) {

        float total_done = 25.0f;

        float per = (total_done * position) / 100;

        mBuilder.setProgress(100, (int) per, false);

        mNotifyManager.notify(1001, mBuilder.build());
    }


    private void createImages(int orignal_w, int orignal_h) {

        long t1 = System.currentTimeMillis();


        // Holds the number of selected images at the moment rendering starts.
        totalImages = arrayList.size();


        Bitmap bm = null;
        Bitmap nextBm;

        int nextPosition = 0;

        int imageWidth = orignal_w;
        int imageHeight = orignal_h;


        // position is advanced at the bottom of the body rather than in the header, so the
        // edit-mode rewind can move it backwards.
        for (int position = 0; position < arrayList.size(); ) {
            // The global stop flag is checked once per image pair; when it is set, the loop falls
            // through to the cache clear and completion at the end.
            if (!MyApplication.isBreak) {


                // Each position has its own directory for the current theme, and frame files in it
                // are overwritten on a rerun.
                File file_Image_cache_dir = FileUtils.getImageDirectory(application.selectedTheme.toString(), position);


                // The current image is decoded and scaled only for the first position, or when the
                // previous bitmap is missing or recycled. Otherwise the previous iteration's nextBm
                // is reused.
                if (position == 0) {

                    Bitmap bitmap_other = ScalingUtilities.checkBitmap(arrayList.get(position).imagePath);
                    Bitmap bitmap_scaled = ScalingUtilities.scaleCenterCrop(bitmap_other, imageWidth, imageHeight);
                    bm = ScalingUtilities.ConvetrSameSize(bitmap_other, bitmap_scaled, imageWidth, imageHeight, 1.0f, 0.0f);
                    bitmap_scaled.recycle();
                    bitmap_other.recycle();
                    System.gc();

                } else if (bm == null || bm.isRecycled()) {

                    Bitmap bitmap_other = ScalingUtilities.checkBitmap(arrayList.get(position).imagePath);
                    Bitmap bitmap_scaled = ScalingUtilities.scaleCenterCrop(bitmap_other, imageWidth, imageHeight);
                    bm = ScalingUtilities.ConvetrSameSize(bitmap_other, bitmap_scaled, imageWidth, imageHeight, 1.0f, 0.0f);
                    bitmap_scaled.recycle();
                    bitmap_other.recycle();

                }


                // A stop request is checked between the slow decode steps, and break still reaches
                // the cleanup after the loop.
                if (MyApplication.isBreak_servicess) {
                    stopSelf();
                    break;
                }

                Log.e("isBreak_servicess  333", MyApplication.isBreak_servicess + "");

                // nextPosition wraps to 0 after the last image, so the last image transitions into
                // the first. With 3 images the pairs are (0,1), (1,2), (2,0).
                if (nextPosition == arrayList.size() - 1) {
                    nextPosition = 0;
                } else {
                    nextPosition++;
                }


                // The next image is always decoded from its path, even when it is the same image
                // as the current one. With a single image, nextPosition stays 0, so the pair is
                // (0,0).
                Bitmap bitmap_other = ScalingUtilities.checkBitmap(arrayList.get(nextPosition).imagePath);
                if (MyApplication.isBreak_servicess) {
                    stopSelf();
                    break;
                }
                Bitmap bitmap_scaled = ScalingUtilities.scaleCenterCrop(bitmap_other, imageWidth, imageHeight);
                nextBm = ScalingUtilities.ConvetrSameSize(bitmap_other, bitmap_scaled, imageWidth, imageHeight, 1.0f, 0.0f);
                bitmap_scaled.recycle();
                bitmap_other.recycle();
                System.gc();


                if (MyApplication.isBreak_servicess) {
                    stopSelf();
                    break;
                }


                FinalMaskBitmap.reintRect();
                // Effects cycle through the theme's list by position; with 4 effects, position 5
                // uses effect 1.
                FinalMaskBitmap.EFFECT effect = application.selectedTheme.getTheme().get(position % application.selectedTheme.getTheme().size());


                effect.initBitmaps(bm, nextBm);


                // make anim frames from bitmaps and store to files
                int frame = 0;
                frameLoop:
                while (frame < FinalMaskBitmap.ANIMATED_FRAME) {
                    // The theme and the stop request are re-checked on every frame, so a theme
                    // change or a new render stops writing frames for the old one.
                    if (isSameTheme() && !MyApplication.isBreak && !MyApplication.isBreak_servicess) {
                        // frame runs from 0 to FinalMaskBitmap.ANIMATED_FRAME - 1 and selects the
                        // mask step between bm and nextBm.
                        Bitmap bitmap = effect.getMask(bm, nextBm, frame);

                        if (Glob.gpuImageFilter != null) {
                            // When a global filter is set, each frame is run through a fresh
                            // GPUImage before it is saved.
                            GPUImage gpuImage = new GPUImage(ImageCreatorService.this);
                            gpuImage.setImage(bitmap);
                            gpuImage.setFilter(Glob.gpuImageFilter);
                            bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
                        }


                        // The theme is checked again after the filter, since the filter pass can
                        // take time.
                        if (isSameTheme()) {
                            // The frame number is zero-padded to two digits, so frame 3 becomes
                            // img03.jpg and frame 12 becomes img12.jpg.
                            File file = new File(file_Image_cache_dir, String.format("img%02d.jpg", frame));
                            try {
                                if (file.exists())
                                    file.delete();
                                FileOutputStream out = new FileOutputStream(file);
                                // JPEG at quality 100; write errors are only printed.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                            // While edit mode is enabled this loop keeps repeating. If min_pos has
                            // been set meanwhile, position is moved there; once edit mode ends the
                            // stored paths are trimmed and rendering starts again at that position.
                            boolean isBreak = false;
                            do {
                                if (application.isEditModeEnable) {
                                    Log.e("ImageCreatorService", "application.isEditModeEnable :");
                                    if (application.min_pos != Integer.MAX_VALUE) {
                                        isBreak = true;
                                        position = application.min_pos;
                                    }
                                    // wait while edit mode is active
                                    continue;
                                } else {
                                    if (isBreak) {
                                        ArrayList<String> videoImages = new ArrayList<>();
                                        videoImages.addAll(application.videoImages);
                                        application.videoImages.clear();
                                        final int vol_size = 30;
                                        int position_data = Math.max(0, position);
                                        int int_size_vl = vol_size * position_data;
                                        // Keeps at most vol_size * position_data of the earlier
                                        // paths, those of the images before position, and drops
                                        // the rest, then resets min_pos to Integer.MAX_VALUE.
                                        int least_int = Math.min(videoImages.size(), int_size_vl);
                                        for (int l_p = 0; l_p < least_int; l_p++) {
                                            application.videoImages.add(videoImages.get(l_p));
                                        }
                                        application.min_pos = Integer.MAX_VALUE;
                                        // The pair at position is rendered again from its first
                                        // frame: position++ below brings position back, bm is
                                        // decoded anew and nextPosition steps on to the next image.
                                        nextPosition = position;
                                        position--;
                                        nextBm = null;
                                        break frameLoop;
                                    }
                                }

                                // When the theme has changed or a stop was requested, only the
                                // frame loop is left; the outer loop then advances or stops.
                                if (isSameTheme() && !MyApplication.isBreak) {
                                    String videoPath = file.getAbsolutePath();
                                    application.videoImages.add(videoPath);


                                    if (frame == FinalMaskBitmap.ANIMATED_FRAME - 1) {
                                        // The last frame's path is added 8 more times, 9 entries
                                        // in all, so the end of each transition holds on the next
                                        // image.
                                        for (int f = 0; f < 8; f++) {
                                            if (isSameTheme() && !MyApplication.isBreak) {
                                                application.videoImages.add(videoPath);
                                            } else {
                                                break;
                                            }
                                        }
                                    }

                                    frame++;
                                    continue frameLoop;
                                } else {
                                    Log.i("ImageCreatorService", selectedTheme + " :");
                                    break frameLoop;
                                }
                            } while (!MyApplication.isBreak);

                            // Reached only when MyApplication.isBreak is set while edit mode is
                            // still active. All other paths out of the do-while leave the frame
                            // loop directly.
                            Log.e("ImageCreatorService", "application.isEditModeEnable Break:");
                            isImageComplate = true;
                            stopSelf();
                            return;
                        }

                    } else {
                        // A theme change or a stop flag ends this pair; position still advances
                        // and the outer loop checks again.
                        Log.e("ImageCreatorService", selectedTheme + " break");
                        break;
                    }
                }


                position++;
                // The next image becomes the current one, so every image after the first is
                // decoded once per pair. After a rewind nextBm is null, which forces a fresh
                // decode.
                bm = nextBm;

            } else {
                break;
            }
        }
        // The Glide cache is cleared again after rendering ends or stops.
        Glide.get(this).clearDiskCache();
        isImageComplate = true;
        stopSelf();
    }

}
