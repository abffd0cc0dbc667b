/*
 * Lists music tracks from the device media store and shows them in a list with native ad rows
 * mixed in. onCreateView starts a cursor loader, and onLoadFinished turns the rows with .mp3 paths
 * into ModelMusicList entries and installs GridAdapter, whose constructor inserts "ad" placeholder
 * entries. Tapping a track row selects it and reports it to onClickAudio1 with flag 0. The play
 * control on the selected row reports it with flag 1. stringForTime formats millisecond durations
 * for display.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class Fragment_selectAudio extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public Context context;
    public RecyclerView gridView;
    /**
     * Filled by onLoadFinished; GridAdapter then rewrites this same list in place so that it
     * includes the ad entries.
     */
    public ArrayList<ModelMusicList> getvideo_list = new ArrayList<>();

    public Fragment_selectAudio() {
    }

    @SuppressLint("ValidFragment")
    public Fragment_selectAudio(onClickAudio onClickAudio1) {
        this.onClickAudio1 = onClickAudio1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // a fragment the system re-creates gets its callback from the host screen
        if (onClickAudio1 == null && context instanceof onClickAudio) {
            onClickAudio1 = (onClickAudio) context;
        }
    }

    /**
     * Gets the track path, its adapter position (ad rows included) and a flag: 0 for a row tap, 1
     * for the play control.
     */
    public onClickAudio onClickAudio1;

    public interface onClickAudio {
        public void onclick(String path, int pos, int flage_set);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selectaudio, container, false);
        context = getActivity();
        gridView = view.findViewById(R.id.gridview);


        // The results come back to this fragment's LoaderCallbacks: first onCreateLoader, then
        // onLoadFinished.
        getLoaderManager().initLoader(15, null, this);

        return view;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns all columns; the selection keeps only rows flagged as music,
        // sorted by DATE_ADDED in ascending order, oldest first.
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = null;
        String sortOrder = MediaStore.Audio.Media.DATE_ADDED;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        return new CursorLoader(context, uri, projection, selection, null, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // A fresh list on every load, so a reload does not append to the previous tracks.
        getvideo_list = new ArrayList<>();
        try {
            // Each row is handled inside its own try, so a row that throws is skipped and the walk
            // goes on to the next one.
            data.moveToFirst();
            do {
                try {
                    // Only paths ending in ".mp3" or ".MP3" pass; a mixed-case ending such as
                    // ".Mp3" does not.
                    if (data.getString(data.getColumnIndex(MediaStore.Audio.Media.DATA)).endsWith(".mp3") || data.getString(data.getColumnIndex(MediaStore.Audio.Media.DATA)).endsWith(".MP3")) {

                        ModelMusicList modelMusicList = new ModelMusicList();
                        modelMusicList.filepath = data.getString(data.getColumnIndex(MediaStore.Audio.Media.DATA));
                        // filesize is filled from the DURATION column.
                        modelMusicList.filesize = data.getString(data.getColumnIndex(MediaStore.Audio.Media.DURATION));

                        // Any path containing "temp.mp3" anywhere is left out.
                        if (!modelMusicList.filepath.contains("temp.mp3")) {
                            getvideo_list.add(modelMusicList);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } while (data.moveToNext());


            gridView.setLayoutManager(new LinearLayoutManager(context));
            gridView.setAdapter(new GridAdapter(getvideo_list));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Track list adapter. Entries whose type is "ad" become native-ad rows, and all other entries
     * become track rows.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {

        public static final int TYPE_LIST = 0;
        public static final int TYPE_GRID = 1;
        public ArrayList<ModelMusicList> arrayList = new ArrayList<>();
        public int pos_old = 0;
        public boolean flage_set = false;

        public GridAdapter(ArrayList<ModelMusicList> arrayList) {
            this.arrayList = arrayList;

            // an ad placeholder goes in every storeNativeCount items, or once at the end of a short list
            ArrayList<ModelMusicList> arrayAd = new ArrayList();


            if (arrayList.size() > MyApplication.storeNativeCount) {

                for (int i = 0; i < arrayList.size(); i++) {
                    // Example with storeNativeCount 5 and 12 tracks: ads go in before the tracks
                    // at indices 5 and 10, giving 14 rows, and the arrayAd.size() check keeps an
                    // ad from leading the list. With 5 tracks or fewer, the else branch appends
                    // one ad after them, so even an empty list shows a single ad row.
                    if (arrayAd.size() != 0 && i % MyApplication.storeNativeCount == 0) {
                        ModelMusicList modelMusicList = new ModelMusicList();
                        modelMusicList.setType("ad");
                        arrayAd.add(modelMusicList);
                    }

                    arrayAd.add(arrayList.get(i));
                }

            } else {
                arrayAd.addAll(arrayList);

                ModelMusicList modelMusicList = new ModelMusicList();
                modelMusicList.setType("ad");
                arrayAd.add(modelMusicList);
            }

            // this.arrayList is the caller's list, so this replaces its contents; arrayAd is a
            // separate list, so clearing first loses nothing.
            this.arrayList.clear();
            this.arrayList.addAll(arrayAd);

        }


        @Override
        public int getItemViewType(int position) {
            // Ad entries map to TYPE_LIST, which inflates the ad layout; track entries, whose type
            // defaults to "", map to TYPE_GRID.
            if (arrayList.get(position).getType().equalsIgnoreCase("ad")) {
                return TYPE_LIST;
            }

            return TYPE_GRID;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            switch (viewType) {
                case TYPE_LIST:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.facebook_native_banner_ad, parent, false);
                    return new MyViewHolder(itemView);
                case TYPE_GRID:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adepter_audio, parent, false);

                    return new MyViewHolder(itemView);


            }
            return null;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            if (getItemViewType(position) == TYPE_LIST) {

                // The ad index is position % sNative_AD_DISPLAY_FREQUENCY; for example, with a
                // frequency of 6 and 2 loaded ads, position 13 gives index 1 and shows an ad,
                // while position 9 gives index 3 and falls back to the text label.
                if (MyApplication.nativeads.size() > 0 && position % MyApplication.sNative_AD_DISPLAY_FREQUENCY < MyApplication.nativeads.size()) {
                    holder.adView.setVisibility(View.VISIBLE);

                    holder.ad_nativeTxt.setVisibility(View.GONE);

                    FacebookAds.showFacebookNativeBannerAds(MyApplication.nativeads.get(position % MyApplication.sNative_AD_DISPLAY_FREQUENCY), getActivity(), holder.adView);
                } else {
                    holder.adView.setVisibility(View.GONE);

                    holder.ad_nativeTxt.setVisibility(View.VISIBLE);
                }

            } else {
                File file = new File(arrayList.get(position).filepath);
                holder.tv_musicname.setText(file.getName());

                // Whole kilobytes by integer division: 5,000,000 bytes shows as 4882.
                final long fileSize = file.length() / 1024;

                try {

                    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                    metaRetriever.setDataSource(arrayList.get(position).filepath);

                    // The duration is read from the file itself; if the file can't be opened or
                    // has no duration, the exception skips setting this text.
                    int duration = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                    String timeString = stringForTime(duration);

                    holder.tv_musicduaration.setText(fileSize + "kb" + " | " + timeString);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {


                    if (pos_old == position) {
                        holder.iv_music.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_music.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("onBindView", "" + e);
                }

                holder.playpauese.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only the row tapped last, whose position matches pos_old, sends a play
                        // request; position is the one captured at bind time.
                        if (pos_old == position) {
                            File file = new File(arrayList.get(position).filepath);
                            onClickAudio1.onclick(file.getAbsolutePath(), position, 1);
                        }

                    }
                });

                holder.rl_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The selection is stored first, so that notifyDataSetChanged rebinds
                        // every row against the new pos_old.
                        pos_old = position;
                        holder.iv_music.setVisibility(View.GONE);
                        holder.iv_music_pause.setVisibility(View.GONE);
                        holder.iv_play.setVisibility(View.VISIBLE);
                        File file = new File(arrayList.get(position).filepath);
                        onClickAudio1.onclick(file.getAbsolutePath(), position, 0);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout rl_main;
            public ImageView iv_play, iv_music, iv_music_pause;
            public RelativeLayout playpauese;
            public TextView tv_musicname, tv_musicduaration;
            public TextView ad_nativeTxt;
            public NativeAdLayout adView;

            public MyViewHolder(View view) {
                super(view);
                rl_main = view.findViewById(R.id.rl_main);
                iv_play = view.findViewById(R.id.iv_play);
                iv_music = view.findViewById(R.id.iv_music);
                playpauese = view.findViewById(R.id.playpauese);
                iv_music_pause = view.findViewById(R.id.iv_music_pause);
                tv_musicname = view.findViewById(R.id.tv_musicname);
                tv_musicduaration = view.findViewById(R.id.tv_musicduaration);
                ad_nativeTxt = view.findViewById(R.id.ad_nativeTxt);
                adView = view.findViewById(R.id.native_ad_container);

            }
        }
    }

    /**
     * One list entry: a track with a path, or an ad placeholder marked by type.
     */
    public class ModelMusicList {
        public String filepath, filesize;
        public String type = "";

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }


    /**
     * Examples: 185,000 ms gives "03:05" and 3,725,000 ms gives "1:02:05". Zero, negative values
     * and values of 24 hours or more give "00:00".
     */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        // The formatter writes into stringBuilder and uses the device's default locale for the
        // digits.
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

}
