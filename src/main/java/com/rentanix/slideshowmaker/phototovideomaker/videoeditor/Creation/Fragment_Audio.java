/*
 * Lists the audio files in the app's Audio save folder, newest first, in a RecyclerView whose rows
 * are mixed with native ad rows, and offers per-file actions (set as ringtone, open, share,
 * rename, info, delete) plus a multi-select mode driven by the shared delete bar in
 * CreationActivity. The folder is scanned into the File array _listfile, sorted by modification
 * time, and wrapped by GridAdapter into a list of AudioModel rows; each delete rebuilds the
 * adapter from a fresh scan. Selection state lives in is_click, is_allClcik and _listfileDelete,
 * which the adapter reads on each bind and which the share, delete, close and visibility methods
 * reset. A MediaStore loader callback collects mp3 paths into music_list, apart from the listed
 * files.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Creation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.ConvertedAudioPreview;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.ShareProvider;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model.AudioModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Suppresses the lint check on fragment constructors, since a constructor taking a callback is
 * declared next to the no-argument one.
 */
@SuppressLint("ValidFragment")
public class Fragment_Audio extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Files found by the last scan of the Audio folder, sorted newest-modified first; null when
     * the folder can't be listed, and set again after each delete.
     */
    public File[] _listfile;
    /**
     * Adapter over the scanned files plus ad rows; a new instance replaces it after each rescan,
     * and it stays null until a scan finds at least one file.
     */
    public GridAdapter gridAdapter;
    public Context context;
    public TextView txt_path, txt_nodtafound;
    public RecyclerView gridView;
    public onClickAudio onClickAudio1;
    /**
     * Filled by onLoadFinished; each entry holds a path and the duration string as MediaStore
     * reports it.
     */
    public ArrayList<ModelMusicList> music_list = new ArrayList<>();
    /**
     * True while every file counts as selected; it changes what a tap in selection mode does,
     * since a tap can then only unselect.
     */
    public boolean is_allClcik = false;
    /**
     * Selection mode flag: while true, each file row shows its selection area, with a tick on the
     * files held in _listfileDelete.
     */
    public boolean is_click = false;
    /**
     * Files currently selected for bulk share or delete; lookups use File.equals, so two File
     * objects for the same path match. Most resets assign a new list rather than clearing the old
     * one.
     */
    public ArrayList<File> _listfileDelete = new ArrayList<>();
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    public boolean isVisibleToUser = false;
    public List<Integer> _list_deleetpos = new ArrayList<>();

    /**
     * Toggles select-all. Coming from the all-selected state it empties the selection but leaves
     * is_click true, so rows keep their selection area with no ticks; otherwise it enters
     * selection mode, copies every scanned file into _listfileDelete and shows the delete bar.
     * With no scan result the flags still change, but nothing is selected and the bar is left as
     * it was.
     */
    public void allClick() {
        try {
            if (is_allClcik) {
                is_allClcik = false;
                _listfileDelete = new ArrayList<>();
                _listfileDelete.clear();
                if (gridAdapter != null)
                    gridAdapter.notifydata();
            } else {
                is_click = true;
                is_allClcik = true;
                _listfileDelete = new ArrayList<>();
                _listfileDelete.clear();
                if (_listfile != null) {
                    // The selection is built from the fragment's File array, so it holds only
                    // files and never ad rows.
                    arrayToArraylist(_listfile);
                    CreationActivity.rel_delete.setVisibility(View.VISIBLE);
                    gridAdapter.notifydata();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the selection with a new list holding every element of arr in order; a null arr
     * throws inside the try and is only printed.
     */
    public void arrayToArraylist(File[] arr) {
        try {
            _listfileDelete = new ArrayList<>();
            Collections.addAll(_listfileDelete, arr);
            System.out.print(_listfileDelete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves selection mode: clears both flags and the selection, hides the delete bar and redraws
     * rows without their selection areas. With no adapter built yet, the redraw step throws and is
     * caught after the bar is already hidden.
     */
    public void close() {
        try {
            is_click = false;
            is_allClcik = false;
            _listfileDelete = new ArrayList<>();
            CreationActivity.rel_delete.setVisibility(View.GONE);
            gridAdapter.notifydata();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void share() {
        try {
            if (_listfileDelete.size() > 0) {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (int i = 0; i < _listfileDelete.size(); i++) {
                    File f = _listfileDelete.get(i);
                    if (f.exists()) {
                        // These are plain file Uris, not ShareProvider content Uris like the
                        // single-file Open action uses; like the single-file Share, it installs an
                        // empty VmPolicy below so that they may leave the app.
                        uris.add(Uri.fromFile(f));
                    }

                }
                if (uris.size() > 0) {
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND_MULTIPLE);
                    share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    share.setType("audio/*");
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // Started directly without a chooser, unlike the single-file Share action,
                    // which wraps its intent in one.
                    startActivity(share);
                }
            } else {
                Toast.makeText(context, "Select file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation only when something is selected; the files are removed in the dialog's
     * Ok handler, not here.
     */
    public void delete() {
        try {
            if (_listfileDelete.size() > 0) {
                openDeleteDiaog();
            } else {
                Toast.makeText(context, "Select file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bulk-delete confirmation. Ok deletes each selected file that still exists, resets
     * the selection, then rescans the folder and rebuilds the list the same way onCreateView does;
     * Cancel only closes the dialog.
     */
    private void openDeleteDiaog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                getContext()).create();
        alertDialog.setTitle("Delete file from device?");
        alertDialog.setMessage("File will be deleted permanently.");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            for (int i = 0; i < _listfileDelete.size(); i++) {
                                File file = _listfileDelete.get(i);
                                if (file.exists()) {
                                    // A file that fails to delete stays on disk and so shows up
                                    // again in the rescan below.
                                    file.delete();
                                }
                            }
                            // is_click is reset so rows drop their selection areas once the
                            // rebuilt adapter binds them.
                            _listfileDelete = new ArrayList<>();
                            is_click = false;
                            File mediaStorage = new File(
                                    VideoUtils
                                            .getExternalDirectoryPathLast(getActivity())
                                            + "/Audio");
                            // Detaching the adapter first empties the list; if the folder is no
                            // longer a directory, the list stays empty and the message text is
                            // left unchanged.
                            gridView.setAdapter(null);
                            if (mediaStorage.isDirectory()) {
                                _listfile = mediaStorage.listFiles();
                                // The delete bar is hidden only on the path where the folder still
                                // exists.
                                CreationActivity.rel_delete
                                        .setVisibility(View.GONE);
                                if (_listfile != null) {
                                    if (_listfile.length == 0) {
                                        txt_nodtafound.setText("No Audio Found !");
                                    } else {
                                        txt_nodtafound.setText("");
                                        // Same newest-first order as in onCreateView.
                                        Arrays.sort(_listfile, new Comparator<File>() {
                                            @Override
                                            public int compare(File file1, File file2) {
                                                if (file1.lastModified() > file2
                                                        .lastModified()) {
                                                    return -1;
                                                } else if (file1.lastModified() < file2
                                                        .lastModified()) {
                                                    return 1;
                                                } else {
                                                    return 0;
                                                }
                                            }
                                        });
                                        if (_listfile != null) {
                                            if (_listfile.length > 0) {
                                                txt_nodtafound.setText("");
                                                // A fresh adapter recomputes where ad rows go for
                                                // the new file count.
                                                gridView.setLayoutManager(new LinearLayoutManager(context));
                                                gridAdapter = new GridAdapter(
                                                        _listfile);
                                                gridView.setAdapter(gridAdapter);
                                            } else {
                                                txt_nodtafound.setText("No Audio Found !");
                                            }
                                        } else {
                                            txt_nodtafound.setText("No Audio Found !");
                                        }
                                    }
                                } else {
                                    txt_nodtafound.setText("No Audio Found !");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Keeps the callback in onClickAudio1; views and the folder scan are only set up later, in
     * onCreateView.
     */
    @SuppressLint("ValidFragment")
    public Fragment_Audio(onClickAudio onClickAudio1) {
        this.onClickAudio1 = onClickAudio1;
    }

    // The fragment manager re-creates the fragment with this one after a rotation or a restore.
    public Fragment_Audio() {
        this(null);
    }


    public interface onClickAudio {
        public void onclick(String paths, int pos, int type);
    }


    /**
     * Inflates the layout, leaves selection mode, shows the save path and does the first scan of
     * the Audio folder. A missing folder, an unreadable one (listFiles returns null) and an empty
     * one all end with the "No Audio Found !" text and no adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View vw = inflater.inflate(R.layout.fragment_audio, container,
                false);

        // Kept for later use by adapters, dialogs and intents; at this point it is the hosting
        // activity.
        context = getActivity();
        is_click = false;

        txt_nodtafound = (TextView) vw.findViewById(R.id.txt_nodtafound);
        gridView = (RecyclerView) vw.findViewById(R.id.gridview);
        txt_path = (TextView) vw.findViewById(R.id.txt_path);

        // The folder path is built the same way in every rescan and in the rename target, so a
        // change here must be repeated in both delete dialogs and in the rename handler.
        txt_path.setText("Save Path: " + VideoUtils.getExternalDirectoryPathLast(getActivity()) + "/Audio");

        File mediaStorage = new File(VideoUtils.getExternalDirectoryPathLast(getActivity()) + "/Audio");
        if (mediaStorage.isDirectory()) {
            _listfile = mediaStorage.listFiles();
            if (_listfile != null) {
                // Newest first: for files last modified at 200 and 100 ms, compare returns -1, so
                // the 200 one sorts ahead; equal times keep their relative order, as Arrays.sort
                // on objects is stable.
                Arrays.sort(_listfile, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        if (file1.lastModified() > file2.lastModified()) {
                            return -1;
                        } else if (file1.lastModified() < file2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
            if (_listfile != null) {
                if (_listfile.length > 0) {
                    txt_nodtafound.setText("");
                    // The layout manager is set only when there are files to show.
                    gridView.setLayoutManager(new LinearLayoutManager(context));

                    gridAdapter = new GridAdapter(_listfile);

                    gridView.setAdapter(gridAdapter);

                } else {
                    txt_nodtafound.setText("No Audio Found !");
                }
            } else {
                txt_nodtafound.setText("No Audio Found !");
            }
        } else {
            txt_nodtafound.setText("No Audio Found !");
        }
        return vw;
    }

    /**
     * The cursor is not kept after onLoadFinished returns, since only strings copied from it are
     * stored, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Plain holder for one MediaStore row: its file path and its duration text, filled in
     * onLoadFinished.
     */
    public class ModelMusicList {
        public String duration, filepath;

    }

    /**
     * Formats milliseconds as mm:ss below an hour and h:mm:ss from one hour up. Example: 65,000 is
     * 65 s, giving "01:05"; 3,725,000 is 3725 s, that is 1 h, 2 min and 5 s, giving "1:02:05".
     * Zero, negatives and anything of a full day (86,400,000) or more give "00:00".
     */
    public static String stringForTime(int timeMs) {
        if (timeMs > 0 && timeMs < 86400000) {
            int totalSeconds = timeMs / 1000;
            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60 % 60;
            int hours = totalSeconds / 3600;
            StringBuilder formatBuilder = new StringBuilder();
            // The Formatter uses the default locale, so the digits follow the device locale.
            Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
            if (hours > 0) {
                return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
        return "00:00";
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries every MediaStore audio row flagged as music, with all columns, ordered by
        // DATE_ADDED ascending (oldest first).
        return new CursorLoader(this.context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music != 0", null, MediaStore.Audio.Media.DATE_ADDED);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // Builds music_list from the cursor: mp3 paths (either case of the extension) other
        // than ones containing "temp.mp3", with their durations. The adapter is
        // never fed from this list.
        music_list = new ArrayList<>();
        try {
            // On an empty cursor moveToFirst fails but the loop body still runs once; the read
            // then throws inside the inner try and is printed, leaving music_list empty. A null
            // cursor lands in the outer catch.
            c.moveToFirst();
            do {
                // A row that fails to read is skipped without stopping the loop.
                try {
                    // Only the exact lowercase or uppercase extension matches, so a mixed-case one
                    // such as .Mp3 is left out.
                    if (c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA)).endsWith(".mp3") || c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA)).endsWith(".MP3")) {
                        ModelMusicList modelMusicList = new ModelMusicList();
                        modelMusicList.filepath = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                        modelMusicList.duration = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        if (!modelMusicList.filepath.contains("temp.mp3")) {
                            music_list.add(modelMusicList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
            // Only the layout manager is set here; no adapter is attached.
            gridView.setLayoutManager(new LinearLayoutManager(context));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the genres of the audio row with id music_id on the external volume and returns the
     * first genre name found, or "unknown" when there is none. A row whose name is null yields the
     * text "null", because String.valueOf is applied to it.
     */
    public static String getGenre(Context context, int music_id) {
        String genre = "unknown";
        String[] projection = new String[]{
                MediaStore.Audio.Genres.NAME,
                MediaStore.Audio.Genres._ID
        };

        final Uri uri = MediaStore.Audio.Genres.getContentUriForAudioId("external", music_id);
        final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        // getColumnIndexOrThrow would throw if NAME were missing from the projection; it is
        // included above.
        final int genreColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);

        if (cursor.moveToNext()) {
            genre = String.valueOf(cursor.getString(genreColumn));
        }

        return genre;
    }

    /**
     * Opens a non-cancelable info dialog for one file: name, path and size come from the File,
     * duration and bitrate from MediaMetadataRetriever, and artist, album, genre and date added
     * from the MediaStore row whose DATA equals the file's path. Only the Ok text closes it.
     */
    final void showInfoPopup(File music) {
        final Dialog infoDialog = new Dialog(getContext());

        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        infoDialog.setContentView(R.layout.dialog_item_info);
        // The transparent background lets the layout's own shape show; with both cancel flags off,
        // neither back nor an outside tap closes the dialog.
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoDialog.setCancelable(false);

        // info variable for get music attribute
        TextView Title = (TextView) infoDialog.findViewById(R.id.txtTitle);
        TextView Location = (TextView) infoDialog.findViewById(R.id.txtLocation);
        TextView Size = (TextView) infoDialog.findViewById(R.id.txtSize);
        TextView Date = (TextView) infoDialog.findViewById(R.id.txtDate);
        TextView Length = (TextView) infoDialog.findViewById(R.id.txtLength);
        TextView Bitrate = (TextView) infoDialog.findViewById(R.id.txtBitrate);
        TextView Channel = (TextView) infoDialog.findViewById(R.id.txtChannel);
        TextView Frequency = (TextView) infoDialog.findViewById(R.id.txtFrequency);
        TextView Artist = (TextView) infoDialog.findViewById(R.id.txtArtist);
        TextView Album = (TextView) infoDialog.findViewById(R.id.txtAlbum);
        TextView Genre = (TextView) infoDialog.findViewById(R.id.txtGenre);
        TextView Ok = (TextView) infoDialog.findViewById(R.id.txtOk);


        Title.setText(music.getName());
        Location.setText(music.getAbsolutePath());
        // Size in "Mb" is bytes / 1024 / 1000: 2,048,000 bytes is 2000 KB, shown as "2.00 Mb".
        Size.setText(new DecimalFormat("0.00").format((music.length() / 1024f) / 1000f) + " Mb");
        MediaMetadataRetriever metaRetriver;
        metaRetriver = new MediaMetadataRetriever();
        // An unreadable or non-media file makes setDataSource throw, and then the dialog is never
        // shown.
        metaRetriver.setDataSource(music.getAbsolutePath());
        Length.setText(VideoUtils.getAudioDuration(metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        // Bitrate is the raw metadata string in bits per second, with no unit added; it is null
        // when the file carries none.
        Bitrate.setText(metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        Frequency.setText("sample-rate");
        Channel.setText("channel-count");

        String[] projection = {
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.DATE_ADDED
        };

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = {music.getAbsolutePath()};

        // Matches by absolute path; with no matching row, artist and album stay "Unknown", the
        // genre view keeps its layout text and the date falls back to now.
        Cursor cur = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, null);
        String musicArtist = "Unknown";
        String musicAlbum = "Unknown";
        String musicDate = null;

        if (cur != null && cur.moveToFirst()) {
            musicArtist = cur.getString(cur.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
            musicAlbum = cur.getString(cur.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
            musicDate = cur.getString(cur.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED));
            // The genre is looked up and set only when a MediaStore row exists.
            String musicGenre = getGenre(getContext(), cur.getInt(cur.getColumnIndex(MediaStore.Audio.AudioColumns._ID)));
            Genre.setText(musicGenre);
        }

        Calendar c = Calendar.getInstance();
        Date lDate = new Date();

        if (musicDate != null) {
            // DATE_ADDED is in seconds since the epoch, so it is multiplied by 1000 to get the
            // milliseconds Date expects.
            lDate.setTime(Long.parseLong(musicDate) * 1000);
        } else {
            lDate.setTime(c.getTime().getTime());
        }

        // No locale is passed, so day and month names follow the device's default locale.
        DateFormat formatter = new SimpleDateFormat("EEEE MMMM dd, yyyy");
        String dateString = formatter.format(lDate);

        Album.setText(musicAlbum);
        Artist.setText(musicArtist);
        Date.setText(dateString);

        // listener for close popup
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });

        infoDialog.show();
    }

    /**
     * Confirms deleting a single file chosen from a row's menu; on Ok it deletes it, hides the
     * delete bar and rebuilds the list from a fresh scan rather than removing one row, which also
     * recounts where ad rows go.
     */
    final void openDeletePopup(final File music, final int pos) {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                getContext()).create();
        alertDialog.setTitle("Delete file from device?");
        alertDialog.setMessage("File will be deleted permanently.");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is attempted even if the file is already gone; either way the
                        // rescan shows the folder as it now is.
                        music.delete();
                        File mediaStorage = new File(
                                VideoUtils
                                        .getExternalDirectoryPathLast(getActivity())
                                        + "/Audio");

                        gridView.setAdapter(null);
                        if (mediaStorage.isDirectory()) {
                            _listfile = mediaStorage.listFiles();

                            CreationActivity.rel_delete
                                    .setVisibility(View.GONE);

                            // An unreadable folder (null) and an empty one are treated alike here.
                            if (_listfile == null
                                    || _listfile.length == 0) {

                                txt_nodtafound
                                        .setText("No Audio Found !");

                            } else {

                                txt_nodtafound.setText("");
                                // Same newest-first order as in onCreateView.
                                Arrays.sort(_listfile,
                                        new Comparator<File>() {
                                            @Override
                                            public int compare(
                                                    File file1,
                                                    File file2) {
                                                if (file1.lastModified() > file2
                                                        .lastModified()) {
                                                    return -1;
                                                } else if (file1
                                                        .lastModified() < file2
                                                        .lastModified()) {
                                                    return 1;
                                                } else {
                                                    return 0;
                                                }
                                            }
                                        });

                                if (_listfile != null) {
                                    if (_listfile.length > 0) {
                                        txt_nodtafound
                                                .setText("");
                                        gridView.setLayoutManager(new LinearLayoutManager(
                                                context));
                                        gridAdapter = new GridAdapter(
                                                _listfile);
                                        gridView.setAdapter(gridAdapter);

                                    } else {
                                        txt_nodtafound
                                                .setText("No Audio Found !");
                                    }
                                } else {
                                    txt_nodtafound
                                            .setText("No Audio Found !");
                                }
                            }
                        }

                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Adapter whose rows mix file entries and ad entries, built once from a File array. Its own
     * _listfile field hides the fragment's File array inside this class, so positions here count
     * ad rows too and don't index the fragment's array.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {
        /**
         * Last position tapped outside selection mode.
         */
        public int pos_old = 0;

        /**
         * View types: TYPE_LIST is used for ad rows and TYPE_GRID for file rows, as
         * getItemViewType maps them.
         */
        public static final int TYPE_LIST = 0;
        public static final int TYPE_GRID = 1;
        public boolean flage_set = false;
        public ArrayList<AudioModel> _listfile = new ArrayList<>();

        /**
         * With more files than MyApplication.storeNativeCount, an ad entry goes before each file
         * whose index is a nonzero multiple of that count; otherwise all files come first and one
         * ad ends the list. With 7 files and a count of 3 the rows are f0 f1 f2 ad f3 f4 f5 ad f6,
         * nine in all; with 2 files and the same count, f0 f1 ad.
         */
        public GridAdapter(File[] listfile) {
            ArrayList<AudioModel> newList = new ArrayList<>();
            if (listfile.length > MyApplication.storeNativeCount) {
                for (int i = 0; i < listfile.length; i++) {
                    // Index 0 is always a multiple of the count, so this size check is what keeps
                    // an ad from coming first.
                    if (newList.size() != 0) {
                        if (i % MyApplication.storeNativeCount == 0) {
                            AudioModel audioModel = new AudioModel();
                            audioModel.setType("ad");
                            newList.add(audioModel);
                        }
                    }
                    AudioModel audioModel = new AudioModel(listfile[i]);
                    newList.add(audioModel);
                }
            } else {
                for (int i = 0; i < listfile.length; i++) {
                    AudioModel audioModel = new AudioModel(listfile[i]);
                    newList.add(audioModel);
                }

                AudioModel audioModel = new AudioModel();
                audioModel.setType("ad");
                newList.add(audioModel);
            }

            this._listfile.clear();
            this._listfile.addAll(newList);
        }

        /**
         * Rows are told apart by the AudioModel type string, compared without regard to case.
         */
        @Override
        public int getItemViewType(int position) {
            return (_listfile.get(position).getType().equalsIgnoreCase("ad")) ? TYPE_LIST : TYPE_GRID;
        }

        /**
         * One holder class serves both layouts; fields whose ids are absent from the inflated
         * layout stay null, so a holder may only use the fields its own row type binds.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView img_more, img_selected;
            public RelativeLayout rel_select;
            public LinearLayout rl_main;
            public ImageView iv_music_pause;
            public ImageView iv_play;
            public ImageView iv_music;
            public RelativeLayout rel_data, playpauese;
            public TextView tv_musicname, tv_musicduaration, ad_nativeTxt;
            public NativeAdLayout adView;


            public MyViewHolder(View itemView) {
                super(itemView);

                rel_data = (RelativeLayout) itemView.findViewById(R.id.rel_data);
                rl_main = (LinearLayout) itemView.findViewById(R.id.rl_main);
                img_more = (ImageView) itemView.findViewById(R.id.img_more);
                img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
                rel_select = (RelativeLayout) itemView.findViewById(R.id.rel_select);
                iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
                iv_music = (ImageView) itemView.findViewById(R.id.iv_music);
                playpauese = (RelativeLayout) itemView.findViewById(R.id.playpauese);
                iv_music_pause = (ImageView) itemView.findViewById(R.id.iv_music_pause);
                tv_musicname = (TextView) itemView.findViewById(R.id.tv_musicname);
                tv_musicduaration = (TextView) itemView.findViewById(R.id.tv_musicduaration);
                ad_nativeTxt = (TextView) itemView.findViewById(R.id.ad_nativeTxt);
                adView = itemView.findViewById(R.id.native_ad_container);

            }
        }

        /**
         * Returns null for any other view type, which getItemViewType never yields.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            switch (viewType) {
                case TYPE_LIST:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.facebook_native_banner_ad, parent, false);
                    return new MyViewHolder(itemView);
                case TYPE_GRID:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adepter_creation_audio, parent, false);
                    return new MyViewHolder(itemView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (getItemViewType(position) == TYPE_LIST) {
                // Picks a loaded native ad by position modulo
                // MyApplication.sNative_AD_DISPLAY_FREQUENCY, and only when that index falls
                // within the loaded list; otherwise the fallback text shows. Example: with a
                // frequency of 5, the ad row at position 8 uses index 3 and needs at least four
                // loaded ads.
                if (MyApplication.nativeads.size() > 0 && position % MyApplication.sNative_AD_DISPLAY_FREQUENCY < MyApplication.nativeads.size()) {
                    holder.adView.setVisibility(View.VISIBLE);
                    holder.ad_nativeTxt.setVisibility(View.GONE);
                    FacebookAds.showFacebookNativeBannerAds(MyApplication.nativeads.get(position % MyApplication.sNative_AD_DISPLAY_FREQUENCY), getActivity(), holder.adView);
                } else {
                    holder.adView.setVisibility(View.GONE);
                    holder.ad_nativeTxt.setVisibility(View.VISIBLE);
                }

            } else {
                final File file = _listfile.get(position).getFile();
                holder.tv_musicname.setText(file.getName());
                // Same "Mb" formula as the info dialog.
                String filesize = new DecimalFormat("0.00").format((file.length() / 1024f) / 1000f) + " Mb";
                MediaMetadataRetriever metaRetriver;
                metaRetriver = new MediaMetadataRetriever();
                // Metadata is read from the file each time the row is bound.
                metaRetriver.setDataSource(file.getAbsolutePath());
                holder.tv_musicduaration.setText(filesize + " | " + VideoUtils.getAudioDuration(metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));

                // The selection area appears on every file row while is_click is true, with the
                // tick only on files found in _listfileDelete.
                if (is_click) {
                    holder.rel_select.setVisibility(View.VISIBLE);
                    if (_listfileDelete.contains(_listfile.get(position).getFile())) {
                        holder.img_selected.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_selected.setVisibility(View.GONE);
                    }
                } else {
                    holder.rel_select.setVisibility(View.GONE);
                }

                // The more button opens a popup menu of per-file actions; each action first
                // dismisses the popup.
                holder.img_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.item_more_creations, null);
                        // Measuring with 0, 0 (unspecified) lets the popup take its content's
                        // natural size.
                        popupView.measure(0, 0);
                        // The final true makes the popup focusable, so back or a tap outside
                        // dismisses it.
                        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setElevation(20.0f);

                        Rect location = VideoUtils.locateView(holder.img_more);
                        popupWindow.showAtLocation(holder.img_more, Gravity.TOP | Gravity.LEFT, location.left, location.bottom);
                        popupWindow.showAsDropDown(holder.img_more, 0, 5);

                        TextView Convert = (TextView) popupView.findViewById(R.id.txtConvertToAudio);
                        TextView Open = (TextView) popupView.findViewById(R.id.txtOpen);
                        TextView Share = (TextView) popupView.findViewById(R.id.txtShare);
                        TextView Rename = (TextView) popupView.findViewById(R.id.txtRename);
                        TextView Info = (TextView) popupView.findViewById(R.id.txtInfo);
                        TextView Delete = (TextView) popupView.findViewById(R.id.txtDelete);

                        // The layout's convert entry is relabelled and reused as the ringtone
                        // action.
                        Convert.setText("Set as Ringtone");
                        Convert.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                                // Setting the ringtone needs the write-settings grant on API 23
                                // and up: with it, the file's MediaStore id is set as ringtone;
                                // without it, the system screen to grant it opens under request
                                // code 10023. Below API 23 the tap only closes the popup.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (Settings.System.canWrite(getContext())) {
                                        long songId = VideoUtils.getSongIdFromMediaStore(file.getAbsolutePath(), getContext());
                                        // The MediaStore id is narrowed from long to int for this
                                        // call.
                                        VideoUtils.setAsringtone(getContext(), (int) songId);
                                    } else {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivityForResult(intent, 10023);
                                    }
                                }
                            }
                        });

                        Open.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The Uri comes from ShareProvider, and the read grant lets the
                                // chosen app open it; a device with no matching viewer makes
                                // startActivity throw, which is caught and printed.
                                intent.setDataAndType(ShareProvider.getFileUri(file, context), "audio/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        Share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                // Same path as file; the chooser lets the user pick the target
                                // app.
                                File fileWithinMyDir = new File(file.getAbsolutePath());
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
                                share.setType("audio/*");
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(share, "Share audio File"));
                            }
                        });

                        // Rename asks for a new base name in a non-cancelable dialog; the
                        // extension is kept and added back on Ok.
                        Rename.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                                final Dialog reDialog = new Dialog(getContext());

                                reDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                reDialog.setContentView(R.layout.dialog_settitle);
                                reDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                reDialog.setCanceledOnTouchOutside(false);
                                reDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                reDialog.setCancelable(false);

                                TextView txt_title = (TextView) reDialog.findViewById(R.id.txt_title);
                                txt_title.setText("Rename File");

                                final EditText editTitle = (EditText) reDialog.findViewById(R.id.editTitle);
                                // Precondition: the name contains a dot, since lastIndexOf
                                // returning -1 would make substring throw; the part before the
                                // last dot is prefilled, so "my.song.mp3" shows "my.song".
                                editTitle.setText(file.getName().substring(0, file.getName().lastIndexOf(".")));

                                TextView okName = (TextView) reDialog.findViewById(R.id.txtOk);
                                TextView cancel = (TextView) reDialog
                                        .findViewById(R.id.txtCancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        reDialog.dismiss();
                                    }
                                });

                                okName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reDialog.dismiss();

                                        // Tags default to "Unknown" artist and album and "unknown"
                                        // genre when the old path has no MediaStore row; otherwise
                                        // they are carried over to the new row.
                                        String album_name = "Unknown";
                                        String artist_name = "Unknown";
                                        String genre = "unknown";
                                        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                        String[] projection = new String[]{
                                                MediaStore.Audio.AudioColumns._ID,
                                                MediaStore.Audio.AudioColumns.TITLE,
                                                MediaStore.Audio.AudioColumns.ARTIST,
                                                MediaStore.Audio.AudioColumns.ALBUM,
                                                MediaStore.Audio.AudioColumns.DATE_ADDED
                                        };

                                        String selection = MediaStore.MediaColumns.DATA + "=?";
                                        String[] selectionArgs = new String[]{file.getAbsolutePath()};
                                        Cursor cur = getContext().getContentResolver().query(uri, projection, selection, selectionArgs,
                                                null);
                                        if (cur != null && cur.moveToFirst()) {
                                            artist_name = cur.getString(cur
                                                    .getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                                            album_name = cur.getString(cur
                                                    .getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)
                                            );
                                            genre = getGenre(
                                                    getContext(),
                                                    cur.getInt(cur
                                                            .getColumnIndex(MediaStore.Audio.AudioColumns._ID)));

                                        }

                                        // The extension keeps its dot: for "song.mp3" and the
                                        // title "tune", the new file is tune.mp3 in the Audio
                                        // folder.
                                        String extension = file.getName().substring(file.getName().lastIndexOf("."));
                                        File newfile = new File(VideoUtils.getExternalDirectoryPathLast(getActivity()), "Audio/" + editTitle.getText().toString() + extension);
                                        // an existing name, this file's own or another's: copying onto it and
                                        // deleting would lose a file
                                        if (newfile.exists()) {
                                            return;
                                        }
                                        // The rename copies to the new name, writes the MediaStore
                                        // row for the new path, and deletes the old file
                                        // afterwards; if the copy fails, it stops and the old file
                                        // stays.
                                        if (!copy(file, newfile)) {
                                            return;
                                        }
                                        // The new row is tagged with the new file name, extension
                                        // included, as its title.
                                        updateTags(newfile.getAbsolutePath(), artist_name, album_name, genre, newfile.getName());
                                        Log.e("asdsahdjshd", " --- " + newfile.getAbsolutePath());
                                        AudioModel audioModel = new AudioModel(newfile);
                                        // Only this adapter row is swapped in place; ad rows and
                                        // order stay as they were, and the fragment's File array
                                        // keeps the old File until the next scan.
                                        _listfile.set(position, audioModel);
                                        notifyItemChanged(position);
                                        // The old file is removed only after the copy and the
                                        // MediaStore write have run.
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                });
                                reDialog.show();
                            }
                        });

                        Info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                                showInfoPopup(file);
                            }
                        });
                        Delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                popupWindow.dismiss();
                                openDeletePopup(file, position);
                            }
                        });
                    }
                });

                // A tap either edits the selection, while the delete bar is showing, or opens the
                // file in ConvertedAudioPreview, sometimes after an interstitial ad.
                holder.rel_data.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CreationActivity.rel_delete.getVisibility() == View.VISIBLE) {
                            // In select-all mode a tap can only unselect a selected file;
                            // otherwise it can only add an unselected one. A second tap on the
                            // same row therefore does nothing in either mode.
                            if (is_allClcik) {
                                if (_listfileDelete.contains(_listfile.get(position).getFile())) {
                                    _listfileDelete
                                            .remove(_listfile.get(position).getFile());
                                } else {
                                    return;
                                }
                            } else {
                                if (_listfileDelete.contains(_listfile.get(position).getFile())) {
                                    return;
                                } else {
                                    _listfileDelete
                                            .add(_listfile.get(position).getFile());
                                }
                            }
                            // All rows are redrawn so the tick follows the change.
                            notifyDataSetChanged();
                        } else {
                            pos_old = position;
                            // CreationActivity.is_ads_click counts taps: below 2 it rises by one
                            // and the file opens; at 2 an interstitial is tried. If it shows, the
                            // file opens when it is dismissed and the count goes back to 1; if
                            // not, the file opens at once and the count stays 2, so the next tap
                            // tries again. Starting from 1, every second tap tries an ad.
                            if (CreationActivity.is_ads_click == 2) {
                                if (FacebookAds.showFacebookFullScreenAd(context, true)) {
                                    // The listener is set after the show call has returned true,
                                    // and it reads the file from this row's position again when
                                    // the ad is dismissed.
                                    FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            super.onInterstitialDismissed(ad);
                                            FacebookAds.showFacebookFullScreenAd(context, false);
                                            CreationActivity.is_ads_click = 1;
                                            File file = _listfile.get(position).getFile();
                                            Intent intent = new Intent(context, ConvertedAudioPreview.class);
                                            intent.putExtra("path", file.getAbsolutePath());
                                            intent.putExtra("bit", "");
                                            context.startActivity(intent);
                                        }
                                    });
                                } else {
                                    File file = _listfile.get(position).getFile();
                                    Intent intent = new Intent(context, ConvertedAudioPreview.class);
                                    intent.putExtra("path", file.getAbsolutePath());
                                    intent.putExtra("bit", "");
                                    context.startActivity(intent);
                                }
                            } else {
                                CreationActivity.is_ads_click = CreationActivity.is_ads_click + 1;
                                File file = _listfile.get(position).getFile();
                                Intent intent = new Intent(context, ConvertedAudioPreview.class);
                                intent.putExtra("path", file.getAbsolutePath());
                                intent.putExtra("bit", "");
                                context.startActivity(intent);
                            }
                        }
                    }
                });

                // A long press while the delete bar is hidden shows it and enters selection mode.
                // As is_allClcik is set true just before allClick, allClick takes its clearing
                // branch, so the result is is_click true, is_allClcik false and an empty
                // selection, with selection areas showing and no ticks. The press is always
                // consumed.
                holder.rel_data
                        .setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (CreationActivity.rel_delete.getVisibility() == View.GONE) {
                                    CreationActivity.rel_delete
                                            .setVisibility(View.VISIBLE);
                                    is_allClcik = true;
                                    is_click = true;
                                    allClick();
                                } else {
                                    return true;
                                }
                                return true;
                            }
                        });
            }
        }

        /**
         * Counts ad rows as well as files.
         */
        @Override
        public int getItemCount() {
            return _listfile.size();
        }

        /**
         * Full redraw, used by the fragment when the selection flags change.
         */
        public void notifydata() {
            notifyDataSetChanged();
        }
    }

    /**
     * Copies src to dst byte for byte in 1 KB chunks, overwriting dst. On an error it prints it,
     * removes the partial dst and returns false; the streams are closed either way.
     */
    public boolean copy(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            // The loop ends when read returns -1 at end of file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removing dst on failure keeps a half-written file out of the folder listing.
            dst.delete();
            return false;
        }
    }

    /**
     * Replaces the MediaStore row for path with one marked as music only, with artist, album and
     * title stored as such.
     */
    final void updateTags(String path, String artist, String album, String genre, String title) {

        // DATA holds the path the row describes; the same path is the delete condition below, so
        // there is one row per path afterwards.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, title);

        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, 0);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.AudioColumns.GENRE, genre);

        String condition = MediaStore.MediaColumns.DATA + "=?";
        String[] conditionPath = {path};

        // remove any existing record for this path before inserting the new data
        getContext().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, condition, conditionPath);

        // at the end insert into db
        Uri newUri = getContext().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Observers of the inserted row's Uri, the one insert returned, are told about the change.
        getContext().getContentResolver().notifyChange(newUri, null);
    }

    /**
     * Runs as this page is shown or hidden; either way the delete bar is hidden and the selection
     * emptied. Only on hiding are the mode flags cleared and the rows redrawn, so a page shown
     * again keeps its is_click value.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CreationActivity.rel_delete.setVisibility(View.GONE);
            this.isVisibleToUser = true;
            _listfileDelete = new ArrayList<>();
        } else {
            CreationActivity.rel_delete.setVisibility(View.GONE);
            this.isVisibleToUser = false;
            is_click = false;
            is_allClcik = false;
            _listfileDelete = new ArrayList<>();
            if (gridAdapter != null)
                gridAdapter.notifydata();
        }
    }

}
