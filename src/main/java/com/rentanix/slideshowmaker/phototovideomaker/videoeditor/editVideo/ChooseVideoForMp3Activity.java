/*
 * Lets the user pick a video from the device, either from a list of all videos or by first
 * choosing a folder, and then opens an editing screen with the chosen file's path. onCreate reads
 * the launching intent's flags and calls setview, which wires up both lists, the title toggle,
 * back handling and a search box. What the search box filters depends on which list is visible and
 * whether a folder is selected. The two lists share selectedFolderpath, the static dataFolder
 * lists and cursorAllVideo: a folder row click fills the video list with that folder's videos, and
 * tapping the title goes back to all videos. A video row click picks the target screen from the
 * intent flags; when a full-screen ad is shown, that screen starts only after the ad is dismissed.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.andexert.library.RippleView;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.CursorRecyclerViewAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.VideoModel.VideoFolderModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Screen with two RecyclerViews in the same place: listVideo for videos and listVideoFolder for
 * folders. Exactly one of them is visible at a time, and most handlers branch on which one that
 * is.
 */
public class ChooseVideoForMp3Activity extends AppCompatActivity {

    /**
     * dataFolder is filled with the device's video folders when setview() builds the lists, and
     * copied straight away. dataFolderCopy holds the unfiltered list so an emptied search can
     * bring every folder back.
     */
    public static ArrayList<VideoFolderModel> dataFolder, dataFolderCopy;
    /**
     * An empty string means the video list shows all videos. Otherwise it holds the path of the
     * folder whose videos are listed. A folder row click sets it and a title tap clears it.
     */
    public String selectedFolderpath = "";
    public AllVideosListAdapter adapterVideos;
    /**
     * Cursor currently backing adapterVideos. Every change of folder or search text replaces it
     * through swapCursor.
     */
    public Cursor cursorAllVideo;
    /**
     * This flag and the two fields below come from the launching intent in onCreate. Together they
     * decide which screen a video row click opens.
     */
    public boolean isFromTrim;
    /**
     * Static so the adapters and the ad callbacks can reach the activity. It is set in onCreate
     * before setview runs.
     */
    public static Context context;
    public RelativeLayout relSearch;
    public LinearLayout llActionbar;
    public RecyclerView listVideo, listVideoFolder;
    public String isFrom="";
    public boolean ischangeaudio;

