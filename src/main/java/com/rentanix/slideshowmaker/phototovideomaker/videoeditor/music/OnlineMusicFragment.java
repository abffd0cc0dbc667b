/*
 * Fetches a list of online music tracks and shows them in a list, downloading a track before
 * handing its local path to a host callback. getSongs posts the app's package name, parses the
 * JSON reply into the static arrayList, and wraps each entry in a ModelMusicList row that
 * remembers its index as track. GridAdapter inserts ad placeholder rows between those tracks and
 * binds either an ad or a track row. Tapping a track either passes its cached file to
 * onClickAudio3 at once, or builds a download dialog and runs DownloadFileFromURL, which writes
 * the file and then calls the same callback. The adapter's name, pos, flag and flagstop fields
 * carry one download's state from the click, through the dialog and task, to the callback.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.facebook.ads.NativeAdLayout;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Ads;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Glob;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.LoadingDialog;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.OnlineMusic;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineMusicFragment extends Fragment {

    /**
     * Set from getActivity in onCreateView, so it is null until the view has been created.
     */
    public Activity context;
    public RecyclerView gridView;
    public onClickAudio3 onClickAudio1;
    public TextView noInternet;
    /**
     * Row models for the adapter, rebuilt by each getSongs call.
     */
    public ArrayList<ModelMusicList> getvideo_list = new ArrayList<>();
    public ProgressBar onlinProgressbar;
    /**
     * Static, so every instance shares the last parsed server list; rows reach it through their
     * track index, not their adapter position.
     */
    public static ArrayList<OnlineMusic> arrayList;

    /**
     * Used when the system re-creates the fragment; the callback is then picked up in onAttach.
     */
    public OnlineMusicFragment() {
    }

    @SuppressLint({"ValidFragment"})
    public OnlineMusicFragment(onClickAudio3 onClickAudio1) {
        this.onClickAudio1 = onClickAudio1;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // a fragment the system re-creates gets its callback from the host screen
        if (onClickAudio1 == null && context instanceof onClickAudio3) {
            onClickAudio1 = (onClickAudio3) context;
        }
    }

    /**
     * Values at or below zero, or of a day or more, give "00:00". For 3725000 ms: totalSeconds
     * 3725, seconds 5, minutes 62 % 60 = 2, hours 1, so "1:02:05". For 65000 ms the hours part is
     * 0 and the result is "01:05". Digits follow the default locale.
     */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 86400000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_music, container, false);
        gridView = view.findViewById(R.id.gridview);
        noInternet = view.findViewById(R.id.noInternet);
        onlinProgressbar = view.findViewById(R.id.onlinProgressbar);

        context = getActivity();

        // Only the online branch fetches; the offline branch hides the spinner itself, because no
        // response will arrive to hide it.
        if (Ads.isOnline(context)) {
            noInternet.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            getSongs();

        } else {
            onlinProgressbar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The request is asynchronous, and the listener runs after this method returns. Only a
     * successful, non-false reply fills the list and hides the spinner. An empty reply, a parse
     * error or a network error leaves the spinner showing and no adapter set.
     */
    public void getSongs() {
        // A fresh list for each call, so rows from an earlier call are not added again.
        getvideo_list = new ArrayList<>();

        String packageName = context.getPackageName();

        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder("http://music-api.example/Get_Music");
        requestBuilder.addBodyParameter("package_name", packageName);
        requestBuilder.setPriority(Priority.HIGH);
        ANRequest anRequest = requestBuilder.build();
        anRequest.getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        Log.e("onResponsemore", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when the key is missing, and the catch
                        // below then skips the whole reply. The flag is compared without regard to
                        // case, so "False" also counts as no music.
                        String flag = jsonObject.getString("flag");
                        String message = jsonObject.getString("message");
                        if (flag.equalsIgnoreCase("false")) {
                            // the server reported no music; leave the list as it is
                        } else {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // The shared static list is replaced only once the reply carries data.
                            arrayList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject musicObject = jsonArray.getJSONObject(i);
                                OnlineMusic onlineMusic = new OnlineMusic();
                                onlineMusic.id = musicObject.getInt("id");
                                onlineMusic.title = musicObject.getString("title");
                                onlineMusic.assets = musicObject.getString("assets");
                                // The size is in bytes, as the row text divides it by 1024 to show
                                // kilobytes and the download uses it as the expected total.
                                onlineMusic.assets_size = musicObject.getInt("assets_size");
                                onlineMusic.duration = musicObject.getString("duration");
                                arrayList.add(onlineMusic);

                            }
                            // Track i gets track = i, so a row can still find its entry after ad
                            // rows shift the adapter positions.
                            for (int i = 0; i < arrayList.size(); i++) {
                                ModelMusicList modelMusicList = new ModelMusicList();
                                modelMusicList.filepath = arrayList.get(i).assets;
                                modelMusicList.track = i;
                                getvideo_list.add(modelMusicList);
                            }
                            onlinProgressbar.setVisibility(View.GONE);

                            // Vertical list; the adapter is created only here, so the list is
                            // empty until a successful reply.
                            gridView.setLayoutManager(new LinearLayoutManager(context));
                            GridAdapter gridAdapter = new GridAdapter(getvideo_list);
                            gridView.setAdapter(gridAdapter);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                // Errors are only logged; the list and spinner stay as they were.
                Log.e("API", anError.toString());
            }
        });


    }

    /**
     * One adapter row: type "" marks a track and "ad" marks an ad placeholder. Ad rows keep
     * filepath null and track 0.
     */
    public class ModelMusicList {
        public String filepath;
        public String type = "";
        public int track;

        public ModelMusicList() {
        }

        @NonNull
        public String getType() {
            return type;
        }

        public void setType(@NonNull String type) {
            this.type = type;
        }
    }

    /**
     * Holds tracks mixed with ad placeholders, and keeps the state of the current download in its
     * fields.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {
        public static final int TYPE_LIST = 0;
        public static final int TYPE_GRID = 1;

        public ArrayList<ModelMusicList> arrayList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Rows typed "ad" map to TYPE_LIST, which onCreateViewHolder inflates as the native ad
         * layout; all other rows map to TYPE_GRID, the audio row.
         */
        @Override
        public int getItemViewType(int position) {
            if (arrayList.get(position).getType().equalsIgnoreCase("ad")) {
                return TYPE_LIST;
            } else {
                return TYPE_GRID;
            }
        }

        public GridAdapter(ArrayList<ModelMusicList> arrayList) {
            // Insert an ad placeholder every storeNativeCount items, or a single one at the end of a short list
            ArrayList<ModelMusicList> arrayNewVideo = new ArrayList<>();
            // With storeNativeCount 3 and seven tracks, an ad goes before i = 3 and i = 6, giving
            // t0 t1 t2 ad t3 t4 t5 ad t6. The size check stops an ad before i = 0. With three
            // tracks or fewer, such as two, the result is t0 t1 ad, and an empty list still yields
            // one ad row.
            if (arrayList.size() > MyApplication.storeNativeCount) {
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayNewVideo.size() != 0 && i % MyApplication.storeNativeCount == 0) {
                        ModelMusicList modelMusicList = new ModelMusicList();
                        modelMusicList.setType("ad");
                        arrayNewVideo.add(modelMusicList);
                    }
                    arrayNewVideo.add(arrayList.get(i));
                }
            } else {
                arrayNewVideo.addAll(arrayList);
                ModelMusicList modelMusicList = new ModelMusicList();
                modelMusicList.setType("ad");
                arrayNewVideo.add(modelMusicList);
            }

            this.arrayList.clear();
            this.arrayList.addAll(arrayNewVideo);

            lodingAdsDialog = new LoadingDialog();
            lodingAdsDialog.setCancelable(false);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            switch (viewType) {
                case TYPE_LIST:
                    return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.facebook_native_banner_ad, viewGroup, false));
                case TYPE_GRID:
                    return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_audio, viewGroup, false));
            }
            return null;

        }

        /**
         * Adapter position of the last row tapped; the play button acts only on that row.
         */
        public int pos_old = 0;
        public boolean rewordboolean = false;
        public boolean onRewarded = false;
        public boolean onshowAds = false;
        public boolean onRewordLoadFail = false;
        public boolean onRewordLoadFail_1 = false;
        public boolean videoplay = false;

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            int viewType = getItemViewType(position);

            switch (viewType) {

                case TYPE_LIST:
                    // The ad index is position % sNative_AD_DISPLAY_FREQUENCY. With frequency 5
                    // and two loaded ads, position 6 gives index 1 and shows an ad, while position
                    // 3 gives 3, which is not below 2, so the text fallback shows.
                    if (MyApplication.nativeads.size() > 0 && position % MyApplication.sNative_AD_DISPLAY_FREQUENCY < MyApplication.nativeads.size()) {
                        holder.adView.setVisibility(View.VISIBLE);
                        holder.ad_nativeTxt.setVisibility(View.GONE);
                        FacebookAds.showFacebookNativeBannerAds(MyApplication.nativeads.get(position % MyApplication.sNative_AD_DISPLAY_FREQUENCY), OnlineMusicFragment.this.getActivity(), holder.adView);
                    } else {
                        holder.adView.setVisibility(View.GONE);
                        holder.ad_nativeTxt.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_GRID:
                    // ad rows shift the positions, so each row keeps the index of its track
                    final int track = arrayList.get(position).track;
                    holder.tv_musicname.setText(OnlineMusicFragment.arrayList.get(track).title + ".mp3");
                    // assets_size / 1024L is whole kilobytes, so 2560000 bytes shows "2500kb".
                    holder.tv_musicduaration.setText((OnlineMusicFragment.arrayList.get(track).assets_size / 1024L) + "kb | " + OnlineMusicFragment.arrayList.get(track).duration);

                    holder.playpauese.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the value captured at bind time, so this matches only
                            // after a row tap on this same row set pos_old and the rows were
                            // rebound.
                            if (pos_old == position) {

                                String path = Glob.getOnlineMusicPath(context);

                                File fileDir = new File(path);

                                if (!fileDir.exists()) {
                                    fileDir.mkdirs();
                                }

                                // Set in the shared field, because setDownloadDialog and the
                                // task's onPostExecute both read it later.
                                name = musicFileName(OnlineMusicFragment.arrayList.get(track).title);

                                File file = new File(fileDir, name);

                                // A file already downloaded is handed straight to the callback
                                // with playornot 1, and no download starts.
                                if (file.exists()) {
                                    onClickAudio1.onclick3(file.getAbsolutePath(), position, 1);
                                } else {
                                    // Playback is stopped and released before a download replaces
                                    // what is playing.
                                    nl.changer.audiowife.AudioWife.getInstance().pause();
                                    nl.changer.audiowife.AudioWife.getInstance().release();
                                    // pos and flag are kept in adapter fields so onPostExecute can
                                    // pass them to the callback after the download.
                                    pos = position;
                                    flag = 1;
                                    // Must run before the task is built, because it creates the
                                    // dialog, progress bar and percentage text that the
                                    // constructor receives.
                                    setDownloadDialog();

                                    new DownloadFileFromURL(OnlineMusicFragment.arrayList.get(track).assets, Glob.getOnlineMusicPath(context) + name, download_progress, OnlineMusicFragment.arrayList.get(track).assets_size, downloadProgress, downloadDialog).execute();

                                }
                            }
                        }
                    });

                    // A row tap selects the row and plays or downloads with playornot 0, unlike
                    // the play button, which uses 1.
                    holder.rl_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            pos_old = position;

                            String path = Glob.getOnlineMusicPath(context);

                            File fileDir = new File(path);

                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }

                            name = musicFileName(OnlineMusicFragment.arrayList.get(track).title);

                            File file = new File(fileDir, name);

                            if (file.exists()) {
                                onClickAudio1.onclick3(file.getAbsolutePath(), position, 0);
                            } else {
                                nl.changer.audiowife.AudioWife.getInstance().pause();
                                nl.changer.audiowife.AudioWife.getInstance().release();

                                pos = position;
                                flag = 0;
                                try {
                                    setDownloadDialog();
                                    new DownloadFileFromURL(OnlineMusicFragment.arrayList.get(track).assets, Glob.getOnlineMusicPath(context) + name, download_progress, OnlineMusicFragment.arrayList.get(track).assets_size, downloadProgress, downloadDialog).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Rebinds every row, so each listener is rebuilt after the selection
                            // changes.
                            notifyDataSetChanged();
                        }
                    });
                    break;
                default:
                    break;
            }

        }

        /**
         * Widgets and dialog from the latest setDownloadDialog call; each new download replaces
         * them.
         */
        public TextView download_progress;
        public RoundedHorizontalProgressBar downloadProgress;
        public int pos;
        public int flag;
        public LoadingDialog lodingAdsDialog;
        public Dialog downloadDialog;
        /**
         * True while a download may go on. The cancel button and a failed download set it false,
         * and onPostExecute sets it back to true.
         */
        public boolean flagstop = true;

        /**
         * Builds a new dialog for each download. It cannot be closed by back or by an outside
         * touch, so only the cancel button or the end of the task removes it. It shows the current
         * name, so name must be set first.
         */
        public void setDownloadDialog() {
            downloadDialog = new Dialog(context);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);

            LottieAnimationView lottieAnimationView = downloadDialog.findViewById(R.id.iv_Loading);
            // Lottie loads this animation file from the app's assets.
            lottieAnimationView.setAnimation("loading.json");
            lottieAnimationView.playAnimation();

            LinearLayout linearLayout = downloadDialog.findViewById(R.id.nativeAdll);

            TextView textView = downloadDialog.findViewById(R.id.tv_effect_name);
            textView.setText(name);

            downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
            download_progress = downloadDialog.findViewById(R.id.download_progress);


            downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop in doInBackground sees this at its next chunk and stops.
                    // onPostExecute then deletes the partial file and resets the flag.
                    flagstop = false;
                    downloadDialog.cancel();

                }
            });

        }


        /**
         * One holder serves both layouts; findViewById gives null for views absent from the
         * inflated layout, so ad rows use only adView and ad_nativeTxt, and track rows use the
         * rest.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public NativeAdLayout adView;
            public LinearLayout rl_main;
            public ImageView iv_play;
            public ImageView iv_music, iv_music_pause;
            public RelativeLayout playpauese;
            public TextView tv_musicname, tv_musicduaration, ad_nativeTxt;


            public MyViewHolder(View v) {
                super(v);
                rl_main = v.findViewById(R.id.rl_main);
                iv_play = v.findViewById(R.id.iv_play);
                iv_music = v.findViewById(R.id.iv_music);
                playpauese = v.findViewById(R.id.playpauese);
                iv_music_pause = v.findViewById(R.id.iv_music_pause);
                tv_musicname = v.findViewById(R.id.tv_musicname);
                tv_musicduaration = v.findViewById(R.id.tv_musicduaration);
                ad_nativeTxt = v.findViewById(R.id.ad_nativeTxt);
                adView = v.findViewById(R.id.native_ad_container);
            }
        }

        /**
         * File name of the track chosen last, shared by the click handlers, the dialog and the
         * task.
         */
        public String name;

        /**
         * getName keeps only the last path segment, so a title such as "a/b" becomes "b.mp3" and
         * the file stays directly in the music folder.
         */
        private String musicFileName(String title) {
            return new File(title + ".mp3").getName();
        }

        /**
         * Copies one remote file to a local path in 1 KB chunks. Progress is measured against the
         * size the server listed, and the result reaches the callback only if the copy was not
         * stopped.
         */
        public class DownloadFileFromURL extends AsyncTask<String, String, String> {

            public TextView txtProgress;
            public Dialog downloadDialog;
            public RoundedHorizontalProgressBar downloadProgress;
            public int videosize;
            public String DownloadVideoPath;
            public String musicpath;


            /**
             * Order matters: source URL, target path, percentage text, expected byte size,
             * progress bar, dialog.
             */
            public DownloadFileFromURL(String musicpath, String DownloadVideoPath, TextView txtProgress, int videosize, RoundedHorizontalProgressBar downloadProgress, Dialog downloadDialog) {

                this.DownloadVideoPath = DownloadVideoPath;
                this.musicpath = musicpath;
                this.txtProgress = txtProgress;
                this.videosize = videosize;
                this.downloadProgress = downloadProgress;
                this.downloadDialog = downloadDialog;

            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shown on the main thread before the background copy starts.
                downloadDialog.show();
            }

            @Override
            public String doInBackground(String... f_url) {
                int count;
                try {
                    URL url = new URL(musicpath);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    OutputStream output = new FileOutputStream(DownloadVideoPath);
                    byte data[] = new byte[1024];
                    long total = 0;
                    // Each pass reads up to 1024 bytes and checks flagstop first. The percentage
                    // is computed in long: with videosize 2000000 and total 500000 it is 25. A
                    // file larger than the listed size can pass 100, which onProgressUpdate
                    // clamps.
                    while ((count = input.read(data)) != -1) {
                        if (!flagstop) {
                            break;
                        } else {
                            total += count;
                            publishProgress("" + (int) ((total * 100) / videosize));

                            output.write(data, 0, count);
                        }
                    }
                    // A cancelled loop still reaches here, so the partial file is closed on disk
                    // until onPostExecute deletes it.
                    output.flush();
                    output.close();
                    input.close();

                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                    // a broken download is dropped like a cancelled one: its part is deleted
                    flagstop = false;
                }

                // The result is not used; success is told by flagstop and by whether the file
                // exists.
                return null;
            }

            @Override
            public void onProgressUpdate(String... progress) {
                try {
                    // Values above 100 are shown as 100; a value that does not parse is only
                    // logged.
                    if (Integer.parseInt(progress[0]) <= 100) {
                        downloadProgress.setProgress(Integer.parseInt(progress[0]));
                        txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                    } else {
                        downloadProgress.setProgress(100);
                        txtProgress.setText("100%");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
            }

            @Override
            public void onPostExecute(String unused) {

                // Success needs both the written file and a download that was not stopped.
                if (new File(DownloadVideoPath).exists() && flagstop) {

                    try {
                        downloadDialog.dismiss();

                        File fileDir = new File(Glob.getOnlineMusicPath(context));

                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }

                        // Rebuilt from the folder and the current name, so the callback gets an
                        // absolute path.
                        File file = new File(fileDir, name);

                        // pos and flag are the values recorded when the download was started.
                        onClickAudio1.onclick3(file.getAbsolutePath(), pos, flag);

                    } catch (Error e) {
                        Log.e("IOEXCEPTION: ", e.toString());
                    }

                } else {
                    // A cancelled or broken download, with or without a file, resets flagstop
                    // so the next download can run.
                    flagstop = true;
                    downloadProgress.setProgress(0);
                    txtProgress.setText("" + 0 + " %");
                    // Deletes any partial file, so a later tap downloads it again instead of
                    // playing a broken file.
                    new File(DownloadVideoPath).delete();
                    downloadDialog.dismiss();

                }

            }
        }
    }

    /**
     * path is the absolute local file, pos the adapter position, and playornot 0 for a row tap or
     * 1 for the play button.
     */
    public interface onClickAudio3 {
        void onclick3(String path, int pos, int playornot);
    }

    /**
     * A second download task. It takes the URL as the execute argument and saves under fileName in
     * the music folder, with a progress dialog. It reaches the callback only when every byte was
     * written.
     */
    public class DownloadFile extends AsyncTask<String, String, String> {

        public ProgressDialog progressDialog;
        public String fileName;
        public int pos;
        public int assets_size, flage;
        public boolean isDownloaded;

        /**
         * size is the expected byte count used for the percentage, and flage is passed on as
         * playornot.
         */
        public DownloadFile( String fileName, int pos, int flage, int size) {
            this.fileName = fileName;
            this.pos = pos;
            this.flage = flage;
            this.assets_size = size;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Horizontal progress from 0 to 100; it cannot be cancelled, so it stays until
            // onPostExecute.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // setting progress percentage
            try {
                // Clamps to 100 when the file is larger than the expected size.
                if (Integer.parseInt(progress[0]) <= 100)
                    progressDialog.setProgress(Integer.parseInt(progress[0]));
                else
                    progressDialog.setProgress(100);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                // The caller must pass the URL to execute, as f_url[0].
                URL url = new URL(f_url[0]);

                URLConnection connection = url.openConnection();
                connection.connect();

                // getting file length
                int lengthOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                Date now = new Date();
                format.format(now);

                File directoryFile = new File(Glob.getOnlineMusicPath(context));
                // Creates the music folder if needed before the output stream is opened in it.
                directoryFile.mkdirs();
                // Output stream to write file

                OutputStream output = new FileOutputStream(directoryFile + File.separator + this.fileName);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / assets_size));
                    Log.d("Progress: ", "" + (int) ((total * 100) / assets_size));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Set only after every chunk is written and both streams are closed; any exception
                // skips it.
                isDownloaded = true;
                return "Downloaded at: " + directoryFile + fileName;

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            // Reached after an exception; isDownloaded stays false, so onPostExecute deletes the
            // file.
            return "Something went wrong";
        }

        @Override
        public void onPostExecute(String message) {
            // Dismissed on every path before the outcome is checked.
            progressDialog.dismiss();

            // Hand the downloaded file's path to the callback

            String path = Glob.getOnlineMusicPath(context);

            File fileDir = new File(path);

            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }


            File file = new File(fileDir, this.fileName);

            // a download that broke off leaves only a part of the file: it is deleted, not handed on
            if (!isDownloaded) {
                file.delete();
                return;
            }
            // The same callback as the other task, with the position and flag given to the
            // constructor.
            onClickAudio1.onclick3(file.getAbsolutePath(), pos, flage);
        }
    }
}
