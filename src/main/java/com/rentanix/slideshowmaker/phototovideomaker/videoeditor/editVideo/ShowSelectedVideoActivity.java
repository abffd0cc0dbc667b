/*
 * Shows the shared list of chosen videos, lets the user reorder it by dragging and remove entries
 * from it, then merges those videos into one 720x1280 MP4 with ffmpeg.
 * SelectOptionActivity.selectedList is the single source of data: the adapter draws it, drag swaps
 * and deletes change it in place, and startJoiner reads it in order to build the inputs, so the
 * on-screen order is the merge order. A merge runs from the Merge button through the title dialog,
 * an optional interstitial ad and startJoiner into FfmpegRunner. Each progress line is turned into
 * a percentage by method_getprocess and shown in processDialog, and when the run finishes
 * VideoViewActivity opens with the output path. get_video_duration and valold hold per-merge state
 * and are reset at the start of startJoiner.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.VideoViewActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.CallbackItemTouch;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.MyItemTouchHelperCallback;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.VideoModel.VideoModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import ffmpeg.exec.core.FfmpegListener;
import ffmpeg.exec.core.FfmpegRunner;

public class ShowSelectedVideoActivity extends AppCompatActivity
        implements CallbackItemTouch {


    /**
     * Set in onCreate to this activity. The adapter uses it for its delete dialog and for Glide,
     * so it must be set before the list is bound.
     */
    public static Context context;


    /**
     * Created by showProcessDialog before ffmpeg starts. onProgress looks up its bar and label,
     * and onFinish or the unsupported-device branch dismisses it.
     */
    public Dialog processDialog;

    public SelectedVideoAdapter adapter;

    /**
     * Built in setview and attached to the list. Each row's swap handle calls startDrag on it.
     */
    public ItemTouchHelper touchHelper;
    /**
     * Sum, in milliseconds, of the durations of every input that MediaPlayer could open. It stays
     * 0 when none could be read, and method_getprocess then reports 0%.
     */
    public long get_video_duration;

    /**
     * Highest progress percentage shown so far; -1 means no progress line has arrived yet. Each
     * merge resets it, with get_video_duration, in startJoiner.
     */
    public int valold=-1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_selected_video);
        context = ShowSelectedVideoActivity.this;
        setview();
    }

    /**
     * Writes one "file '<path>'" line per selected video, in list order, to ffmpeg-list.txt in the
     * external directory path. It returns that file's absolute path, or "" when writing throws an
     * IOException. The writer is closed in the finally block on both paths.
     */
    private String generateList() {

        BufferedWriter writer = null;
        File outFile = null;
        try {
            Log.e("sadsahjdksahd", " --- " + VideoUtils.getExternalDirectoryPath(ShowSelectedVideoActivity.this));
            outFile = new File(VideoUtils.getExternalDirectoryPath(ShowSelectedVideoActivity.this) + "ffmpeg-list.txt");
            Log.e("sadashjdksahd", "--- " + outFile.exists() + " --- " + outFile.getAbsolutePath());
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile)));
            for (VideoModel model : SelectOptionActivity.selectedList) {
                writer.write("file '" + model.getPath() + "'" + '\n');
            }
        } catch (IOException e) {
            Log.e("sadashjdksahd", " errrorrrrr--- " + e.getMessage());
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d("sadhsadkjsdak", "Wrote list file to " + outFile.getAbsolutePath());
        return outFile.getAbsolutePath();
    }

    /**
     * Reads selectedList directly for count and rows, so any change to that list must be followed
     * by a notify call on this adapter.
     */
    public class SelectedVideoAdapter extends RecyclerView.Adapter<SelectedVideoAdapter.ViewHolder> {

        public void notifyData() {
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public SelectedVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_selected_video_for_merge, parent, false);
            return new ViewHolder(inflate);
        }

        /**
         * The position is taken when the delete icon is clicked, not when the dialog is built. Ok
         * removes that entry from the shared list and redraws every row, which renumbers the
         * positions of the rows below.
         */
        private void openDeletePopup(int position) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Are you sure to remove this file?");
            alertDialog.setMessage("File will be remove from video list.");
            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialogInterface, which) -> dialogInterface.dismiss());
            alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SelectOptionActivity.selectedList.remove(position);
                    adapter.notifyData();
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedVideoAdapter.ViewHolder holder, int position) {

            // The merge-list row reuses a layout with extra elements; the play icon and size text
            // are hidden and the duration block is shown.
            holder.imgPlay.setVisibility(View.GONE);
            holder.llDurarion.setVisibility(View.VISIBLE);
            holder.txtSize.setVisibility(View.GONE);

            VideoModel videoModel = SelectOptionActivity.selectedList.get(position);
            holder.txtDuration.setText(videoModel.getSizeDurationText());
            holder.txtTitle.setText(videoModel.getName());
            com.bumptech.glide.Glide.with(context).load(videoModel.getPath()).into(holder.imgThumb);

            // Starting the drag on ACTION_DOWN lets the handle move a row right away without a
            // long press. Returning true consumes the touch so the row's click listener does not
            // also see it.
            holder.imgSwap.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(holder);
                        return true;
                    }
                    return false;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition reflects earlier swaps and removals, whereas the bound
                    // position parameter can be stale after a move.
                    openDeletePopup(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return SelectOptionActivity.selectedList.size();
        }

        /**
         * Caches the row's views once per holder so onBindViewHolder does no lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtTitle, txtDuration;
            public ImageView imgdelete, imgSwap;
            public TextView txtSize;
            public LinearLayout llDurarion;
            public ImageView imgPlay;
            public RoundedImageView imgThumb;
            public RippleView ripple;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtDuration = itemView.findViewById(R.id.txtDuration);
                imgdelete = itemView.findViewById(R.id.imgdelete);
                imgSwap = itemView.findViewById(R.id.imgSwap);
                txtSize = itemView.findViewById(R.id.txtSize);
                llDurarion = itemView.findViewById(R.id.llDurarion);
                imgPlay = itemView.findViewById(R.id.imgPlay);
                imgThumb = itemView.findViewById(R.id.imgThumb);

                ripple = itemView.findViewById(R.id.ripple);
            }
        }


    }


    /**
     * The touch helper reports each step between neighbouring rows, so a drag from 0 to 2 arrives
     * as swaps 0↔1 then 1↔2. Swapping in selectedList keeps the merge order equal to what the user
     * sees.
     */
    @Override
    public void itemTouchOnMove(int oldPosition, int newPosition) {

        Collections.swap(SelectOptionActivity.selectedList, oldPosition, newPosition);
        adapter.notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void onItemMoved() {
        Log.e("Adsakhdsakjdhsad", " -- > on moveddd");
    }


    // Turns the "time=" value of an ffmpeg progress line into a percentage of the total duration.
    private float method_getprocess(String next) {

        float progress_done = 0.0F;
        Scanner sc = new Scanner(next);
        // The lookbehind matches only the digits, colons and dots that follow "time=", leaving out
        // the label itself.
        String pattern = "(?<=time=)[\\d:.]*";
        String time = sc.findWithinHorizon(Pattern.compile(pattern), 0);
        if (time != null) {
            String[] tokens = time.split(":");
            if (get_video_duration != 0L) {
                try {
                    int hours = Integer.parseInt(tokens[0]);
                    int minutes = Integer.parseInt(tokens[1]);
                    float seconds = Float.parseFloat(tokens[2]);
                    float tt = (hours * 3600 + minutes * 60 + seconds) / ((float) get_video_duration / 1000) * 100;
                    progress_done = tt > 100 ? 100 : tt;
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    progress_done = 0;
                }
            }
        }
        return progress_done;
    }

    /**
     * The title box starts with "Video_Merge" plus the current milliseconds. The dialog can only
     * be closed by Cancel or Ok, since outside touches and back are ignored.
     */
    private void openSetTitleDialog() {

        Dialog dialog = new Dialog(ShowSelectedVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_settitle);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        EditText editTitle = dialog.findViewById(R.id.editTitle);
        editTitle.setText("Video_Merge" + System.currentTimeMillis());
        TextView txtOk = dialog.findViewById(R.id.txtOk);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // The title is read only when the merge actually starts. If the ad helper reports that an
        // ad was shown, that happens only once the interstitial is dismissed.
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (FacebookAds.showFacebookFullScreenAd(ShowSelectedVideoActivity.this, true)) {
                    FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            FacebookAds.showFacebookFullScreenAd(ShowSelectedVideoActivity.this, false);
                            startJoiner(editTitle.getText().toString());
                        }
                    });
                } else {
                    startJoiner(editTitle.getText().toString());
                }
            }
        });

        dialog.show();
    }

    private void setview() {


        // The back and add-file buttons both just close this screen. The shared list keeps its
        // contents.
        findViewById(R.id.ivBack).setOnClickListener(view -> {

            finish();
        });


        RecyclerView listVideo = findViewById(R.id.listVideo);

        findViewById(R.id.txtMerge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check only refuses an empty list before asking for a title.
                if (SelectOptionActivity.selectedList.size() > 0) {
                    openSetTitleDialog();
                } else {
                    Toast.makeText(ShowSelectedVideoActivity.this, "Please select minimum 2 videos to merge video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.txtaddFile).setOnClickListener(view -> {

            finish();
        });


        listVideo.setLayoutManager(new LinearLayoutManager(ShowSelectedVideoActivity.this, LinearLayoutManager.VERTICAL, false));
        // The callback receives this activity as its CallbackItemTouch, so moves come back to
        // itemTouchOnMove.
        MyItemTouchHelperCallback myItemTouchHelperCallback = new MyItemTouchHelperCallback(this);
        touchHelper = new ItemTouchHelper(myItemTouchHelperCallback);
        touchHelper.attachToRecyclerView(listVideo);
        adapter = new SelectedVideoAdapter();
        listVideo.setAdapter(adapter);

    }


    /**
     * The counters are reset before anything else, so a new run never mixes its progress with an
     * earlier one. processDialog is shown before ffmpeg can send progress lines, because
     * onProgress reads it. The output is written to "<external path>/Video", which is created if
     * it does not exist yet.
     */
    private void startJoiner(String title) {
        get_video_duration = 0;
        valold = -1;
        showProcessDialog();
            String outpath = VideoUtils.getExternalDirectoryPathLast(null) + "/Video";
         File dire = new File(outpath);
            if (dire.exists() || dire.mkdir()) {

                // Writes the concat list file from the current order of selectedList.
                generateList();

                // Avoids overwriting an earlier output. If "Clip.mp4" exists the loop tries
                // "Clip1.mp4", then "Clip2.mp4", and so on until it finds a free name.
                File coutputFile = new File(dire, title + ".mp4");
                int i = 0;
                while (coutputFile.exists()) {
                    i++;
                    coutputFile = new File(dire, title + i + ".mp4");
                }
                String destinationPath = coutputFile.getAbsolutePath();

                int sz = SelectOptionActivity.selectedList.size();
            List<String> cmdList = new ArrayList<>();
            // Each selected path becomes an "-i" input in list order, so input index ss in the
            // filter graph is the ss-th row shown.
            cmdList.add("-y");
            for (int ss = 0; ss < sz; ss++) {
                cmdList.add("-i");
                cmdList.add(SelectOptionActivity.selectedList.get(ss).getPath());

                // The total of all input durations is the denominator for the progress percentage.
                MediaPlayer mp = MediaPlayer.create(ShowSelectedVideoActivity.this, Uri.parse(SelectOptionActivity.selectedList.get(ss).getPath()));

                // MediaPlayer.create returns null when the file cannot be opened; that input then
                // adds nothing to the total.
                if (mp != null) {
                    int duration = mp.getDuration();
                    get_video_duration += duration;
                    Log.e("getDuration", ss + ".... " + duration);
                    mp.release();
                }
            }
            // Example for two inputs:
            // "[0:v]scale=720x1280,setsar=1[v0];[1:v]scale=720x1280,setsar=1[v1];[v0][0:a][v1][1:a]
            // concat=n=2:v=1:a=1". Each input is referenced as [i:a], so each must carry an audio
            // stream. Setting SAR to 1 gives every scaled stream the same aspect ratio before
            // concat.
            cmdList.add("-filter_complex");
            // Scale every input to 720x1280, then concatenate the video and audio streams of all inputs.
            StringBuilder s = new StringBuilder();
            for (int ii = 0; ii < sz; ii++) {
                s.append("[").append(ii).append(":").append("v").append("]scale=")
                        .append("720x1280")
                        .append(",setsar=1").append("[v").append(ii).append("];");
            }
            for (int ii = 0; ii < sz; ii++) {
                s.append("[v" + ii + "][" + ii + ":a]");
            }
            String filterComplex = s.toString() + " concat=n=" + sz + ":v=1:a=1";

            cmdList.add(filterComplex);
            // The output is encoded with libx264 at CRF 27 and the ultrafast preset. "-y" at the
            // start lets ffmpeg write to the chosen path without prompting.
            cmdList.add("-s");
            cmdList.add("720x1280");
            cmdList.add("-vcodec");
            cmdList.add("libx264");
            cmdList.add("-crf");
            cmdList.add("27");
            cmdList.add("-preset");
            cmdList.add("ultrafast");
            cmdList.add(destinationPath);

                StringBuilder cmdString = new StringBuilder();
                for (String input : cmdList) {
                    cmdString.append(input).append(" ");
                }
                // The same runner instance is used both for the support check and for the run.
                if (FfmpegRunner.getInstance(ShowSelectedVideoActivity.this).isSupported()) {
                    try {

                        FfmpegRunner.getInstance(ShowSelectedVideoActivity.this).execute(cmdList.toArray(new String[cmdList.size()]), new FfmpegListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(String line) {

                                // valold only rises, so the bar never steps back when a later line
                                // yields a lower or zero value. The first line seeds it even when
                                // its value is 0.
                                int percent= (int) method_getprocess(line);
                                if(valold==-1){
                                    valold=percent;
                                }
                                if(percent>valold){
                                    valold=percent;
                                }
                                ProgressBar bar = (ProgressBar) processDialog.findViewById(R.id.progress);
                                bar.setProgress(valold);
                                TextView textView = (TextView) processDialog.findViewById(R.id.iv_textprocess);
                                textView.setText(valold+ "%");
                                Log.e("audio  ---->>>>", "" + valold);
                            }

                            @Override
                            public void onFinish() {
                                Log.e("sadjsakdshjdaks", " ----finish ");
                                if (processDialog != null) {
                                    processDialog.dismiss();
                                }
                                // onFailure has already closed the screen: there is no result to open.
                                if (isFinishing()) return;

                                // As in the title dialog, the player opens after the interstitial
                                // is dismissed when one is shown, and right away otherwise.
                                if (FacebookAds.showFacebookFullScreenAd(ShowSelectedVideoActivity.this, true)) {
                                    FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            super.onInterstitialDismissed(ad);
                                            FacebookAds.showFacebookFullScreenAd(ShowSelectedVideoActivity.this, false);
                                            Intent intent = new Intent(ShowSelectedVideoActivity.this, VideoViewActivity.class);
                                            intent.putExtra("filepath", destinationPath);
                                            intent.putExtra("backpressed", false);
                                            // Both paths start VideoViewActivity with the output
                                            // file under "filepath" and false under "backpressed".
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    });
                                } else {

                                    Intent intent = new Intent(ShowSelectedVideoActivity.this, VideoViewActivity.class);
                                    intent.putExtra("filepath", destinationPath);
                                    intent.putExtra("backpressed", false);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onSuccess(String output) {
                            }
                            @Override
                            public void onFailure(String output) {
                                // Closes this screen without a message; the existing check in
                                // onFinish relies on this.
                                finish();
                                Log.e("BackGround FFMPEG -->>>", "FAILED with output : " + output);
                            }
                        });

                    } catch (Exception ffmpegException) {
                    }
                } else {

                    // Without ffmpeg support no run starts, so the dialog opened at the top of
                    // startJoiner is closed here.
                    processDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Device Not Supported", Toast.LENGTH_SHORT).show();
                }
            }
    }

    /**
     * Builds a full-screen, non-cancelable progress dialog whose bar maximum of 100 matches the
     * 0–100 range that method_getprocess returns.
     */
    public void showProcessDialog() {
        processDialog = new Dialog(ShowSelectedVideoActivity.this);
        processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processDialog.setContentView(R.layout.activity_progress);
        processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processDialog.setCanceledOnTouchOutside(false);
        processDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        processDialog.setCancelable(false);
        ProgressBar bar = (ProgressBar) processDialog.findViewById(R.id.progress);
        bar.setMax(100);
        processDialog.show();
    }
}