    private void setview() {

        // Back in the toolbar behaves like the system back key (see onBackPressed): it steps from
        // a folder's videos to the folder list, and otherwise closes the screen.
        findViewById(R.id.imgBack).setOnClickListener(view -> {
            if (!selectedFolderpath.equals("") && !selectedFolderpath.isEmpty()) {
                if (listVideoFolder.getVisibility() != View.VISIBLE) {
                    listVideo.setVisibility(View.GONE);
                    listVideoFolder.setVisibility(View.VISIBLE);
                } else finish();
            } else finish();
        });

        // Folder list built once per setview. Searches later filter copies of it rather than
        // querying again.
        dataFolder = VideoUtils.getVideoFolders(this);
        Log.e("folder", dataFolder.size() + "..");
        dataFolderCopy = new ArrayList<>();
        dataFolderCopy.addAll(dataFolder);

        listVideo = (RecyclerView) findViewById(R.id.listVideo);
        listVideoFolder = (RecyclerView) findViewById(R.id.listVideoFolder);
        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        listVideo.setLayoutManager(videoLayoutManager);
        LinearLayoutManager folderLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        listVideoFolder.setLayoutManager(folderLayoutManager);


        // A null selection asks VideoUtils for all videos with no title filter. The same call
        // resets the list when the search text is cleared and no folder is selected.
        cursorAllVideo = VideoUtils.getAllVideos(ChooseVideoForMp3Activity.this, null);
        adapterVideos = new AllVideosListAdapter(ChooseVideoForMp3Activity.this, cursorAllVideo);
        listVideo.setAdapter(adapterVideos);

        AllFilderListAdapter adapterFolder = new AllFilderListAdapter();
        listVideoFolder.setAdapter(adapterFolder);

        // The screen opens on the all-videos list; the folder list appears only after a title tap.
        listVideo.setVisibility(View.VISIBLE);
        listVideoFolder.setVisibility(View.GONE);
        LinearLayout llTitle = findViewById(R.id.llTitle);
        RippleView ripple = findViewById(R.id.rippleTitle);
        ripple.setRippleDuration(200);
        // Tapping the title toggles between the two lists, with a ripple played from the top-left
        // corner.
        llTitle.setOnClickListener(view -> {
            ripple.animateRipple(0, 0);
            if (listVideo.getVisibility() == View.VISIBLE) {
                listVideo.setVisibility(View.GONE);
                listVideoFolder.setVisibility(View.VISIBLE);
            } else {
                // Going back to the all-videos view drops the folder selection and lists all
                // videos again. Back then exits instead of reopening the folder list.
                if (!selectedFolderpath.equals("")) {
                    cursorAllVideo = VideoUtils.getAllVideos(ChooseVideoForMp3Activity.this, null);
                    adapterVideos.swapCursor(cursorAllVideo);
                }
                selectedFolderpath = "";
                listVideo.setVisibility(View.VISIBLE);
                listVideoFolder.setVisibility(View.GONE);
            }
        });


        relSearch = (RelativeLayout) findViewById(R.id.relSearch);
        llActionbar = (LinearLayout) findViewById(R.id.llActionbar);

        // The search bar starts hidden, and the search icon and close icon swap it with the action
        // bar. Closing only hides the bar: the close handler neither clears the typed text nor
        // undoes the filter it applied.
        relSearch.setVisibility(View.GONE);
        llActionbar.setVisibility(View.VISIBLE);
        ImageView imgSearch = (ImageView) findViewById(R.id.imgSearch);
        ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                relSearch.setVisibility(View.VISIBLE);
                llActionbar.setVisibility(View.GONE);

            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                relSearch.setVisibility(View.GONE);
                llActionbar.setVisibility(View.VISIBLE);
            }
        });

        final EditText editText = (EditText) findViewById(R.id.edittext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The query goes to whichever list is visible. All videos are filtered by title in
                // the media query, a selected folder's videos are filtered by VideoUtils, and the
                // folder list is filtered in memory.
                if (s.length() > 0) {
                    if (ChooseVideoForMp3Activity.this.listVideo.getVisibility() == View.VISIBLE &&
                            selectedFolderpath.equals("")) {
                        // quotes are doubled so the typed text cannot break out of the SQL literal
                        String selection = "title like '%" + s.toString().replace("'", "''") + "%'";

                        cursorAllVideo = VideoUtils.getAllVideos(ChooseVideoForMp3Activity.this, selection);
                        adapterVideos.swapCursor(cursorAllVideo);
                        adapterVideos.notifyDataSetChanged();
                    } else if (ChooseVideoForMp3Activity.this.listVideo.getVisibility() == View.VISIBLE &&
                            !selectedFolderpath.equals("")) {

                        // The raw typed text is handed over as is, and filtering inside the folder
                        // is left to getFolderSongListCursor.
                        cursorAllVideo = VideoUtils.getFolderSongListCursor(ChooseVideoForMp3Activity.this,
                                new File(selectedFolderpath), s.toString());
                        adapterVideos.swapCursor(cursorAllVideo);

                        adapterVideos.notifyDataSetChanged();
                    } else {
                        ArrayList<VideoFolderModel> arrListNew_Search = new ArrayList<>();
                        for (int i = 0; i < dataFolderCopy.size(); i++) {

                            VideoFolderModel item = dataFolderCopy.get(i);

                            // Matching is a case-insensitive substring test. For folders named
                            // Camera and Download, typing "cam" keeps only Camera.
                            if (item.getFoldername().toLowerCase().contains(s.toString().toLowerCase())) {
                                arrListNew_Search.add(item);

                            }
                        }

                        // Each keystroke filters the unfiltered copy, so deleting a character
                        // brings back the folders it had hidden.
                        dataFolder.clear();
                        dataFolder.addAll(arrListNew_Search);
                        adapterFolder.notifyDataSetChanged();
                    }

                } else {
                    // An empty query restores the unfiltered data for whichever list is visible.
                    // Folders are refilled from the snapshot, and videos from a fresh cursor of
                    // the selected folder, or of all videos when none is selected.
                    if (listVideo.getVisibility() != View.VISIBLE) {
                        // A new list can replace the old one because the folder adapter reads the
                        // static dataFolder field on every call, not a reference it stored.
                        dataFolder = new ArrayList<>();
                        dataFolder.addAll(dataFolderCopy);
                        adapterFolder.notifyDataSetChanged();
                    } else {
                        cursorAllVideo = selectedFolderpath.equals("") ? VideoUtils.getAllVideos(ChooseVideoForMp3Activity.this, null)
                                : VideoUtils.getFolderSongListCursor(ChooseVideoForMp3Activity.this, new File(selectedFolderpath), "");
                        adapterVideos.swapCursor(cursorAllVideo);
                        adapterVideos.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        // A selected folder means the video list was reached from the folder list, so back returns
        // there. In every other state back closes the activity.
        if (!selectedFolderpath.equals("") && !selectedFolderpath.isEmpty()) {
            if (listVideoFolder.getVisibility() != View.VISIBLE) {
                listVideo.setVisibility(View.GONE);
                listVideoFolder.setVisibility(View.VISIBLE);
            } else super.onBackPressed();
        } else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_video_for_mp3_convert);
        // isFromTrim defaults to false when the extra is absent. isFrom is compared with "Video"
        // only when isFromTrim is false.
        isFromTrim = getIntent().getBooleanExtra("isFromTrim", false);
        isFrom = getIntent().getStringExtra("isFrom");
        ischangeaudio = getIntent().getBooleanExtra("ischangeaudio",false);
        // context has to be assigned before setview, because the adapters created there load
        // thumbnails and run folder queries through it.
        context = ChooseVideoForMp3Activity.this;
        setview();
    }

    /**
     * Binds video rows from a MediaStore video cursor. Its rows come from the cursor given to the
     * constructor or swapped in later.
     */
    public class AllVideosListAdapter extends CursorRecyclerViewAdapter<AllVideosListAdapter.ViewHolder> {

        public AllVideosListAdapter(Context cxt, Cursor c) {
            super(cxt, c);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Cursor cursor, int position) {

            // Both adapters inflate the same row layout. Video rows show the play icon and
            // duration and hide the count that folder rows use.
            holder.imgPlay.setVisibility(View.VISIBLE);
            holder.llDurarion.setVisibility(View.VISIBLE);
            holder.txtCount.setVisibility(View.GONE);
            // The DATA column holds the file path, which serves as the title, the size source, the
            // thumbnail source and the extra passed to the next screen.
            final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            File objFile = new File(path);

            holder.txtTitle.setText(objFile.getName());
            String dur = "";
            // If the duration text cannot be parsed, the row shows an empty duration instead of
            // failing the bind.
            try {
                dur = VideoUtils.getAudioDuration(duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.txtDuration.setText(dur);

            // Size is bytes divided by 1024 and then by 1000. For example, 5,120,000 bytes gives
            // 5000 KB and is shown as 5.00 Mb.
            float length = objFile.length() / 1024f; // Size in KB
            String value;
            DecimalFormat precision = new DecimalFormat("0.00");
            length = length / 1000; // Size in MB
            value = precision.format(length);
            holder.txtSize.setText(value + " Mb");
            // Glide renders the thumbnail straight from the video file path.
            com.bumptech.glide.Glide.with(ChooseVideoForMp3Activity.context).load(path).into(holder.imgThumb);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing: a trim launch opens ConvertVideoToAudioActivity. With isFrom equal
                    // to "Video" (any case), ischangeaudio picks ChangeAudioActivity, otherwise
                    // ConvertVideoReverseActivity. Any other isFrom opens
                    // ConvertVideoToAudioActivity. Every branch passes the same two extras.
                    if(isFromTrim){
                        // When this call returns true, the next screen is started from the
                        // interstitial's dismiss callback and not right away. When it returns
                        // false, the screen starts at once in the else branch.
                        if (FacebookAds.showFacebookFullScreenAd(ChooseVideoForMp3Activity.this,true))
                        {
                            FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    // The helper is called again with false before navigating, on
                                    // dismissal of the interstitial.
                                    FacebookAds.showFacebookFullScreenAd(ChooseVideoForMp3Activity.this,false);
                                    Intent intent = new Intent(ChooseVideoForMp3Activity.context, ConvertVideoToAudioActivity.class);
                                    intent.putExtra("isFromTrim", isFromTrim);
                                    intent.putExtra("path", path);
                                    startActivity(intent);
                                }
                            });
                        }
                        else{
                            Intent intent = new Intent(ChooseVideoForMp3Activity.context, ConvertVideoToAudioActivity.class);
                            intent.putExtra("isFromTrim", isFromTrim);
                            intent.putExtra("path", path);
                            startActivity(intent);

                        }
                    }
                    else if (isFrom.equalsIgnoreCase("Video")) {
                        if(ischangeaudio){
                            if (FacebookAds.showFacebookFullScreenAd(ChooseVideoForMp3Activity.context,true))
                            {
                                FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        FacebookAds.showFacebookFullScreenAd(ChooseVideoForMp3Activity.context,false);
                                        Intent intent = new Intent(ChooseVideoForMp3Activity.context, ChangeAudioActivity.class);
                                        intent.putExtra("isFromTrim", isFromTrim);
                                        intent.putExtra("path", path);
                                        startActivity(intent);
                                    }
                                });
                            }
                            else{
                                Intent intent = new Intent(ChooseVideoForMp3Activity.context, ChangeAudioActivity.class);
                                intent.putExtra("isFromTrim", isFromTrim);
                                intent.putExtra("path", path);
                                startActivity(intent);

                            }
                        }
                        else
                        {
                            if (FacebookAds.showFacebookFullScreenAd(ChooseVideoForMp3Activity.context,true))
                            {
                                FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        FacebookAds.showFacebookFullScreenAd(ChooseVideoForMp3Activity.context,false);
                                        Intent intent = new Intent(ChooseVideoForMp3Activity.context, ConvertVideoReverseActivity.class);
                                        intent.putExtra("isFromTrim", isFromTrim);
                                        intent.putExtra("path", path);
                                        startActivity(intent);
                                    }
                                });
                            }
                            else{
                                Intent intent = new Intent(ChooseVideoForMp3Activity.context, ConvertVideoReverseActivity.class);
                                intent.putExtra("isFromTrim", isFromTrim);
                                intent.putExtra("path", path);
                                startActivity(intent);

                            }
                        }
                    }
                    else {
                        if (FacebookAds.showFacebookFullScreenAd(ChooseVideoForMp3Activity.context,true))
                        {
                            FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    FacebookAds.showFacebookFullScreenAd(ChooseVideoForMp3Activity.context,false);
                                    Intent intent = new Intent(ChooseVideoForMp3Activity.context, ConvertVideoToAudioActivity.class);
                                    intent.putExtra("isFromTrim", isFromTrim);
                                    intent.putExtra("path", path);
                                    startActivity(intent);
                                }
                            });
                        }
                        else{
                            Intent intent = new Intent(ChooseVideoForMp3Activity.context, ConvertVideoToAudioActivity.class);
                            intent.putExtra("isFromTrim", isFromTrim);
                            intent.putExtra("path", path);
                            startActivity(intent);

                        }
                    }
                }
            });

        }

        /**
         * Holds the row views for a video item. The count text is looked up only so it can be
         * hidden.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtCount, txtTitle, txtDuration, txtSize;

            public LinearLayout llDurarion;
            public ImageView imgPlay, imgThumb;
            public RippleView ripple;

            public ViewHolder(View view) {
                super(view);

                txtCount = (TextView) view.findViewById(R.id.txtCount);
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                txtDuration = (TextView) view.findViewById(R.id.txtDuration);
                txtSize = (TextView) view.findViewById(R.id.txtSize);
                llDurarion = (LinearLayout) view.findViewById(R.id.llDurarion);
                imgPlay = (ImageView) view.findViewById(R.id.imgPlay);
                imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
                ripple = (RippleView) view.findViewById(R.id.ripple);


            }
        }

        /**
         * The row is inflated without attaching it, so RecyclerView can add it to the parent
         * itself.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_choose_video, parent, false);
            return new ViewHolder(itemView);


        }

    }

    /**
     * Binds folder rows straight from the static dataFolder list. Search edits that list in place
     * or replaces it, then calls notifyDataSetChanged.
     */
    public class AllFilderListAdapter extends RecyclerView.Adapter<AllFilderListAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return dataFolder.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // Folder rows hide the play icon and duration and show the video count instead.
            holder.imgPlay.setVisibility(View.GONE);
            holder.llDurarion.setVisibility(View.GONE);
            holder.txtCount.setVisibility(View.VISIBLE);

            final VideoFolderModel model = dataFolder.get(position);
            // A folder query runs on every bind just to read its row count, and is closed right
            // after. The empty string passes no title filter.
            Cursor folderCursor = VideoUtils.getFolderSongListCursor(context,
                    new File(model.getFilepath()), "");
            // The count is the number of rows in the unfiltered folder query, so it is queried
            // again each time a row binds.
            holder.txtCount.setText(folderCursor.getCount() + "");
            folderCursor.close();
            // Each folder row shows the thumbnail from the model's bitmap path and the folder's
            // name.
            com.bumptech.glide.Glide.with(context).load(model.getBitmappath()).into(holder.imgThumb);
            holder.txtTitle.setText(model.getFoldername());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.ripple.animateRipple(0, 0);
                    // Picking a folder records its path, so back, the title toggle and search all
                    // work on that folder from now on.
                    selectedFolderpath = model.getFilepath();
                    cursorAllVideo = VideoUtils.getFolderSongListCursor(context,
                            new File(model.getFilepath()), "");
                    // The video list is refilled with every video in the folder, since the empty
                    // string applies no title filter.
                    adapterVideos.swapCursor(cursorAllVideo);
                    adapterVideos.notifyDataSetChanged();
                    listVideo.setVisibility(View.VISIBLE);
                    listVideoFolder.setVisibility(View.GONE);

                    // The search bar is hidden after a folder is picked, and the action bar is
                    // shown again.
                    relSearch.setVisibility(View.GONE);
                    llActionbar.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public AllFilderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_choose_video, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Holds the same row views as the video holder except the duration and size texts, which
         * folder rows never set.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtCount, txtTitle;
            public LinearLayout llDurarion;
            public ImageView imgPlay, imgThumb;
            public RippleView ripple;

            public ViewHolder(View view) {
                super(view);

                txtCount = (TextView) view.findViewById(R.id.txtCount);
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                llDurarion = (LinearLayout) view.findViewById(R.id.llDurarion);
                imgPlay = (ImageView) view.findViewById(R.id.imgPlay);
                imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
                ripple = (RippleView) view.findViewById(R.id.ripple);

            }
        }
    }
}
