/*
 * Lists the videos in the app's Video folder, newest first, in a RecyclerView with ad rows mixed
 * in. It lets the user play a video, select several to delete or share, and use a per-row menu to
 * convert to audio, open with another app, share, rename, view info or delete. The fragment holds
 * the sorted File array, the selection list and two mode flags, and GridAdapter reads all of them
 * when binding rows. CreationActivity.rel_delete's visibility is the shared switch between
 * playback taps and selection taps. After any delete, the folder is listed and sorted again and a
 * new GridAdapter replaces the old one, so ad slots are recomputed.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Creation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.VideoViewActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.ConvertVideoToAudioActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.ShareProvider;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model.FileModel;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model.VideoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Keeps the folder listing as a File array and the selection as a separate list; the public
 * allClick, close, delete and share act on that selection, while the adapter's handlers change it
 * one row at a time.
 */
@SuppressLint({"ValidFragment"})
public class Fragment_video extends Fragment {
    // Stays null until a listing has at least one file; each delete refresh builds a new one.
    public GridAdapter adapter;
    public ArrayList<VideoModel> arrayList = new ArrayList<>();
    public Context context;
    public RecyclerView gridView;
    // Select-all mode, set by allClick and by a long press; while it is on, row taps in selection
    // mode remove files from the selection instead of adding them.
    public boolean is_allClcik = false;
    // When true, bound video rows show the selection overlay and a check mark for each file held
    // in _listfileDelete.
    public boolean is_click = false;
    // Mirrors the last value passed to setUserVisibleHint.
    public boolean isVisibleToUser = false;
    // Callback from the one-argument constructor; null when the fragment is built through the
    // no-argument one.
    public onClickAudio3 onClickAudio1;
    public TextView txt_nodtafound;
    public TextView txt_path;
    // Folder contents sorted newest first by lastModified; null when the folder is missing or
    // listFiles fails. Select-all copies this whole array into the selection.
    public File[] _listfile;
    // The selection read by delete, share and the row binding. Resets assign a new list instead of
    // clearing the old one, so code must read the field each time rather than keep a reference to
    // it.
    public ArrayList<File> _listfileDelete = new ArrayList();

