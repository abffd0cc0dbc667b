/*
 * Renders a slideshow video in the background in two ffmpeg passes. onHandleIntent sets up a
 * notification builder and calls createVideo. createVideo first has joinAudio build a concat list
 * that repeats the music track and start joining it into audio.mp3, then waits until both the
 * image frames and the joined audio are ready. It moves the theme's frame images into one numbered
 * sequence, derives a frame rate that makes them fill the target length, and runs the first pass
 * into a hidden folder; that pass's finish callback deletes the frames and starts a watermark pass
 * into a "Video" folder under the directory VideoUtils gives. Progress lines become percentages,
 * with the first pass filling 0–50 and the second 50–100, and fields such as toatalSecond,
 * main_file, videoPath_final and finalVideoFile carry state into the asynchronous callbacks.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Glob;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.ProgressActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.VideoViewActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ffmpeg.exec.core.FfmpegListener;
import ffmpeg.exec.core.FfmpegRunner;
import ffmpeg.exec.core.FfmpegTask;

public class CreateVideoService extends IntentService {

    public static final int NOTIFICATION_ID = 1001;

    public File finalVideoFile;
    /**
     * Matches ffmpeg progress text such as "time=00:01:05.40"; durationToprogtess takes the part
     * after '=' and splits it on ':' into hours, minutes and seconds.
     */
    public String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    public NotificationManager mNotifyManager;
    public Notification.Builder mBuilder;
    /**
     * Static, so the handle of the running ffmpeg pass is shared by all instances; onHandleIntent
     * clears it and each pass stores its own task here.
     */
    public static FfmpegTask ffTask;

    public CreateVideoService() {
        super(CreateVideoService.class.getName());
    }

    public CreateVideoService(String name) {
        super(name);
    }

    public MyApplication application;
    /**
     * Last computed progress percent; durationToprogtess returns it for output lines that carry no
     * time stamp, and the first pass resets it to 0 before the watermark pass starts.
     */
    public int last = 0;

    /**
     * Appends one line to audio.txt in the temp folder, creating the folder and file when absent;
     * joinAudio writes one ffmpeg concat entry here per repeat of the track. I/O errors are
     * printed and swallowed, so a failed write only leaves the list shorter.
     */
    public static void appendAudioLog(String text) {
        if (!FileUtils.TEMP_DIRECTORY.exists()) {
            FileUtils.TEMP_DIRECTORY.mkdirs();
        }
        File logFile = new File(FileUtils.TEMP_DIRECTORY, "audio.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same append logic as appendAudioLog but into video.txt, and each line is also logged;
     * createVideo writes one "file '...'" entry per prepared video image. Nothing here truncates
     * the file, so entries from earlier calls stay in it.
     */
    public static void appendVideoLog(String text) {
        if (!FileUtils.TEMP_DIRECTORY.exists()) {
            FileUtils.TEMP_DIRECTORY.mkdirs();
        }
        File logFile = new File(FileUtils.TEMP_DIRECTORY, "video.txt");
        Log.d("FFMPEG", "File append " + text);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single-pass argument list: the image sequence at the given fps, audio from
     * audioFile, and the overlay image passed through scale2ref against the video and drawn at x=1
     * with its bottom one pixel above the frame's bottom edge. The enable expression hides it only
     * for t between duration and 210 s, and -t ends the output at duration, so within the output
     * it shows throughout. Encoding is libx264 at crf 24 with the ultrafast preset.
     */
    public static String[] cmdCreateVideo2_last(String fps, String inputs, String audioFile, String vfile, float duration, String overlay) {
        return new String[]{"-framerate", fps, "-i", inputs, "-i", audioFile, "-filter_complex", "movie=" + overlay
                + "[watermark];[watermark][0]scale2ref=iw:ih[wm][v];[wm]setsar=1[logo];[v][logo] overlay=1:main_h-overlay_h-1:enable=" +
                "not(between'(t," + duration + ",210)') [output]", "-map", "[output]",
                "-map", "1:a", "-t", String.valueOf(duration), "-c:v",  "libx264","-crf", "24", "-preset", "ultrafast" ,vfile};
    }

    /**
     * Path of the first-pass video in .lastvideos; the watermark pass reads it, and that pass's
     * onSuccess deletes the folder's files.
     */
    public String videoPath_final;

    //onCreate function calls when oService started....
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("spider: ", "oncrete service called");


    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Reset per intent, because ffTask is static and would otherwise still point at the task
        // of an earlier run.
        application = MyApplication.getInstance();
        ffTask = null;
        Log.e("spider: ", "service called");

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        mBuilder.setContentTitle("Creating Video")
                .setContentText("Making in progress")
                .setSmallIcon(R.drawable.logo_128);

        createVideo();


    }


    //function for creating video file....
    private void createVideo() {

        // Target length in seconds, e.g. 3 seconds per image with 10 images gives 30; joinAudio,
        // the -t limits, the progress math and the watermark timing all read it.
        toatalSecond = application.getSecond() * application.getSelectedImages().size();
        // joinAudio returns after starting the ffmpeg concat job, so audio.mp3 may not exist yet
        // at this point.
        joinAudio();
        // wait until the image creator service has written all frames and the music is joined
        while (!ImageCreatorService.isImageComplate || !audioJoined) {
        }
        Log.e("createVideo", "video create start");

        // Writes one concat-style entry per prepared video image to video.txt.
        for (int i = 0; i < application.videoImages.size(); i++) {
            appendVideoLog(String.format("file '%s'", application.videoImages.get(i)));
        }


        // new_temp receives the renamed frames img1.jpg, img2.jpg and so on, which form the first
        // pass's input; that pass's onFinish empties it.
        File temp_new = new File(FileUtils.APP_DIRECTORY, "new_temp");

        if (temp_new.exists() == false) {

            temp_new.mkdirs();
            temp_new.mkdir();

        }
        String track_data = application.getMusicData().track_data;
        new File(track_data);
        // Each entry of the theme's image directory is read as a folder of frames; main_file is
        // kept as a field so the first pass's onFinish can delete these entries once their files
        // have been moved out.
        main_file = FileUtils.getImageDirectory(application.selectedTheme.toString()).listFiles();

        // Names are compared as plain strings, so "10" sorts before "2"; folder and file names
        // alone decide the order in which frames are numbered.
        Arrays.sort(main_file, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        // c keeps counting across all folders: with 3 files in the first folder and 2 in the
        // second, they become img1 to img3 and img4 to img5.
        int c = 1;
        for (File file : main_file
        ) {

            Log.e("createVideo: ", "spider" + file.getAbsolutePath());


            File[] listFiles = file.listFiles();
            Arrays.sort(listFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });

            for (File listFile : listFiles
            ) {

                Log.e("==>>", "" + listFile.getAbsolutePath());

                // renameTo moves the file out of the theme folder, which leaves that folder empty
                // for the delete in onFinish.
                listFile.renameTo(new File(temp_new, "img" + c + ".jpg"));
                c++;
            }

        }

        Log.e("spidercreateVideo: ", "length=" + temp_new.listFiles().length + "\nsecond=" + application.getSecond() + "\ngetSelectedImages=" + application.getSelectedImages().size() + "\n");
        // Frames per second that make all frames fill the target length exactly: 120 frames over 3
        // s times 10 images, which is 30 s, gives 4.0.
        float fraqmerate = (float) ((double) temp_new.listFiles().length / (application.getSecond() * application.getSelectedImages().size()));
        // The "##.##" pattern keeps at most two decimals, so 6.666 becomes "6.67" and 4.0 becomes
        // "4". The rounded string, not the float, is passed to ffmpeg, so the decimal point does
        // not follow the device locale.
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String frameRate = df.format(fraqmerate);

        Log.e("createVideo: ", "fraqmerate=" + fraqmerate + "\n s=" + frameRate + "\ntotoalsecond=" + String.valueOf(toatalSecond).split("\\.")[0]);

        // Not a real file; its path ends in the img%d.jpg pattern, which ffmpeg's image-sequence
        // input expands to img1.jpg, img2.jpg and so on.
        File a_list_txt = new File(temp_new, "img%d.jpg");

        // .lastvideos holds the first-pass output without a watermark only until the watermark
        // pass succeeds.
        File lastVideosDir = new File(FileUtils.APP_DIRECTORY, ".lastvideos");
        if (!lastVideosDir.exists()) {
            lastVideosDir.mkdir();
        }

        videoPath_final = new File(lastVideosDir, getVideoName()).getAbsolutePath();

        Log.e("createVideo: ", videoPath_final);
        System.gc();




        // Watermark image for the second pass, deleted once that pass succeeds; the first pass
        // only hands it on.
        File bitmap_file = new File(FileUtils.APP_DIRECTORY, "bitmap_temp.png");

        // Without a theme overlay the frames are joined with audio.mp3, output at 20 fps and cut
        // to toatalSecond by -t.
        if (Glob.isOverlay == false) {
            execFFmpegBinary(new String[]{"-framerate", frameRate, "-start_number", "0", "-i", a_list_txt.getAbsolutePath(),
                    "-i", audioFile.getAbsolutePath(), "-vcodec", "mpeg4", "-q:v"
                    , "3", "-r", "20", "-t", toatalSecond + "", "-c:v", "libx264", "-crf", "23", videoPath_final},
                    temp_new, temp_new.listFiles().length,bitmap_file);
        } else if (Glob.isOverlay == true) {




            // The looped Glob.zipPath image never ends, so shortest=1 lets the frame sequence set
            // the length; audio comes from the third input (index 2), and -y lets ffmpeg overwrite
            // an existing output.
            execFFmpegBinary(new String[]{"-framerate", frameRate, "-i", a_list_txt.getAbsolutePath(), "-loop", "1", "-framerate", "20", "-i", Glob.zipPath, "-i", audioFile.getAbsolutePath(), "-filter_complex", "overlay=shortest=1[final_video]", "-y", "-map", "[final_video]", "-map", "2:a", "-t", String.valueOf(toatalSecond), "-preset", "ultrafast",videoPath_final}, temp_new, temp_new.listFiles().length,bitmap_file);

        }


        try {
            // Asks the media scanner to index the first-pass file; the watermarked copy is a
            // separate file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoPath_final))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The values the callbacks need, such as toatalSecond and main_file, are already held in
        // fields, so clearing the shared selection here does not change them.
        application.clearAllSelection();
    }

    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();

    }

    /**
     * Names the output PhotoEffect_ followed by the current local time as year, English month
     * abbreviation, day, hour, minute and second, with an .mp4 suffix; both the intermediate file
     * and the final file get their names here.
     */
    private String getVideoName() {
        StringBuilder sb = new StringBuilder();
        sb.append("PhotoEffect_").append(new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date())).append(".mp4");
        return sb.toString();
    }
    /**
     * audioIp is the concat list in the temp folder, and audioFile is the joined track that the
     * first pass reads as its second input.
     */
    public File audioIp;
    public File[] main_file;
    public File audioFile;

    /**
     * Repeats the selected track in a concat list until it covers toatalSecond, then starts ffmpeg
     * to join the list into audio.mp3 by stream copy. Both old files are deleted first, so the
     * list starts empty and appendAudioLog does not reuse lines from an earlier run.
     */
    private void joinAudio() {

        audioIp = new File(FileUtils.TEMP_DIRECTORY, "audio.txt");
        audioFile = new File(FileUtils.APP_DIRECTORY, "audio.mp3");
        audioFile.delete();
        audioIp.delete();
        // Cleared before the job starts, so createVideo's wait cannot pass on a value left over
        // from an earlier run.
        audioJoined = false;

        Log.e("in_joinAudio", toatalSecond + "_in_joinAudio");
        int repeats = 0;

        // repeat the track in the concat list until it covers the whole video length
        while (true) {
            appendAudioLog(String.format("file '%s'", application.getMusicData().track_data));
            Log.e("audio", repeats + " is D  " + (toatalSecond * 1000) + "___" + (application.getMusicData().track_duration * repeats));
            long m = repeats;
            // The track duration is compared in milliseconds. A line is appended before each
            // check, so the list ends with k+1 entries for the smallest k where k times
            // track_duration reaches toatalSecond times 1000: for 30 s and a 12000 ms track, k is
            // 3 and four entries (48 s) are written; the video passes cut the length with -t.
            if (toatalSecond * 1000 <= (application.getMusicData().track_duration * m)) {
                Log.e("in_joinAudio1", toatalSecond + "in_joinAudio1");
                if (FfmpegRunner.getInstance(this).isSupported()) {
                    try {
                        FfmpegRunner.getInstance(this).execute(new String[]{"-f", "concat", "-safe", "0", "-i", audioIp.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", audioFile.getAbsolutePath()}, new FfmpegListener() {
                            @Override
                            public void onStart() {
                                //do nothing
                            }

                            @Override
                            public void onFailure(String output) {
                                Log.e("=*=*=*=*=*=*", "onFailure: " + output);

                            }

                            @Override
                            public void onSuccess(String output) {
                                //do nothing
                            }

                            @Override
                            public void onFinish() {
                                Log.e("=*=*=*=*=*=*", "onFinish: Doneeeee");
                                audioJoined = true;

                            }

                            @Override
                            public void onProgress(String progress) {
                                Log.e("=*=*=*=*=*=*", progress);
                            }
                        });
                    } catch (Exception e) {
                        // If the job cannot start, or if ffmpeg is unsupported below, the flag is
                        // set anyway so the waiting loop in createVideo can go on.
                        audioJoined = true;
                    }
                } else {
                    Toast.makeText(this, "Your Device is not Supported", Toast.LENGTH_SHORT).show();
                    audioJoined = true;
                }
                // The method returns right after starting the job; createVideo waits for
                // audioJoined before the video pass reads audio.mp3.
                return;
            }
            repeats++;
        }
    }
    /**
     * Target video length in seconds, set by createVideo.
     */
    public float toatalSecond;
    /**
     * Written by the ffmpeg callback or by joinAudio and read by the busy loop in createVideo;
     * volatile makes the write visible to that loop.
     */
    public volatile boolean audioJoined;

    /**
     * Turns one ffmpeg output line into a percent of toatalSecond. Every time stamp in the line is
     * scanned and the last one wins: time=00:00:15.00 against a 30 s target gives 15 times 100
     * divided by 30, which is 50. A line without "time=" leaves last as it is and returns it; a
     * line with "time=" but no matching stamp stores and returns 0.
     */
    public int durationToprogtess(String line) {
        Matcher mat = Pattern.compile(timeRe).matcher(line);


        if (!TextUtils.isEmpty(line) && line.contains("time=")) {

            int progress = 0;
            while (mat.find()) {

                String one = mat.group();
                String time = one.substring(one.lastIndexOf('=') + 1);
                String[] units = time.split(":");

                Log.e("time", "totalSecond:" + time);

                // Hours, minutes and seconds with hundredths: 01:02:03.50 gives 3600 + 120 + 3.5 =
                // 3723.5 seconds.
                float totalSeconds = (Float.valueOf(units[0]) * 3600 +
                        Float.valueOf(units[1]) * 60 + Float.valueOf(units[2]));
                Log.e("time", "totalSecond:" + totalSeconds);

                // Not capped here; both callers halve the value and cap it at 50.
                progress = (int) ((totalSeconds * 100) / toatalSecond);
                Log.e("progress_val", "progress:" + progress);
            }
            last = progress;
            return progress;
        } else {
            Log.e("time", "not contain time " + line);

        }
        return last;

    }


    /**
     * First pass: runs the given command and, once ffmpeg finishes, clears the working files and
     * chains the watermark pass with bitmap_file. If ffmpeg cannot start here or is unsupported,
     * renderFailed ends the render.
     */
    public void execFFmpegBinary(final String[] command, File temp_new, int size, File bitmap_file) {
        for (int i = 0; i < command.length; i++) {

            Log.e("cmd", command[i].toString());
        }

        if (FfmpegRunner.getInstance(this).isSupported()) {
            try {
                ffTask = FfmpegRunner.getInstance(this).execute(command, new FfmpegListener() {
                    @Override
                    public void onStart() {
                        Log.e("VideoService","Started command : ffmpeg "+ command);
                    }

                    @Override
                    public void onFailure(String output) {
                        Log.e("VideoService","FAILED with output : "+output);
                    }

                    @Override
                    public void onSuccess(String output) {
                        Log.e("VideoService","SUCCESS with output : "+output);
                    }

                    @Override
                    public void onFinish() {
                        // last is reset so the watermark pass starts its progress from zero and
                        // not from the first pass's final value.
                        last = 0;
                        // The numbered frames are not needed once the first pass is done.
                        if (temp_new.exists()) {
                            for (File listFile : temp_new.listFiles()
                            ) {
                                listFile.delete();
                            }
                        }
                        try {
                            // File.delete removes a directory only when it is empty; the renames
                            // in createVideo emptied these theme folders.
                            for (int i = 0; i < main_file.length; i++) {
                                main_file[i].delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        File selectedImage = new File(FileUtils.APP_DIRECTORY, ".SelectedImage");

                        if (selectedImage.exists()) {
                            for (File listFile : selectedImage.listFiles()
                            ) {
                                listFile.delete();
                            }
                        }

                        File dir = new File(VideoUtils.getExternalDirectoryPathLast(null), "Video");
                        if (!dir.exists()) {
                            dir.mkdir();

                        }
                        // Kept as a field so the second pass's onSuccess can hand this path to the
                        // viewer.
                        finalVideoFile = new File(dir, getVideoName());

                        // Second pass over the first-pass video: the same scale2ref watermark as
                        // cmdCreateVideo2_last, drawn at x=1 with its bottom one pixel above the
                        // frame's bottom edge, and hidden only for t after toatalSecond.
                        String[] watermarkCommand = new String[]{"-i", videoPath_final, "-filter_complex", "movie=" + bitmap_file.getAbsolutePath() + "[watermark];[watermark][0]scale2ref=iw:ih[wm][v];[wm]setsar=1[logo];[v][logo] overlay=1:main_h-overlay_h-1:enable=" +
                                "not(between'(t," + toatalSecond + ",210)') ",
                                "-c:v", "libx264", "-crf", "24", finalVideoFile.getAbsolutePath()
                        };
                        execFFmpegBinary_overlay(watermarkCommand, bitmap_file);

                    }

                    @Override
                    public void onProgress(String output) {
                        Log.e("VideoService","onProgress"+output);
                        // The first pass fills the lower half of the bar: 24 s of a 30 s target
                        // gives 80, halved to 40%; a value of 0 shows the Rendering... text
                        // instead.
                        int progress = durationToprogtess(output);
                        ProgressActivity.iv_textprocess.setText("Rendering...");
                        progress = progress / 2;
                        if (progress > 50) {
                            progress = 50;
                        }
                        if (progress <= 50) {
                            ProgressActivity.iv_textprocess.setText(progress != 0 ? (progress) + "%" : "Rendering...");
                            ProgressActivity.progress_bar.setProgress(progress);
                        }
                    }
                });
            } catch (Exception e) {
                renderFailed("Failed to save Video");
            }
        } else {
            renderFailed("Your Device is not Supported");

        }
    }

    /**
     * Second pass: on success it opens the viewer with finalVideoFile, closes the progress screen,
     * deletes the watermark image and the intermediate videos in .lastvideos, and stops the
     * service; on failure it ends through renderFailed.
     */
    public void execFFmpegBinary_overlay(final String[] command, File bitmap_file) {

        if (FfmpegRunner.getInstance(this).isSupported()) {
            try {
                ffTask = FfmpegRunner.getInstance(this).execute(command, new FfmpegListener() {
                    @Override
                    public void onStart() {
                        Log.e("tag","Started command : ffmpeg "+ command);

                    }

                    @Override
                    public void onFailure(String output) {
                        Log.e("tag","FAILED with output : "+output);
                        renderFailed("Failed to save Video");
                    }

                    @Override
                    public void onSuccess(String output) {
                        Log.e("tag","SUCCESS with output : "+output);
                        application.sourceImages.clear();


                        // When the ad call returns true, the viewer opens only after the
                        // interstitial is dismissed; otherwise it opens at once. The new-task flag
                        // is needed because a service has no activity task to start into.
                        if(FacebookAds.showFacebookFullScreenAd(getApplicationContext(),true)){
                            FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    FacebookAds.showFacebookFullScreenAd(getApplicationContext(),false);
                                    Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
                                    intent.putExtra("filepath", finalVideoFile.getAbsolutePath());
                                    intent.putExtra("backpressed", false);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                }
                            });

                        }else {
                            Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
                            intent.putExtra("filepath", finalVideoFile.getAbsolutePath());
                            intent.putExtra("backpressed", false);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        // The progress screen closes at once, even while an ad is still waiting to
                        // be dismissed.
                        ProgressActivity.closeActivity();

                        if (bitmap_file.exists()) {
                            bitmap_file.delete();
                        }

                        // Emptying .lastvideos also removes videoPath_final, which is no longer
                        // needed once the watermarked copy exists.
                        File temp_video = new File(FileUtils.APP_DIRECTORY, ".lastvideos");

                        if (temp_video.exists()) {
                            for (File listFile : temp_video.listFiles()
                            ) {
                                listFile.delete();
                            }
                        }
                        stopSelf();


                    }

                    @Override
                    public void onFinish() {
                        Log.e("onFinish: ", "onFinish");

                    }

                    @Override
                    public void onProgress(String output) {
                        // The second pass fills the upper half: 15 s of 30 gives 50, halved to 25,
                        // and shown as 75%.
                        int progress = durationToprogtess(output);
                        progress = progress / 2;

                        if (progress > 50) {
                            progress = 50;
                        }
                        ProgressActivity.iv_textprocess.setText(50 + progress + "%");
                        ProgressActivity.progress_bar.setProgress(50 + progress);


                    }


                });
            } catch (Exception e) {
                renderFailed("Failed to save Video");
            }
        } else {
            renderFailed("Your Device is not Supported");

        }
    }

    /**
     * A pass that fails, cannot start or cannot run on this device ends the render: the progress
     * screen closes with the message and the service stops. After the user's cancel, which has
     * closed the screen already, no message shows.
     */
    private void renderFailed(final String message) {
        // Posted to the main looper because the toast and closing the activity are UI work, while
        // this method may be reached from the service's worker thread or from ffmpeg callbacks.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ProgressActivity.activity == null || !ProgressActivity.activity.isFinishing()) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                ProgressActivity.closeActivity();
            }
        });
        // stopSelf runs at once and does not wait for the posted UI work.
        stopSelf();
    }
}
