/*
 * Turns a list of downloadable themes into a scrollable list, interleaving ad placeholder rows,
 * and binds each row to either a native-ad layout or a theme tile. Tapping a theme checks its
 * name, builds a progress dialog, then starts a background task that downloads the theme's zip
 * into the download directory, unzips it into a folder named after the theme, and returns that
 * name to the calling activity as its result, in some cases after a full-screen ad is dismissed.
 * The click handler, the dialog and the task communicate through shared adapter fields: pos,
 * downlaodTheme, downloadDialog, rh_progress_bar, download_progress and flagstop.
 * setDownloadDialog must run before the task is built, because it creates the dialog and progress
 * views the task writes to.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileZipOperation;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Glob;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.LoadingDialog;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.DownlaodTheme;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MyViewHolder> {
    public Activity context;
    public static final int TYPE_LIST = 0;
    public static final int TYPE_GRID = 1;
    public LayoutInflater inflater;
    public boolean rewordboolean = false;
    public boolean onRewarded = false;
    public boolean onshowAds = false;
    public boolean onRewordLoadFail = false;
    public boolean onRewordLoadFail_1 = false;
    public LoadingDialog lodingAdsDialog;
    public List<DownlaodTheme> objects = new ArrayList<>();
    /**
     * Progress bar of the most recently built dialog; setDownloadDialog replaces it, and
     * onProgressUpdate reads this field rather than one held by the task.
     */
    public RoundedHorizontalProgressBar rh_progress_bar;
    public Dialog downloadDialog;
    public TextView download_progress;
    /**
     * Position and theme of the last tapped row, set by the click handler; setDownloadDialog reads
     * pos for the title and onPostExecute reads downlaodTheme for the unzip folder and the result.
     */
    public int pos;
    public DownlaodTheme downlaodTheme;
    /**
     * Cleared by the dialog's cancel button to stop the copy loop, and set back to true by
     * onPostExecute on its cleanup branch.
     */
    public boolean flagstop = true;




    public ThemeAdapter(Activity context, List<DownlaodTheme> objects) {
        this.context = context;



        // Builds a new list so an ad marker (a DownlaodTheme whose type is "ad") sits before each
        // item whose index is a nonzero multiple of interval; for example, interval 4 and 10
        // themes give t0..t3, ad, t4..t7, ad, t8, t9.
        List<DownlaodTheme> objectsAds = new ArrayList<>();
        int interval = MyApplication.themeNativeCount;
        if(objects.size() > interval){
            for(int i=0;i<objects.size();i++){
                if(objectsAds.size()!=0){
                    if (i % interval == 0 )  {
                        DownlaodTheme downlaodTheme = new DownlaodTheme();
                        downlaodTheme.setType("ad");
                        objectsAds.add(downlaodTheme);
                    }
                }
                objectsAds.add(objects.get(i));
            }
        }else {
            objectsAds.addAll(objects);
            DownlaodTheme downlaodTheme = new DownlaodTheme();
            downlaodTheme.setType("ad");
            objectsAds.add(downlaodTheme);
        }

        this.objects.clear();
        this.objects.addAll(objectsAds);
        inflater = LayoutInflater.from(context);
        lodingAdsDialog = new LoadingDialog();
        lodingAdsDialog.setCancelable(false);
    }

    public int getItemCount() {
        return objects.size();
    }

    @Override
    public int getItemViewType(int position) {


        // Ad markers use TYPE_LIST, which onCreateViewHolder maps to the native-ad layout; every
        // other entry uses TYPE_GRID, the theme tile.
        if(objects.get(position).getType().equalsIgnoreCase("ad")){
            return TYPE_LIST;
        }

        return TYPE_GRID;

    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        public String VideoPath;
        public String DownloadVideoPath;
        /**
         * Expected size in bytes, used only as the divisor for the progress percentage.
         */
        public int videosize;
        public TextView txtProgress;
        public Dialog downloadDialog;
        public DownloadFileFromURL(String urlpath, String path, TextView txtProgress, int videosize, Dialog downloaddialog) {
            this.DownloadVideoPath =path ;
            this.VideoPath = urlpath;
            this.txtProgress=txtProgress;
            this.videosize = videosize;
            this.downloadDialog = downloaddialog;

        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
           downloadDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        public String doInBackground(String... params) {
            int count;
            try {
                URL url = new URL(VideoPath);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();
                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                     // Output stream
                     OutputStream output = new FileOutputStream(DownloadVideoPath)) {

                    byte data[] = new byte[1024];

                    long total = 0;
                    // stops early when the user cancels the download
                    while ((count = input.read(data)) != -1 && flagstop == true) {
                        total += count;

                        // Percentage of videosize received so far; for example, 51200 bytes of
                        // 102400 gives 50. It can exceed 100 if the server sends more than
                        // videosize, and a videosize of 0 makes this division throw and lands in
                        // the catch below.
                        publishProgress("" + (int) ((total * 100) / videosize));

                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A download broken off leaves no file, so onPostExecute does not unzip a part.
                new File(DownloadVideoPath).delete();
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        public void onProgressUpdate(String... progress) {

            try {


                // Values above 100 are shown as 100% so the text and the bar stay within range.
                if (Integer.parseInt(progress[0]) <= 100) {
                    // setting progress percentage
                    txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                    rh_progress_bar.setProgress(Integer.parseInt(progress[0]));
                } else {
                    txtProgress.setText("100" + "%");
                    rh_progress_bar.setProgress(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog *
         */
        @Override
        public void onPostExecute(String result) {

            // A cancelled run arrives here with flagstop false, a failed one without a file. The
            // partial file is removed and flagstop is reset to true, so the next download can run.
            final File file = new File(DownloadVideoPath);
            if(file.exists() && flagstop == true) {
                try {

                    // Unzips into a folder named after the tapped theme under the zip path, the
                    // same target the click handler checked with isInsideFolder.
                    String unzip = Glob.getZipPath(context) + downlaodTheme.getName() + File.separator;
                    FileZipOperation.unzip(DownloadVideoPath, unzip);

                    boolean deleted = file.delete();
                    Log.d("DELETED ", " "+deleted);



                    downloadDialog.dismiss();

                    // When the first call reports that a full-screen ad is shown, the result is
                    // sent from that ad's dismiss listener, so the activity closes only after the
                    // ad is closed.
                    if(FacebookAds.showFacebookFullScreenAd(context,true)){
                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);

                                FacebookAds.showFacebookFullScreenAd(context,false);


                                // The caller receives the theme name under the "result" key with
                                // RESULT_OK; this is the same as the branch below that runs
                                // without an ad.
                                Intent mIntent = new Intent();
                                mIntent.putExtra("result", downlaodTheme.getName());
                                context.setResult(Activity.RESULT_OK, mIntent);
                                context.finish();


                            }
                        });

                    }else {

                        Intent mIntent = new Intent();
                        mIntent.putExtra("result", downlaodTheme.getName());
                        context.setResult(Activity.RESULT_OK, mIntent);
                        context.finish();
                    }
                } catch (Error e) {
                    Log.e("IOEXCEPTION: ", e.toString());
                }
            } else {
                flagstop = true;
                txtProgress.setText("0" + "%");
                boolean deleted = file.delete();
                downloadDialog.dismiss();
            }
        }
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {

            // Ad rows show the native ad at index position % sNative_AD_DISPLAY_FREQUENCY when
            // that many ads are loaded; for example, with frequency 5 and two ads, position 6
            // shows ads[1] while position 4 shows the placeholder text instead.
            if (getItemViewType(position) == TYPE_LIST) {
                if(MyApplication.nativeads.size() > 0 && ((position % MyApplication.sNative_AD_DISPLAY_FREQUENCY) < MyApplication.nativeads.size())){
                    holder.adView.setVisibility(View.VISIBLE);
                    holder.ad_nativeTxt.setVisibility(View.GONE);
                    FacebookAds.showFacebookNativeAds(MyApplication.nativeads.get(position % MyApplication.sNative_AD_DISPLAY_FREQUENCY),context,holder.adView);
                }else {
                    holder.adView.setVisibility(View.GONE);
                    holder.ad_nativeTxt.setVisibility(View.VISIBLE);
                }
            } else{


            // Theme rows load the icon through Glide and capture this entry, so the click
            // downloads the theme that was bound here.
            final DownlaodTheme downlaodTheme = objects.get(position);
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(downlaodTheme.getIcon());
            requestBuilder.into(holder.effectItem);

            holder.themeName.setText(downlaodTheme.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                        pos = position;
                        // Stored on the adapter so setDownloadDialog and onPostExecute, which run
                        // later, use the tapped theme.
                        ThemeAdapter.this.downlaodTheme  = downlaodTheme;
                        try {
                            String downloadPath = Glob.getDownloadDirectoryPath(context);
                            String get_zip_name = downlaodTheme.getName();
                            String zipPath = Glob.getZipPath(context);
                            // A null name, or one whose resolved download or unzip path falls
                            // outside its base folder, such as "../x", is rejected before any
                            // dialog or download starts.
                            if (get_zip_name == null
                                    || !isInsideFolder(downloadPath, downloadPath + get_zip_name)
                                    || !isInsideFolder(zipPath, zipPath + get_zip_name + File.separator)) {
                                Log.e("ThemeAdapter", "Invalid theme name: " + get_zip_name);
                                return;
                            }

                            // Has to come before the task is created, because it creates
                            // downloadDialog and download_progress, which are passed into the
                            // constructor.
                            setDownloadDialog();
                            DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(
                                    downlaodTheme.getZip()
                                    , downloadPath + get_zip_name
                                    , download_progress
                                    , downlaodTheme.getZipSize()
                                    ,downloadDialog);
                            downloadFileFromURL.execute(new String[0]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                }
            });



        }
    }


    /**
     * Resolves both paths canonically, so ".." segments and links are followed, and then checks
     * for the base directory followed by a separator; for example, "/a/bc" is not inside "/a/b".
     * An IOException during resolution counts as outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * View types other than the two constants return null.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        switch (viewtype) {

            case TYPE_LIST:
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_native_ad, parent, false));
            case TYPE_GRID:
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.download_theme, parent, false));
        }
        return null;
    }

    public void setDownloadDialog() {

        // A new dialog is built for each download, and it also replaces the shared progress views
        // that the running task writes to.
        downloadDialog = new Dialog(context);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.download_dialog);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Neither back nor an outside touch closes it, so the cancel button below is the only way
        // the user can close it before the download ends.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);

        LottieAnimationView lottieAnimationView = downloadDialog.findViewById(R.id.iv_Loading);
        // Lottie reads this name as an animation file from the app's assets.
        lottieAnimationView.setAnimation("loading.json");
        lottieAnimationView.playAnimation();
        LinearLayout linearLayout = downloadDialog.findViewById(R.id.nativeAdll);


        TextView textView = downloadDialog.findViewById(R.id.tv_effect_name);
        textView.setText(objects.get(pos).getName());
        rh_progress_bar = downloadDialog.findViewById(R.id.rh_progress_bar);
        download_progress = downloadDialog.findViewById(R.id.download_progress);


        downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing flagstop ends the read loop after the current chunk, and onPostExecute
                // then takes its cleanup branch instead of unzipping.
                flagstop = false;
                downloadDialog.cancel();
            }
        });

    }

    /**
     * One holder serves both layouts; any view missing from the inflated layout stays null, and
     * onBindViewHolder touches only the views that belong to the row's type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView effectItem;
        public TextView ad_nativeTxt;
        public TextView themeName;
        public NativeAdLayout adView;
        public RoundedHorizontalProgressBar downloadProgress;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.effectItem = (ImageView) itemView.findViewById(R.id.effectItem);
            this.themeName = (TextView) itemView.findViewById(R.id.themeName);
            this.ad_nativeTxt = itemView.findViewById(R.id.ad_nativeTxt);
            this.adView = itemView.findViewById(R.id.native_ad_container);
        }
    }
}
