/*
 * Lists downloadable sticker packs with native ad rows mixed in, and downloads, unzips and returns
 * a chosen pack to the hosting activity. The constructor rewrites the given list in place to add
 * placeholder entries of type "ad", which getItemViewType turns into ad rows. Tapping a pack row
 * records its index in pos, builds the progress dialog and starts DownloadFileFromURL. That task
 * writes the zip to the download directory, reports percent to the dialog, then unzips into the
 * sticker folder under the pack name. The shared flagstop field lets the dialog's cancel button
 * stop the read loop, and onPostExecute resets it for the next download. On success the activity
 * is finished with RESULT_OK and the pack name as the "result" extra, after an interstitial ad
 * when one is shown.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Adapter;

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
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.DownlaodSticker;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class StickerStoreAdapter extends RecyclerView.Adapter<StickerStoreAdapter.MyViewHolder> {
    public static final int TYPE_GRID = 1;
    public static final int TYPE_LIST = 0;
    public Activity context;
    public Dialog downloadDialog;
    public RoundedHorizontalProgressBar downloadProgress;
    public TextView download_progress;
    public LoadingDialog lodingAdsDialog;
    public boolean onRewordLoadFail_1 = false;
    public boolean onRewordLoadFail = false;
    public boolean onRewarded = false;
    public boolean onshowAds = false;
    /**
     * Index in themeList of the pack last tapped. onPostExecute reads it to name the unzip folder
     * and the returned result, so it must still point at the downloading pack when the task ends.
     */
    public int pos;
    public boolean rewordboolean = false;
    /**
     * True while a download may proceed. The cancel button sets it false to end the read loop, and
     * onPostExecute sets it back to true.
     */
    public boolean flagstop = true;
    /**
     * Set both while binding and on tap. The click handler re-reads it from themeList, so the
     * download uses the tapped pack and not the last one bound.
     */
    public DownlaodSticker theme;
    /**
     * Same list object the caller passed in, after the constructor has mixed in the ad
     * placeholders.
     */
    public List<DownlaodSticker> themeList;
    public boolean videoplay = false;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundedHorizontalProgressBar downloadProgress;
        public ImageView effectItem;
        public TextView stickerName;

        public TextView ad_nativeTxt;
        public NativeAdLayout adView;

        public MyViewHolder(View view) {
            super(view);
            this.effectItem = (ImageView) view.findViewById(R.id.effectItem);
            this.stickerName = (TextView) view.findViewById(R.id.stickerName);
            this.ad_nativeTxt = (TextView) view.findViewById(R.id.ad_nativeTxt);
            this.adView = (NativeAdLayout) view.findViewById(R.id.native_ad_container);
        }

    }

    public int getItemCount() {
        return this.themeList.size();
    }

    public int getItemViewType(int i) {
        // Rows typed "ad" use view type TYPE_LIST, all others use TYPE_GRID.
        if (this.themeList.get(i).getType().equalsIgnoreCase("ad")) {
            return TYPE_LIST;
        }
        return TYPE_GRID;
    }

    public StickerStoreAdapter(Activity activity, List<DownlaodSticker> list) {
        this.themeList = list;
        this.context = activity;
        // Builds the new sequence in a separate list first, because themeList is the same object
        // as list and is cleared below.
        List arrayList = new ArrayList();
        // Insert an ad placeholder every themeNativeCount items, or one at the end of a short list
        if (list.size() > MyApplication.themeNativeCount) {
            for (int i = 0; i < list.size(); i++) {
                // With themeNativeCount 4 and ten packs, ads go before indices 4 and 8, giving
                // twelve rows. The size check keeps an ad from being placed before index 0.
                if (arrayList.size() != 0 && i % MyApplication.themeNativeCount == 0) {
                    DownlaodSticker category = new DownlaodSticker();
                    category.setType("ad");
                    arrayList.add(category);
                }
                arrayList.add(list.get(i));
            }
        } else {
            // A list with themeNativeCount packs or fewer gets a single ad row at its end.
            arrayList.addAll(list);
            DownlaodSticker category = new DownlaodSticker();
            category.setType("ad");
            arrayList.add(category);
        }
        this.themeList.clear();
        this.themeList.addAll(arrayList);
        this.lodingAdsDialog = new LoadingDialog();
        this.lodingAdsDialog.setCancelable(false);
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == TYPE_LIST) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.facebook_native_ad, viewGroup, false));
        }
        if (i != TYPE_GRID) {
            // Only TYPE_LIST and TYPE_GRID come from getItemViewType, so this null is never reached.
            return null;
        }
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.download_sticker, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        if (getItemViewType(i) == TYPE_LIST) {
            // Picks a preloaded native ad by position modulo sNative_AD_DISPLAY_FREQUENCY. When no
            // ad is loaded, or that index is past the loaded ads, the container is hidden and the
            // fallback text is shown. With frequency 5 and two ads loaded, row 6 shows ad 1, while
            // row 8 (index 3) shows the text.
            if (MyApplication.nativeads.size() <= 0 || i % MyApplication.sNative_AD_DISPLAY_FREQUENCY >= MyApplication.nativeads.size()) {
                myViewHolder.adView.setVisibility(View.GONE);
                myViewHolder.ad_nativeTxt.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.adView.setVisibility(View.VISIBLE);
                myViewHolder.ad_nativeTxt.setVisibility(View.GONE);
                FacebookAds.showFacebookNativeAds(MyApplication.nativeads.get(i % MyApplication.sNative_AD_DISPLAY_FREQUENCY), context, myViewHolder.adView);
            }
        } else {
            this.theme = this.themeList.get(i);
            // Glide loads the icon asynchronously into the row's image view.
            RequestBuilder<Bitmap> asBitmap = Glide.with(this.context).asBitmap();
            asBitmap.load(this.theme.getIcon());
            asBitmap.into(myViewHolder.effectItem);
            myViewHolder.stickerName.setText(this.theme.getName());
            // The listener captures this bind's position i, so a tap starts the download for the
            // pack at that index.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    StickerStoreAdapter.this.pos = i;
                    StickerStoreAdapter.this.theme = StickerStoreAdapter.this.themeList.get(i);
                    try {
                        // Must run before the task is built, because it creates the dialog and
                        // progress views that are passed into DownloadFileFromURL.
                        StickerStoreAdapter.this.setDownloadDialog();
                        String downloadDirectoryPath = Glob.getDownloadDirectoryPath(StickerStoreAdapter.this.context);
                        String name = StickerStoreAdapter.this.theme.getName();
                        String zip = StickerStoreAdapter.this.theme.getZip();
                        String stickerPath = Glob.getStickerPath(StickerStoreAdapter.this.context);
                        // Canonical paths resolve "..", so a pack name such as "../x" fails the
                        // check when it would put the zip or the unzipped files outside their
                        // folders, and then nothing is downloaded.
                        if (!isInsideFolder(downloadDirectoryPath, downloadDirectoryPath + name)
                                || !isInsideFolder(stickerPath, stickerPath + name + File.separator)) {
                            Log.e("Error: ", "Invalid sticker name");
                            return;
                        }
                        // The zip URL is downloaded to a file named after the pack, and getZipSize
                        // supplies the size used for percent.
                        new DownloadFileFromURL(
                                zip,
                                downloadDirectoryPath + name,
                                StickerStoreAdapter.this.download_progress,
                                StickerStoreAdapter.this.theme.getZipSize(),
                                StickerStoreAdapter.this.downloadProgress,
                                StickerStoreAdapter.this.downloadDialog).execute(new String[0]);

                    } catch (Exception e) {
                        // Any exception here, including an IOException from the path checks, is
                        // only logged. The dialog is then built but never shown, since only
                        // onPreExecute shows it.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns true only when path lies strictly below base, after both have symbolic links and
     * ".." resolved. A separator is appended so that a sibling such as "/a/bc" does not pass for
     * base "/a/b", and a path equal to base itself fails.
     */
    private static boolean isInsideFolder(String base, String path) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Builds a fresh, non-cancelable dialog for each download and rebinds the progress bar and
     * text fields to its views, which the next task takes. The title is read from themeList at
     * pos, so pos must be set first. Only its own cancel button closes it, by clearing flagstop.
     * The running task then stops at its next read and takes the cancelled path in onPostExecute.
     */
    public void setDownloadDialog() {
        this.downloadDialog = new Dialog(this.context);
        this.downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.downloadDialog.setContentView(R.layout.download_dialog);
        this.downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.downloadDialog.setCanceledOnTouchOutside(false);
        LottieAnimationView loadingView = this.downloadDialog.findViewById(R.id.iv_Loading);
        loadingView.setAnimation("loading.json");
        loadingView.playAnimation();
        LinearLayout linearLayout = this.downloadDialog.findViewById(R.id.nativeAdll);

        this.downloadDialog.setCancelable(false);
        ((TextView) this.downloadDialog.findViewById(R.id.tv_effect_name)).setText(this.themeList.get(this.pos).getName());
        this.downloadProgress = (RoundedHorizontalProgressBar) this.downloadDialog.findViewById(R.id.rh_progress_bar);
        this.download_progress = (TextView) this.downloadDialog.findViewById(R.id.download_progress);
        this.downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StickerStoreAdapter.this.flagstop = false;
                StickerStoreAdapter.this.downloadDialog.cancel();
            }
        });
    }

    /**
     * Runs the download as an AsyncTask. onPreExecute shows the dialog, doInBackground writes the
     * file off the main thread and posts percent strings, and onPostExecute unzips or cleans up on
     * the main thread.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        public String DownloadVideoPath;
        public RoundedHorizontalProgressBar downloadProgress;
        public Dialog downloadDialog;
        public String VideoPath;
        public int videosize;
        public TextView txtProgress;

        public DownloadFileFromURL(
                String _VideoPath,
                String _DownloadVideoPath,
                TextView _Textview,
                int L_videosize,
                RoundedHorizontalProgressBar _downloadProgress,
                Dialog _downloadDialog) {
            this.DownloadVideoPath = _DownloadVideoPath;
            this.VideoPath = _VideoPath;
            this.txtProgress = _Textview;
            this.videosize = L_videosize;
            this.downloadProgress = _downloadProgress;
            this.downloadDialog = _downloadDialog;
        }

        public String doInBackground(String... params) {
            try {
                URL url = new URL(this.VideoPath);
                URLConnection openConnection = url.openConnection();
                openConnection.connect();
                openConnection.getContentLength();
                try (InputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                     FileOutputStream fileOutputStream = new FileOutputStream(this.DownloadVideoPath)) {
                    byte[] buffer = new byte[1024];
                    long total = 0;
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        // Stop at end of stream or when the user cancelled the download
                        if (read == -1 || !StickerStoreAdapter.this.flagstop) {
                            break;
                        }
                        total += read;
                        StringBuilder progress = new StringBuilder();
                        // Percent comes from the declared size, not the real length. With 1024
                        // bytes read of videosize 4096 this gives 25. A larger real file goes past
                        // 100, which onProgressUpdate caps. A videosize of 0 throws
                        // ArithmeticException, which the catch below handles.
                        progress.append((int) ((100 * total) / ((long) this.videosize)));
                        publishProgress(new String[]{progress.toString()});
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                }
                // The task result is null on every path. onPostExecute judges success from whether
                // the file exists and from flagstop instead.
                return null;
            } catch (Exception e) {
                // On failure the streams are closed and the partial file is removed, so
                // onPostExecute does not unzip a part.
                Log.e("Error: ", e.getMessage());
                new File(this.DownloadVideoPath).delete();
            }
            return null;
        }

        public void onPostExecute(String result) {
            // Unzips only when the file exists and the user did not cancel. A file cut short by a
            // network error was removed in doInBackground.
            if (new File(this.DownloadVideoPath).exists() && StickerStoreAdapter.this.flagstop) {
                try {
                    // The archive is unpacked into a folder named after the pack at pos, and the
                    // zip is then removed.
                    String stickerPath = Glob.getStickerPath(StickerStoreAdapter.this.context);
                    FileZipOperation.unzip(this.DownloadVideoPath, stickerPath + StickerStoreAdapter.this.themeList.get(StickerStoreAdapter.this.pos).getName() + File.separator);
                    boolean deleted = new File(this.DownloadVideoPath).delete();
                    Log.d("DELETED ", " " + deleted);
                    this.downloadDialog.dismiss();
                    // When this call returns true, returning the result waits for the
                    // interstitial's dismiss callback, so the activity stays open until the ad is
                    // closed.
                    boolean isAdLoaded = FacebookAds.showFacebookFullScreenAd(StickerStoreAdapter.this.context, true);
                    if (isAdLoaded) {
                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);

                                FacebookAds.showFacebookFullScreenAd(context, false);
                                Intent intent = new Intent();
                                intent.putExtra("result", StickerStoreAdapter.this.themeList.get(StickerStoreAdapter.this.pos).getName());
                                StickerStoreAdapter.this.context.setResult(Activity.RESULT_OK, intent);
                                StickerStoreAdapter.this.context.finish();
                            }
                        });
                    } else {
                        // Without an ad, the pack name is returned as the "result" extra with
                        // RESULT_OK and the activity closes at once.
                        Intent intent = new Intent();
                        intent.putExtra("result", StickerStoreAdapter.this.themeList.get(StickerStoreAdapter.this.pos).getName());
                        StickerStoreAdapter.this.context.setResult(Activity.RESULT_OK, intent);
                        StickerStoreAdapter.this.context.finish();
                    }


                } catch (Error e) {
                    Log.e("IOEXCEPTION: ", e.toString());
                }
                return;
            }
            // Cancelled or failed path: resets the flag and progress for the next download and
            // removes the partial file.
            StickerStoreAdapter.this.flagstop = true;
            this.downloadProgress.setProgress(0);
            this.txtProgress.setText("0 %");
            new File(this.DownloadVideoPath).delete();
            this.downloadDialog.dismiss();
        }

        public void onPreExecute() {
            super.onPreExecute();
            this.downloadDialog.show();
        }

        /**
         * Values arrive as decimal percent strings from doInBackground. Anything above 100 is
         * shown as 100, so the bar stays in range when the real file is larger than the declared
         * size.
         */
        public void onProgressUpdate(String... values) {
            try {
                if (Integer.parseInt(values[0]) <= 100) {
                    this.downloadProgress.setProgress(Integer.parseInt(values[0]));
                    this.txtProgress.setText(Integer.parseInt(values[0]) + "%");
                } else {
                    this.downloadProgress.setProgress(100);
                    this.txtProgress.setText("100%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringBuilder message = new StringBuilder("===>>>>");
            message.append(Integer.parseInt(values[0]));
            Log.d("Downloading Progress", message.toString());
        }
    }
}