    // Confirms, then deletes each selected file that still exists, leaves selection mode and
    // rebuilds the list from disk; delete only opens it when the selection is non-empty.
    private void openDeleteDiaog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle("Delete file from device?");
        alertDialog.setMessage("File will be deleted permanently.");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", (dialog, which) -> dialog.dismiss());
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Ok", (dialog, which) -> {
            try {
                // Return values of delete are ignored; a file that could not be removed simply
                // shows up again when the folder is listed below.
                for (int i = 0; i < Fragment_video.this._listfileDelete.size(); i++) {
                    File f = Fragment_video.this._listfileDelete.get(i);
                    if (f.exists()) {
                        f.delete();
                    }
                }
                Fragment_video.this._listfileDelete = new ArrayList();
                Fragment_video.this.is_click = false;
                // Same folder path that onCreateView builds, so the new listing covers the files
                // that view showed.
                String _strAppPath = VideoUtils.getExternalDirectoryPathLast(Fragment_video.this.getActivity()) + "/Video";
                File _dir = new File(_strAppPath);
                // Detaching first means that an empty or missing folder leaves no old rows on
                // screen.
                Fragment_video.this.gridView.setAdapter(null);
                if (_dir.isDirectory()) {
                    // listFiles gives null when the folder cannot be read, which the next branch
                    // reports as no videos.
                    Fragment_video.this._listfile = _dir.listFiles();
                    CreationActivity.rel_delete.setVisibility(View.GONE);
                    if (Fragment_video.this._listfile == null) {
                        Fragment_video.this.txt_nodtafound.setText("No Video Found !");
                    } else if (Fragment_video.this._listfile.length == 0) {
                        Fragment_video.this.txt_nodtafound.setText("No Video Found !");
                    } else {
                        Fragment_video.this.txt_nodtafound.setText("");
                        // Newest first: a file modified at 2000 ms sorts before one at 1000 ms,
                        // because the comparator returns -1 when the first file is the later one.
                        Arrays.sort(Fragment_video.this._listfile, (file1, file2) -> {
                            if (file1.lastModified() > file2.lastModified()) {
                                return -1;
                            }
                            if (file1.lastModified() < file2.lastModified()) {
                                return 1;
                            }
                            return 0;
                        });
                        if (Fragment_video.this._listfile == null) {
                            Fragment_video.this.txt_nodtafound.setText("No Video Found !");
                        } else if (Fragment_video.this._listfile.length > 0) {
                            Fragment_video.this.gridView.setLayoutManager(new LinearLayoutManager(Fragment_video.this.context));
                            // A new adapter recomputes the ad rows for the shorter list.
                            Fragment_video.this.adapter = new GridAdapter(_listfile);
                            Fragment_video.this.gridView.setAdapter(Fragment_video.this.adapter);
                        } else {
                            Fragment_video.this.txt_nodtafound.setText("No Video Found !");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        });
        alertDialog.show();
    }

    // Single-file delete from a row's menu: after confirmation it removes file_ and refreshes the
    // list in the same way as openDeleteDiaog, replacing the whole adapter.
    final void openDeletePopup(final File file_, final int position) {


        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle("Delete file from device?");
        alertDialog.setMessage("File will be deleted permanently.");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", (dialog, which) -> dialog.dismiss());
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Ok", (dialog, which) -> {
            // The result is ignored; the listing rebuilt below reflects whether the file is
            // actually gone.
            file_.delete();
            try {
                String _strAppPath = VideoUtils.getExternalDirectoryPathLast(Fragment_video.this.getActivity()) + "/Video";
                File _dir = new File(_strAppPath);
                Fragment_video.this.gridView.setAdapter(null);
                // When the folder itself is missing, the list stays detached and the no-data text
                // keeps its old value.
                if (_dir.isDirectory()) {
                    Fragment_video.this._listfile = _dir.listFiles();
                    CreationActivity.rel_delete.setVisibility(View.GONE);
                    if (Fragment_video.this._listfile == null) {
                        Fragment_video.this.txt_nodtafound.setText("No Video Found !");
                    } else if (Fragment_video.this._listfile.length == 0) {
                        Fragment_video.this.txt_nodtafound.setText("No Video Found !");
                    } else {
                        Fragment_video.this.txt_nodtafound.setText("");
                        Arrays.sort(Fragment_video.this._listfile, (file1, file2) -> {
                            if (file1.lastModified() > file2.lastModified()) {
                                return -1;
                            }
                            if (file1.lastModified() < file2.lastModified()) {
                                return 1;
                            }
                            return 0;
                        });
                        if (Fragment_video.this._listfile == null) {
                            Fragment_video.this.txt_nodtafound.setText("No Video Found !");
                        } else if (Fragment_video.this._listfile.length > 0) {
                            Fragment_video.this.gridView.setLayoutManager(new LinearLayoutManager(Fragment_video.this.context));
                            Fragment_video.this.adapter = new GridAdapter(_listfile);
                            Fragment_video.this.gridView.setAdapter(Fragment_video.this.adapter);
                        } else {
                            Fragment_video.this.txt_nodtafound.setText("No Video Found !");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        });
        alertDialog.show();
    }

    // Stores the callback; the lint check is suppressed because the fragment also has this
    // non-default constructor.
    @SuppressLint({"ValidFragment"})
    public Fragment_video(onClickAudio3 onClickAudio1) {
        this.onClickAudio1 = onClickAudio1;
    }

    // The fragment manager re-creates the fragment with this one after a rotation or a restore.
    public Fragment_video() {
        this(null);
    }

    // Queries the external audio genres table for _id and name with the caller's selection string;
    // the caller owns the returned cursor, which may be null.
    public static Cursor getGenreCursor(Context context, String selection) {
        String[] columns = new String[]{"_id", "name"};
        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        return context.getContentResolver().query(uri, columns, selection, null, null);
    }

    // Fills the info dialog: name, path, size and duration come from the file itself, while date
    // added and resolution come from the MediaStore video row whose _data equals the absolute
    // path.
    final void showInfoPopup(final File file) {
        final Dialog dialog = new Dialog(getContext());
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_item_info_video);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtLocation = (TextView) dialog.findViewById(R.id.txtLocation);
        TextView txtSize = (TextView) dialog.findViewById(R.id.txtSize);
        TextView txtDate = (TextView) dialog.findViewById(R.id.txtDate);
        TextView txtLength = (TextView) dialog.findViewById(R.id.txtLength);
        TextView txtResolution = (TextView) dialog.findViewById(R.id.txtResolution);
        ((TextView) dialog.findViewById(R.id.txtOk)).setOnClickListener(view -> dialog.dismiss());
        txtTitle.setText(file.getName());
        txtLocation.setText(file.getAbsolutePath());
        // Bytes are divided by 1024 and then by 1000: a 5,120,000-byte file gives 5000 and then
        // 5.00 Mb.
        txtSize.setText(new DecimalFormat("0.00").format((((float) file.length()) / 1024.0f) / 1000.0f) + " Mb");
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(file.getAbsolutePath());
        // The duration comes back in milliseconds, as a string.
        txtLength.setText(VideoUtils.getAudioDuration(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        String audioDateAdded = null;
        String audioResolution = "";
        // The path is matched exactly against _data, so a file the media store has not indexed
        // gives an empty cursor.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "artist", "album", "date_added", "resolution"}, "_data=?", new String[]{file.getAbsolutePath()}, null);
        if (cursor != null) {
            // On an empty cursor moveToFirst returns false and the reads throw; the catch keeps
            // the defaults of no date and an empty resolution.
            cursor.moveToFirst();
            try {
                audioDateAdded = cursor.getString(cursor.getColumnIndex("date_added"));
                audioResolution = cursor.getString(cursor.getColumnIndex("resolution"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        txtResolution.setText(audioResolution);
        Date date = new Date();
        // date_added is stored in seconds, hence the factor of 1000; with no row the dialog shows
        // the current time instead.
        date.setTime(audioDateAdded != null ? Long.parseLong(audioDateAdded) * 1000 : Calendar.getInstance().getTime().getTime());
        // The pattern prints the weekday, month name, day and year in the device's default locale.
        txtDate.setText(new SimpleDateFormat("EEEE MMMM dd, yyyy").format(date));
        dialog.show();
    }

    // Formats milliseconds as mm:ss, or h:mm:ss from one hour up; zero, negative values and a full
    // day or more all give 00:00. For example, 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s
    // and prints 1:02:05, while 65,000 ms prints 01:05.
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 86400000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        Formatter mFormatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    // Toggles select-all. Turning it off empties the selection but leaves is_click and the delete
    // bar as they were. Turning it on enters selection mode, puts every listed file in the
    // selection and shows the delete bar.
    public void allClick() {
        try {
            if (is_allClcik) {
                is_allClcik = false;
                _listfileDelete = new ArrayList();
                _listfileDelete.clear();
                if (adapter != null) {
                    adapter.notifydata();
                }
            } else {
                is_click = true;
                is_allClcik = true;
                _listfileDelete = new ArrayList();
                _listfileDelete.clear();
                // With no listing the flags are still set, but nothing is selected and the bar
                // keeps its state.
                if (_listfile != null) {
                    arrayToArraylist(_listfile);
                    CreationActivity.rel_delete.setVisibility(View.VISIBLE);
                    // Redraws all rows so each one shows its check mark.
                    adapter.notifydata();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Replaces the selection with every entry of arr, in array order; later changes to the list do
    // not touch the array.
    public void arrayToArraylist(File[] arr) {
        try {
            _listfileDelete = new ArrayList();
            Collections.addAll(_listfileDelete, arr);
            System.out.print(_listfileDelete);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Leaves selection mode completely: both flags are cleared, the selection is emptied, the
    // delete bar is hidden and rows are redrawn without overlays.
    public void close() {
        try {
            is_click = false;
            is_allClcik = false;
            _listfileDelete = new ArrayList();
            CreationActivity.rel_delete.setVisibility(View.GONE);
            adapter.notifydata();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Copies in 1 KB chunks until read returns 0 or less. On an error it prints it, removes the
    // partial destination and returns false; the streams are closed either way.
    public boolean copy(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            while (true) {
                int len = in.read(buf);
                if (len <= 0) {
                    break;
                }
                out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            dst.delete();
            return false;
        }
    }

    // Entry point for deleting the selection: it opens the confirmation only when something is
    // selected and otherwise shows a toast.
    public void delete() {
        try {
            if (_listfileDelete.size() > 0) {
                openDeleteDiaog();
                return;
            }
            Toast.makeText(context, "Select file", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Inflates the list layout, shows the save path and builds the first listing with the same
    // newest-first sort and empty-folder handling as the delete refreshes.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        // The host activity is kept as context and used later by the adapter for Glide, intents
        // and the layout manager.
        this.context = getActivity();
        this.is_click = false;
        this.txt_nodtafound = view.findViewById(R.id.txt_nodtafound);
        this.gridView = view.findViewById(R.id.gridview);
        this.txt_path = view.findViewById(R.id.txt_path);
        // The folder is VideoUtils' external directory plus /Video; a rename writes its new file
        // into the same folder.
        String _strAppPath = VideoUtils.getExternalDirectoryPathLast(getActivity()) + "/Video";
        this.txt_path.setText("Save Path: " + _strAppPath);
        this.arrayList = new ArrayList();
        File _dir = new File(_strAppPath);
        if (_dir.isDirectory()) {
            this._listfile = _dir.listFiles();
            if (this._listfile != null) {
                // The sort runs only when listFiles succeeded, since it returns null for a missing
                // or unreadable folder.
                Arrays.sort(this._listfile, (file1, file2) -> {
                    if (file1.lastModified() > file2.lastModified()) {
                        return -1;
                    }
                    if (file1.lastModified() < file2.lastModified()) {
                        return 1;
                    }
                    return 0;
                });
            }
            if (this._listfile == null) {
                this.txt_nodtafound.setText("No Video Found !");
            } else if (this._listfile.length > 0) {
                this.gridView.setLayoutManager(new LinearLayoutManager(this.context));
                this.adapter = new GridAdapter(this._listfile);
                this.gridView.setAdapter(this.adapter);
            } else {
                this.txt_nodtafound.setText("No Video Found !");
            }
        } else {
            this.txt_nodtafound.setText("No Video Found !");
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CreationActivity.rel_delete.setVisibility(View.GONE);
            this.isVisibleToUser = true;
            this._listfileDelete = new ArrayList();
            return;
        }
        CreationActivity.rel_delete.setVisibility(View.GONE);
        this.isVisibleToUser = false;
        this.is_click = false;
        this.is_allClcik = false;
        this._listfileDelete = new ArrayList();
        if (this.adapter != null) {
            this.adapter.notifydata();
        }
    }

    // Sends every selected file that still exists in one ACTION_SEND_MULTIPLE intent as file Uris.
    // If none exist nothing happens, and an empty selection shows a toast.
    public void share() {
        try {
            if (_listfileDelete.size() > 0) {
                ArrayList<Uri> uris = new ArrayList();
                for (int i = 0; i < this._listfileDelete.size(); i++) {
                    File f = this._listfileDelete.get(i);
                    if (f.exists()) {
                        uris.add(Uri.fromFile(f));
                    }
                }
                if (uris.size() > 0) {
                    // The empty VmPolicy lets the plain file Uris leave the app, as in the row's Share.
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND_MULTIPLE);
                    i.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    i.setType("video/*");
                    i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // No chooser is used; if no app can take the intent, the exception is caught
                    // and printed.
                    startActivity(i);
                    return;
                }
                return;
            }
            Toast.makeText(context, "Select file", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Callback taking a path, a position and a type; an instance is passed into the one-argument
    // constructor.
    public interface onClickAudio3 {
        void onclick3(String paths, int pos, int type);
    }

    // Adapter over FileModel rows built from the sorted file array with ad rows inserted. View
    // type 0 is an ad row and 1 a video row, and video rows read the fragment's selection state
    // directly when bound.
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {
        /**
         * These two values match what getItemViewType returns: 0 for an ad row and 1 for a video
         * row.
         */
        public static final int TYPE_GRID = 1;
        public static final int TYPE_LIST = 0;
        public boolean flage_set;
        /**
         * Position of the last row tapped for playback.
         */
        public int pos_old;
        /**
         * Hides the fragment's field of the same name inside the adapter. Indexes here include ad
         * rows, so they differ from indexes into the fragment's File array.
         */
        public ArrayList<FileModel> _listfile;

        /**
         * With storeNativeCount 3 and 7 files, ads go in before the files at i = 3 and i = 6,
         * giving f0 f1 f2 ad f3 f4 f5 ad f6, which is 9 rows. With 3 files or fewer, the files are
         * followed by one ad, for example f0 f1 ad.
         */
        public GridAdapter(File[] _listfile) {
            this.pos_old = 0;
            this.flage_set = false;
            this._listfile = new ArrayList<>();
            ArrayList<FileModel> arrayListFile = new ArrayList();
            int i;
            // Long lists get an ad slot every storeNativeCount items, short lists a single one at the end
            if (_listfile.length > MyApplication.storeNativeCount) {
                for (i = 0; i < _listfile.length; i++) {
                    // The size check keeps an ad from being placed before the first file at i = 0.
                    if (arrayListFile.size() != 0 && i % MyApplication.storeNativeCount == 0) {
                        FileModel model = new FileModel();
                        model.setType("ad");
                        arrayListFile.add(model);
                    }
                    arrayListFile.add(new FileModel(_listfile[i]));
                }
            } else {
                for (i = 0; i < _listfile.length; i++) {
                    arrayListFile.add(new FileModel(_listfile[i]));
                }
                FileModel model = new FileModel();
                model.setType("ad");
                arrayListFile.add(model);
            }
            this._listfile.clear();
            this._listfile.addAll(arrayListFile);
        }

        @Override
        public int getItemCount() {
            return this._listfile.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Rows whose type string is "ad", in any letter case, get type 0 and all other rows
            // get 1; onCreateViewHolder picks the layout from this value.
            if (this._listfile.get(position).getType().equalsIgnoreCase("ad")) {
                return 0;
            }
            return 1;
        }

        /**
         * Full redraw used by the fragment after a selection change, since rows read the selection
         * only when they are bound.
         */
        public void notifydata() {
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (getItemViewType(position) == 0) {
                // The ad is chosen by position modulo sNative_AD_DISPLAY_FREQUENCY, and that index
                // must exist among the loaded ads. With frequency 4 and two loaded ads, position 9
                // gives index 1 and shows an ad, while position 7 gives index 3 and falls back to
                // the text.
                if (MyApplication.nativeads.size() <= 0 || position % MyApplication.sNative_AD_DISPLAY_FREQUENCY >= MyApplication.nativeads.size()) {
                    holder.adView.setVisibility(View.GONE);
                    holder.ad_nativeTxt.setVisibility(View.VISIBLE);
                    return;
                }
                holder.adView.setVisibility(View.VISIBLE);
                holder.ad_nativeTxt.setVisibility(View.GONE);
                FacebookAds.showFacebookNativeBannerAds(MyApplication.nativeads.get(position % MyApplication.sNative_AD_DISPLAY_FREQUENCY), Fragment_video.this.getActivity(), holder.adView);
                return;
            }
            File file = this._listfile.get(position).getFile();
            holder.tv_musicname.setText(file.getName());
            String strSize = new DecimalFormat("0.00").format((((float) file.length()) / 1024.0f) / 1000.0f) + " Mb";
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(file.getAbsolutePath());
            // The duration string from the retriever is in milliseconds and is formatted by
            // VideoUtils next to the size.
            holder.tv_musicduaration.setText(strSize + " | " + VideoUtils.getAudioDuration(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            // The retriever is released right after the duration is read; a failure to release is
            // only printed.
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The overlay appears only in selection mode, with the check mark set by membership in
            // the fragment's selection.
            if (Fragment_video.this.is_click) {
                holder.rel_select.setVisibility(View.VISIBLE);
                if (Fragment_video.this._listfileDelete.contains(this._listfile.get(position).getFile())) {
                    holder.img_selected.setVisibility(View.VISIBLE);
                } else {
                    holder.img_selected.setVisibility(View.GONE);
                }
            } else {
                holder.rel_select.setVisibility(View.GONE);
            }
            // Glide loads a frame from the video path into the thumbnail and shows the placeholder
            // until it is ready.
            Glide.with(Fragment_video.this.context).load(this._listfile.get(position).getFile().getAbsolutePath()).apply(new RequestOptions().placeholder(R.drawable.image_placeholder)).into(holder.iv_video);
            // Captures position at bind time; the handlers below index the adapter's rows with it.
            holder.rel_data.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The delete bar being visible is what puts
                    // a tap into selection mode instead of playback.
                    if (CreationActivity.rel_delete.getVisibility() == View.VISIBLE) {
                        // Selection mode: in select-all mode a tap removes the file, otherwise it adds it
                        if (is_allClcik) {
                            if (!_listfileDelete.contains(_listfile.get(position).getFile())) {
                                return;
                            }
                            _listfileDelete.remove(_listfile.get(position).getFile());
                        } else {
                            if (_listfileDelete.contains(_listfile.get(position).getFile())) {
                                return;
                            }
                            _listfileDelete.add(_listfile.get(position).getFile());
                        }
                    } else {
                        pos_old = position;
                        File item;
                        Intent i;
                        // is_ads_click counts playback taps: below 2, each tap adds one and plays
                        // at once; at 2, a full-screen ad is tried first and its dismissal sets
                        // the counter back to 1. Starting from 0, the third tap meets the ad, and
                        // after that every second tap does.
                        if (CreationActivity.is_ads_click == 2) {
                            // When the ad is shown, playback starts only from the dismissal
                            // listener. When it is not shown, the video plays now and the counter
                            // stays at 2, so the next tap tries the ad again.
                            if (FacebookAds.showFacebookFullScreenAd(context, true)) {
                                FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        FacebookAds.showFacebookFullScreenAd(context, false);
                                        CreationActivity.is_ads_click = 1;
                                        File item = _listfile.get(position).getFile();
                                        Intent i = new Intent(Fragment_video.this.context, VideoViewActivity.class);
                                        i.putExtra("filepath", item.getAbsolutePath());
                                        i.putExtra("backpressed", true);
                                        startActivity(i);
                                    }
                                });
                            } else {
                                item = _listfile.get(position).getFile();
                                i = new Intent(Fragment_video.this.context, VideoViewActivity.class);
                                i.putExtra("filepath", item.getAbsolutePath());
                                i.putExtra("backpressed", true);
                                Fragment_video.this.startActivity(i);
                            }
                        } else {
                            CreationActivity.is_ads_click = CreationActivity.is_ads_click + 1;
                            item = _listfile.get(position).getFile();
                            i = new Intent(Fragment_video.this.context, VideoViewActivity.class);
                            i.putExtra("filepath", item.getAbsolutePath());
                            i.putExtra("backpressed", true);
                            Fragment_video.this.startActivity(i);
                        }

                    }
                    // Redraws after each handled tap so check marks follow the selection; the
                    // early returns above skip this when a tap changes nothing.
                    notifyDataSetChanged();
                }
            });
            // A long press while the delete bar is hidden shows the bar, sets both flags and calls
            // allClick. Because is_allClcik is already true, allClick runs its turn-off branch and
            // empties the selection, so the press ends in selection mode with nothing selected and
            // later taps add files.
            holder.rel_data.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (CreationActivity.rel_delete.getVisibility() == View.GONE) {
                        CreationActivity.rel_delete.setVisibility(View.VISIBLE);
                        Fragment_video.this.is_allClcik = true;
                        Fragment_video.this.is_click = true;
                        Fragment_video.this.allClick();
                    }
                    // Returning true consumes the press so the click listener does not fire as
                    // well.
                    return true;
                }
            });
            holder.imgMore.setOnClickListener(new OnClickListener() {

                // Opens the audio conversion screen for this file with isFromTrim false, after a
                // full-screen ad when one is shown.
                class ConvertToAudioClickListener implements OnClickListener {
                    private final PopupWindow pop;
                    private final File file;

                    ConvertToAudioClickListener(PopupWindow pop, File file) {
                        this.pop = pop;
                        this.file = file;
                    }

                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                        if (FacebookAds.showFacebookFullScreenAd(Fragment_video.this.getActivity(), true)) {
                            FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    FacebookAds.showFacebookFullScreenAd(Fragment_video.this.getActivity(), false);
                                    Intent i = new Intent(Fragment_video.this.getActivity(), ConvertVideoToAudioActivity.class);
                                    i.putExtra("isFromTrim", false);
                                    i.putExtra("path", file.getAbsolutePath());
                                    startActivity(i);
                                }
                            });
                            return;
                        }
                        Intent i = new Intent(Fragment_video.this.getActivity(), ConvertVideoToAudioActivity.class);
                        i.putExtra("isFromTrim", false);
                        i.putExtra("path", file.getAbsolutePath());
                        Fragment_video.this.startActivity(i);
                    }
                }

                // Opens the file in another app through a Uri from ShareProvider.getFileUri; if no
                // app handles it, the exception is caught and printed.
                class OpenWithClickListener implements OnClickListener {
                    private final PopupWindow pop;
                    private final File file;

                    OpenWithClickListener(PopupWindow pop, File file) {
                        this.pop = pop;
                        this.file = file;
                    }

                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(ShareProvider.getFileUri(file, Fragment_video.this.context), "video/*");
                        // The grant lets the receiving app read the Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            Fragment_video.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Shows the title dialog filled with the file name up to its last dot; for
                // example, clip.final.mp4 shows clip.final.
                class RenameClickListener implements OnClickListener {
                    private final PopupWindow pop;
                    private final File file;

                    RenameClickListener(PopupWindow pop, File file) {
                        this.pop = pop;
                        this.file = file;
                    }

                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                        final Dialog dialog = new Dialog(Fragment_video.this.getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_settitle);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setCancelable(false);
                        final EditText editTitle = (EditText) dialog.findViewById(R.id.editTitle);
                        editTitle.setText(file.getName().substring(0, file.getName().lastIndexOf(".")));
                        ((TextView) dialog.findViewById(R.id.txtOk)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // The old extension, dot included, is kept: entering trip for
                                // clip.mp4 creates Video/trip.mp4.
                                String fileExt = file.getName().substring(file.getName().lastIndexOf("."));
                                File newPath = new File(VideoUtils.getExternalDirectoryPathLast(Fragment_video.this.getActivity()), "Video/" + editTitle.getText().toString() + fileExt);
                                // an existing name, this file's own or another's: copying onto it and
                                // deleting would lose a file
                                if (newPath.exists()) {
                                    return;
                                }
                                // Renaming is done as copy, then replace the row, then delete the
                                // source; a failed copy stops it and keeps the original. The new
                                // file is always placed in the Video folder.
                                if (!Fragment_video.this.copy(file, newPath)) {
                                    return;
                                }
                                Log.e("asdsahdjshd", " --- " + newPath.getAbsolutePath());
                                FileModel model = new FileModel(newPath);
                                // Only this adapter row is replaced; the fragment's File array
                                // keeps the old file until the next full listing, and select-all
                                // copies from that array.
                                _listfile.set(position, model);
                                notifyItemChanged(position);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        });
                        ((TextView) dialog.findViewById(R.id.txtCancel)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }

                // Closes the menu and opens the info dialog for this file.
                class InfoClickListener implements OnClickListener {
                    private final PopupWindow pop;
                    private final File file;

                    InfoClickListener(PopupWindow pop, File file) {
                        this.pop = pop;
                        this.file = file;
                    }

                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                        Fragment_video.this.showInfoPopup(file);
                    }
                }

                // Closes the menu and asks for confirmation before deleting this one file,
                // independent of the selection.
                class DeleteClickListener implements OnClickListener {
                    private final PopupWindow pop;
                    private final File file;

                    DeleteClickListener(PopupWindow pop, File file) {
                        this.pop = pop;
                        this.file = file;
                    }

                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                        Fragment_video.this.openDeletePopup(file, position);
                    }
                }

                // Shares one file through a chooser. Unlike Open with, it sends a plain file Uri,
                // so it depends on the VmPolicy reset just before it.
                class ShareClickListener implements OnClickListener {
                    private final PopupWindow pop;
                    private final File file;

                    ShareClickListener(PopupWindow pop, File file) {
                        this.pop = pop;
                        this.file = file;
                    }

                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        File newPath = new File(file.getAbsolutePath());
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newPath));
                        intent.setType("video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Fragment_video.this.startActivity(Intent.createChooser(intent, "Share Video File"));
                    }
                }

                @Override
                public void onClick(View view) {
                    final File file = _listfile.get(position).getFile();
                    LayoutInflater inflater = (LayoutInflater) Fragment_video.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.item_more_creations, null);
                    // Measuring with unspecified sizes gives the popup view a size before it is
                    // shown.
                    popupView.measure(0, 0);
                    final PopupWindow pop = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    pop.setElevation(20.0f);
                    Rect location = VideoUtils.locateView(holder.imgMore);
                    // The popup is placed at the icon's bottom-left screen point.
                    pop.showAtLocation(holder.imgMore, Gravity.TOP | Gravity.LEFT, location.left, location.bottom);
                    pop.showAsDropDown(holder.imgMore, 0, 5);
                    TextView txtConvertToAudio = (TextView) popupView.findViewById(R.id.txtConvertToAudio);
                    TextView txtOpenWith = (TextView) popupView.findViewById(R.id.txtOpen);
                    TextView txtShare = (TextView) popupView.findViewById(R.id.txtShare);
                    TextView txtRename = (TextView) popupView.findViewById(R.id.txtRename);
                    TextView txtInfo = (TextView) popupView.findViewById(R.id.txtInfo);
                    TextView txtDelete = (TextView) popupView.findViewById(R.id.txtDelete);
                    // Each listener gets the popup, so it can dismiss it, and the file taken when
                    // the menu was opened.
                    txtConvertToAudio.setOnClickListener(new ConvertToAudioClickListener(pop, file));
                    txtOpenWith.setOnClickListener(new OpenWithClickListener(pop, file));
                    txtShare.setOnClickListener(new ShareClickListener(pop, file));
                    txtRename.setOnClickListener(new RenameClickListener(pop, file));
                    txtInfo.setOnClickListener(new InfoClickListener(pop, file));
                    txtDelete.setOnClickListener(new DeleteClickListener(pop, file));
                }
            });
        }

        /**
         * Ad rows get the native banner layout and video rows the list item layout; any other type
         * returns null.
         */
        @Override
        public GridAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_native_banner_ad, parent, false));
            } else if (viewType != 1) {
                return null;
            } else {
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_creation_video, parent, false));
            }
        }

