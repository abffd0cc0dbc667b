/*
 * Lets the user pick two or more device videos to merge, listing them from MediaStore queries run
 * through VideoUtils.getAllVideos with a SQL selection string. Each tapped row is copied into the
 * static SelectOptionActivity.selectedList and its id is appended to selectionVideo as an
 * exclusion, so later queries leave it out of the main and search lists. Tapping an entry in the
 * selected list removes it and lifts its exclusion, so it comes back into the main list. The
 * search box re-queries on every keystroke, joining a title filter with the same exclusions. The
 * done button needs at least two picks, may show a full-screen ad first, and then opens
 * ShowSelectedVideoActivity.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.CursorRecyclerViewAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.VideoModel.VideoModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChooseVideoForMergeActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read by both adapters as the Glide context, so it refers to the most
     * recently created instance of this activity.
     */
    public static Context context;
    /**
     * Two instances of the same cursor adapter class: one backs the main list, the other the
     * search list, and each gets its own cursor swaps.
     */
    public AllVideosListAdapter adapterVideos, adapterSearch;
    public RecyclerView listSearch;
    public RelativeLayout relSearch, toolbar, relMain;
    public EditText edittext;
    /**
     * Holds the result of the most recent query, whether it came from a search or from the
     * exclusions alone; opening search hands this cursor to the search adapter.
     */
    public Cursor cursorAllVideo;
    // SQL selection that excludes the videos already picked
    public String selectionVideo = "";

    public SelectedVideoAdapter adapterSelected;

    @Override
    public void onBackPressed() {
        // While the search panel is showing, back closes it and restores the main list instead of
        // leaving the activity.
        if (relSearch.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
            relSearch.setVisibility(View.GONE);
            relMain.setVisibility(View.VISIBLE);
            listSearch.setVisibility(View.GONE);
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_video_for_merge);
        context = this;

        // A fresh empty list on each create, matching selectionVideo starting empty, so the picks
        // and the exclusions start in step.
        SelectOptionActivity.selectedList = new ArrayList<>();
        setview();
    }

    private void setview() {


        findViewById(R.id.ivBack).setOnClickListener(view -> finish());

        relSearch = (RelativeLayout) findViewById(R.id.relSearch);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        relMain = (RelativeLayout) findViewById(R.id.relMain);
        edittext = (EditText) findViewById(R.id.edittext);

        relSearch.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);

        listSearch = (RecyclerView) findViewById(R.id.listSearch);

        relMain.setVisibility(View.VISIBLE);
        listSearch.setVisibility(View.GONE);

        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toolbar.setVisibility(View.VISIBLE);
                relSearch.setVisibility(View.GONE);
                relMain.setVisibility(View.VISIBLE);
                listSearch.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.ivSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                relSearch.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);

                listSearch.setVisibility(View.VISIBLE);
                relMain.setVisibility(View.GONE);

                // No new query is run here; the search list shows whatever cursorAllVideo last
                // held, which after a removal from the selected list is the exclusion-only result.
                adapterSearch.swapCursor(cursorAllVideo);
                adapterSearch.notifyDataSetChanged();
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A non-empty box filters by title; an empty box falls back to the exclusions
                // alone, so clearing the text shows every video not yet picked.
                if (s.length() > 0) {
                    // quotes are doubled so the typed text stays inside the SQL literal
                    String text = s.toString().replace("'", "''");
                    String query;

                    // With no picks yet the AND clause is left off; typing "trip" after picking id
                    // 7 gives "title like '%trip%' AND _id != 7".
                    if (selectionVideo.equals(""))
                        query = "title like '%" + text + "%' ";
                    else
                        query = "title like '%" + text + "%' AND " + selectionVideo;

                    cursorAllVideo = VideoUtils.getAllVideos(ChooseVideoForMergeActivity.this, query);
                } else {
                    cursorAllVideo = VideoUtils.getAllVideos(ChooseVideoForMergeActivity.this, selectionVideo);
                }
                adapterSearch.swapCursor(cursorAllVideo);
                adapterSearch.notifyDataSetChanged();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RecyclerView listVideo = (RecyclerView) findViewById(R.id.listVideo);
        RecyclerView listVideoSelected = (RecyclerView) findViewById(R.id.listVideoSelected);

        listVideoSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listVideo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The first load passes a null selection, and at first both adapters share this same
        // cursor until one of them is swapped.
        cursorAllVideo = VideoUtils.getAllVideos(this, null);
        adapterVideos = new AllVideosListAdapter(this, cursorAllVideo);
        listVideo.setAdapter(adapterVideos);

        adapterSearch = new AllVideosListAdapter(this, cursorAllVideo);
        listSearch.setAdapter(adapterSearch);

        adapterSelected = new SelectedVideoAdapter();
        listVideoSelected.setAdapter(adapterSelected);

        ((ImageView) findViewById(R.id.imgDone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Merging needs at least two picks; with fewer only a toast is shown and nothing
                // else happens.
                if (SelectOptionActivity.selectedList.size() < 2) {
                    Toast.makeText(ChooseVideoForMergeActivity.this, "Please select minimum 2 videoes to Merge", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // When this call returns true, navigation waits for the ad listener so the
                    // next screen opens only after the interstitial is dismissed; otherwise it
                    // opens at once.
                    if (FacebookAds.showFacebookFullScreenAd(ChooseVideoForMergeActivity.this, true)) {

                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);
                                // Called again with false once the ad is closed, before the next
                                // screen is started.
                                FacebookAds.showFacebookFullScreenAd(ChooseVideoForMergeActivity.this,false);
                                startActivity(new Intent(ChooseVideoForMergeActivity.this, ShowSelectedVideoActivity.class));
                            }
                        });

                    }
                    else {
                        startActivity(new Intent(ChooseVideoForMergeActivity.this, ShowSelectedVideoActivity.class));
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // The selected list is a static field of another class, not owned here, so both lists are
        // rebound from its current contents when the user returns.
        adapterSearch.notifyDataSetChanged();
        adapterSelected.notifyDataSetChanged();
    }

    /**
     * Binds one row per cursor record; tapping a row moves that video into the selected list and
     * re-queries so it drops out of the shown lists.
     */
    public class AllVideosListAdapter extends CursorRecyclerViewAdapter<AllVideosListAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtCount, txtTitle, txtDuration, txtSize;
            public ImageView imgPlay, imgThumb;
            public LinearLayout llMain, llDurarion;
            public RippleView ripple;

            public ViewHolder(View v) {
                super(v);
                txtCount = (TextView) v.findViewById(R.id.txtCount);
                txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                txtDuration = (TextView) v.findViewById(R.id.txtDuration);
                llMain = (LinearLayout) v.findViewById(R.id.llMain);
                txtSize = (TextView) v.findViewById(R.id.txtSize);
                llDurarion = (LinearLayout) v.findViewById(R.id.llDurarion);
                imgPlay = (ImageView) v.findViewById(R.id.imgPlay);
                imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
                ripple = (RippleView) v.findViewById(R.id.ripple);

            }
        }

        public AllVideosListAdapter(Context mContext, Cursor cursor) {
            super(mContext, cursor);

        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor, int pos) {

            viewHolder.imgPlay.setVisibility(View.VISIBLE);
            viewHolder.llDurarion.setVisibility(View.VISIBLE);
            viewHolder.txtCount.setVisibility(View.GONE);

            // The DATA column is taken as a file path and used for the title, the size on disk and
            // the thumbnail.
            final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));

            final File file = new File(path);
            viewHolder.txtTitle.setText(file.getName());
            String durationText = "";
            try {
                // A duration that fails to parse is caught here and leaves the duration label
                // blank instead of failing the bind.
                durationText = VideoUtils.getAudioDuration(duration);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            viewHolder.txtDuration.setText(durationText);

            DecimalFormat df = new DecimalFormat("0.00");

            // Bytes are divided by 1024 and then by 1000, so a 5,242,880-byte file gives 5120 and
            // then 5.12, shown as "5.12 Mb".
            viewHolder.txtSize.setText(df.format(file.length() / 1024.0f / 1000.0f) + " Mb");

            Glide.with(ChooseVideoForMergeActivity.context)
                    .load(path)
                    .into(viewHolder.imgThumb);


            viewHolder.llMain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The model is built when the row is clicked, and the size text shown on the
                    // row is stored as sizeDurationText, which the selected list later shows in
                    // its duration slot.
                    VideoModel video = new VideoModel();
                    video.setId(id);
                    video.setName(file.getName());
                    video.setPath(path);
                    video.setSizeDurationText(viewHolder.txtSize.getText().toString());

                    SelectOptionActivity.selectedList.add(video);
                    // Each new pick is appended to the end, so the inserted index is the new last
                    // position.
                    adapterSelected.notifyItemInserted(SelectOptionActivity.selectedList.size() - 1);

                    // Exclusions pile up with AND: picking id 7 gives "_id != 7", and then picking
                    // id 9 gives "_id != 7 AND _id != 9".
                    if (selectionVideo.isEmpty() || selectionVideo.equals(""))
                        selectionVideo = "_id" + " != " + id;
                    else
                        selectionVideo = selectionVideo + " AND " + "_id" + " != " + id;

                    // This query always carries the title filter and feeds the search list. With
                    // an empty search box it reads "title like '%%'", which matches every title,
                    // so only the id exclusions take effect. The main list takes the id exclusions
                    // alone.
                    String query = "title like '%" + edittext.getText().toString().replace("'", "''") + "%' AND " + selectionVideo;

                    Log.e("Adashdkjshda", " --- " + query);

                    cursorAllVideo = VideoUtils.getAllVideos(ChooseVideoForMergeActivity.this, query);

                    // The main list always drops the pick. The search list is refreshed here
                    // when it is on screen, and otherwise when the search view is opened.
                    if (listSearch.getVisibility() == View.VISIBLE) {
                        // In search mode, the search list gets the cursor filtered by title and by
                        // exclusions, and the main list is re-queried with the exclusions alone,
                        // so both lists drop the pick.
                        adapterSearch.notifyItemRemoved(pos);
                        adapterSearch.notifyDataSetChanged();

                        adapterSearch.swapCursor(cursorAllVideo);
                        adapterSearch.notifyDataSetChanged();
                        adapterVideos.swapCursor(VideoUtils.getAllVideos(ChooseVideoForMergeActivity.this, selectionVideo));
                    } else {
                        // Outside search only the main list is refreshed; cursorAllVideo still
                        // holds the title-filtered query built above.
                        adapterVideos.notifyItemRemoved(pos);
                        adapterVideos.notifyDataSetChanged();

                        adapterVideos.swapCursor(VideoUtils.getAllVideos(ChooseVideoForMergeActivity.this, selectionVideo));
                        adapterVideos.notifyDataSetChanged();
                    }

                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_video, viewGroup, false);
            ViewHolder vh = new ViewHolder(itemView);
            return vh;
        }
    }

    /**
     * Backed directly by the static selectedList instead of a cursor, so its rows follow that
     * list's order of picks.
     */
    public class SelectedVideoAdapter extends RecyclerView.Adapter<SelectedVideoAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtCount, txtTitle, txtDuration, txtSize;
            public ImageView imgPlay, imgThumb;
            public LinearLayout llDurarion;
            public RippleView ripple;

            public ViewHolder(View v) {
                super(v);
                txtCount = (TextView) v.findViewById(R.id.txtCount);
                txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                txtDuration = (TextView) v.findViewById(R.id.txtDuration);
                txtSize = (TextView) v.findViewById(R.id.txtSize);
                llDurarion = (LinearLayout) v.findViewById(R.id.llDurarion);
                imgPlay = (ImageView) v.findViewById(R.id.imgPlay);
                imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
                ripple = (RippleView) v.findViewById(R.id.ripple);

            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_video, viewGroup, false);
            ViewHolder vh = new ViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            // Selected rows hide the play icon and the size label; the stored size text is shown
            // in the duration field instead.
            viewHolder.imgPlay.setVisibility(View.GONE);
            viewHolder.llDurarion.setVisibility(View.VISIBLE);
            viewHolder.txtCount.setVisibility(View.GONE);
            viewHolder.txtSize.setVisibility(View.GONE);

            // Row position maps straight to the index in selectedList.
            final VideoModel model = SelectOptionActivity.selectedList.get(position);
            viewHolder.txtDuration.setText(model.getSizeDurationText());
            viewHolder.txtTitle.setText(model.getName());

            Glide.with(ChooseVideoForMergeActivity.context)
                    .load(model.getPath())
                    .into(viewHolder.imgThumb);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // lift the exclusion of this video by swapping its id for one that matches nothing
                    selectionVideo = selectionVideo.replaceAll("!= " + model.getId() + "\\b", "!= -11");
                    cursorAllVideo = VideoUtils.getAllVideos(ChooseVideoForMergeActivity.this, selectionVideo);

                    // Removes by the position captured when this row was bound, then tells the
                    // adapter so the rows after it shift up.
                    SelectOptionActivity.selectedList.remove(position);
                    adapterSelected.notifyItemRemoved(position);
                    adapterSelected.notifyDataSetChanged();

                    // Only the main list takes the new cursor here; the search list picks it up
                    // through cursorAllVideo the next time search is opened.
                    adapterVideos.swapCursor(cursorAllVideo);
                    adapterVideos.notifyDataSetChanged();

                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count always follows the shared list, so any change to it needs a notify
            // call on this adapter.
            return SelectOptionActivity.selectedList.size();
        }
    }
}