        /**
         * One holder class serves both layouts. findViewById returns null for ids missing from the
         * inflated layout, so the ad fields are filled only in ad rows and the video fields only
         * in video rows.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public NativeAdLayout adView;
            public TextView ad_nativeTxt;
            public ImageView imgMore;
            public ImageView img_selected;
            public RelativeLayout rel_data;
            public RelativeLayout rel_select;
            public ImageView iv_video;
            public TextView tv_musicduaration;
            public TextView tv_musicname;

            public MyViewHolder(View view) {
                super(view);
                this.imgMore = (ImageView) view.findViewById(R.id.img_more);
                this.rel_data = (RelativeLayout) view.findViewById(R.id.rel_data);
                this.iv_video = (ImageView) view.findViewById(R.id.iv_video);
                this.tv_musicname = (TextView) view.findViewById(R.id.tv_musicname);
                this.tv_musicduaration = (TextView) view.findViewById(R.id.tv_musicduaration);
                this.img_selected = (ImageView) view.findViewById(R.id.img_selected);
                this.rel_select = (RelativeLayout) view.findViewById(R.id.rel_select);
                this.ad_nativeTxt = (TextView) view.findViewById(R.id.ad_nativeTxt);
                this.adView = (NativeAdLayout) view.findViewById(R.id.native_ad_container);
            }
        }
    }
}
