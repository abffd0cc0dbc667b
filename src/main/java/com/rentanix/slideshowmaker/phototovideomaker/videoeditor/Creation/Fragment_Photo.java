/*
 * Lists the images in the app's external Photo folder as a three-column grid, newest first, with
 * full-width native ad rows mixed in. Each image can be opened, shared, renamed, deleted,
 * inspected or set as the wallpaper. onCreateView reads and sorts the folder and hands the File
 * array to GridAdapter, which wraps it in PhotoModel entries plus ad markers. The fragment and
 * adapter share selection state: _listfileDelete holds the chosen files, is_click and is_allClcik
 * steer how taps behave, and the visibility of CreationActivity.rel_delete marks selection mode,
 * which share(), delete(), allClick() and close() act on. After a delete the grid is emptied and,
 * when the folder still exists, refilled from a fresh listing and a new adapter.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Creation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.SaveAndShareActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model.PhotoModel;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model.VideoModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint({"ValidFragment"})
public class Fragment_Photo extends Fragment {
    // The Photo folder listing, sorted newest first by lastModified, or null when the folder could
    // not be listed; allClick copies it whole into the selection.
    public File[] _listfile;
    // Files currently selected for share() or delete(). When a selection ends it is replaced with
    // a new list rather than cleared, and onBindViewHolder reads it to draw the tick.
    public ArrayList<File> _listfileDelete;
    public ArrayList<VideoModel> arrayList;
    // Set to the host activity in onCreateView; the adapter uses it for Glide and for starting
    // activities, so adapter work runs only after that call.
    public Context context;
    public GridAdapter adapter;
    // True after allClick selected everything; while it is set, taps in selection mode can only
    // remove files from the selection.
    public boolean is_allClcik;
    // True while selection mode is on; onBindViewHolder draws ticks only when it is set.
    public boolean is_click;
    // The photo grid; it gets no adapter when the folder has no files.
    public RecyclerView gridView;
    public TextView txt_nodtafound;
    public TextView txt_path;
    public onClickAudio2 onClickAudio1;
    // Mirrors the last value passed to setUserVisibleHint.
    public boolean isVisibleToUser;

    public interface onClickAudio2 {
        void onClickAudio2(String paths, int pos, int type);
    }

    // Queries the external audio genres table for _id and name, passing genreName as the raw
    // selection clause with no arguments and no sort order; the caller owns the returned Cursor
    // and must close it.
    public static Cursor getGenreCursor(Context context, String genreName) {
        String[] projection = {"_id", "name"};
        return context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection, genreName, null, null);
    }

    // Binds a mixed list of photo cells and ad rows. Its positions differ from the indexes of the
    // fragment's File array because ad entries are interleaved, so code that maps between them
    // must account for the ads.
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {
        /**
         * These values match what getItemViewType returns: 1 for a photo entry, 0 for an ad entry.
         */
        public static final int TYPE_GRID = 1;
        public static final int TYPE_LIST = 0;
        public ArrayList<VideoModel> arrayList;
        /**
         * The file of the row bound last or opened last in the more menu. The menu actions read
         * it, and binding any row overwrites it.
         */
        public File file;
        public int pos_old = 0;
        public boolean flage_set = false;
        /**
         * Adapter entries: one PhotoModel per file plus entries typed ad; this list shadows the
         * fragment's File array of the same name.
         */
        public ArrayList<PhotoModel> _listfile = new ArrayList();

        @Override
        public int getItemViewType(int position) {
            // The type check ignores case, so an entry typed ad in any casing becomes an ad row.
            if (this._listfile.get(position).getType().equalsIgnoreCase("ad")) {
                return 0;
            }
            return 1;
        }

        /**
         * One holder class serves both layouts. Ids missing from the inflated layout leave their
         * fields null, so photo holders have no ad views and ad holders have no photo views, and
         * each branch of onBindViewHolder touches only its own views.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView img_selected;
            public ImageView iv_video;
            public ImageView imgMore;
            public TextView ad_nativeTxt;
            public ImageView img_photo;
            public NativeAdLayout adView;
            public RelativeLayout rel_data;
            public TextView tv_musicduaration;
            public TextView tv_musicname;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
                this.img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
                this.imgMore = (ImageView) itemView.findViewById(R.id.img_more);
                this.rel_data = (RelativeLayout) itemView.findViewById(R.id.rel_data);
                this.iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
                this.tv_musicname = (TextView) itemView.findViewById(R.id.tv_musicname);
                this.tv_musicduaration = (TextView) itemView.findViewById(R.id.tv_musicduaration);
                this.ad_nativeTxt = (TextView) itemView.findViewById(R.id.ad_nativeTxt);
                this.adView = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);
            }
        }

        /**
         * Builds the entry list once from the File array. Later file changes need a new adapter,
         * which is what the delete dialogs create.
         */
        public GridAdapter(File[] _listfile) {
            ArrayList<PhotoModel> datatemp = new ArrayList();
            // Long lists get an ad entry every photoNativeCount photos, short lists a single one at the end
            if (_listfile.length > MyApplication.photoNativeCount) {
                for (int i = 0; i < _listfile.length; i++) {
                    // Example: with photoNativeCount 4 and 10 files, an ad goes in before files 4
                    // and 8, giving photos 0-3, ad, 4-7, ad, 8-9 for 12 entries. The size check
                    // keeps an ad out of position 0.
                    if (datatemp.size() != 0 && i % MyApplication.photoNativeCount == 0) {
                        PhotoModel photoModel = new PhotoModel();
                        photoModel.setType("ad");
                        datatemp.add(photoModel);
                    }
                    datatemp.add(new PhotoModel(_listfile[i]));
                }
            } else {
                for (int i = 0; i < _listfile.length; i++) {
                    datatemp.add(new PhotoModel(_listfile[i]));
                }
                // In this branch an empty array would still yield one ad entry, but onCreateView
                // only builds the adapter for a non-empty listing.
                PhotoModel photoModel = new PhotoModel();
                photoModel.setType("ad");
                datatemp.add(photoModel);
            }
            this._listfile.clear();
            this._listfile.addAll(datatemp);
        }

        /**
         * Full redraw that the fragment calls after the selection or the flags change.
         */
        public void notifydata() {
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                default:
                    return null;
                case 0:
                    // View type 0 inflates the native ad banner row and view type 1 inflates the
                    // photo cell.
                    return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_native_banner_ad, parent, false));
                case 1:
                    return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_creation_photo, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
            // Photo rows load the file as a bitmap through Glide, showing a placeholder while it
            // decodes, then set the tick and the file name.
            if (getItemViewType(i) != 0) {
                this.file = this._listfile.get(i).getFile();
                RequestBuilder<Bitmap> requestBuilder = Glide.with(Fragment_Photo.this.context).asBitmap();
                requestBuilder.load(this._listfile.get(i).getFile().getAbsolutePath());
                requestBuilder.apply(new RequestOptions().placeholder(R.drawable.image_placeholder)).into(myViewHolder.img_photo);
                // The tick shows only while selection mode is on and the file is in the selection
                // list.
                if (Fragment_Photo.this.is_click && Fragment_Photo.this._listfileDelete.contains(this._listfile.get(i).getFile())) {
                    myViewHolder.img_selected.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.img_selected.setVisibility(View.GONE);
                }
                myViewHolder.tv_musicname.setText(this.file.getName() + "");
                myViewHolder.rel_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While the delete bar is visible, a tap edits the selection instead of
                        // opening the photo.
                        if (CreationActivity.rel_delete.getVisibility() == View.VISIBLE) {
                            // After select-all, a tap removes the file from the selection;
                            // otherwise it adds the file. Neither branch toggles the other way, so
                            // in the normal mode a tapped file stays selected.
                            if (Fragment_Photo.this.is_allClcik) {
                                if (Fragment_Photo.this._listfileDelete.contains(GridAdapter.this._listfile.get(i).getFile())) {
                                    Fragment_Photo.this._listfileDelete.remove(GridAdapter.this._listfile.get(i).getFile());
                                    GridAdapter.this.notifyDataSetChanged();
                                }
                            } else if (!Fragment_Photo.this._listfileDelete.contains(GridAdapter.this._listfile.get(i).getFile())) {
                                Fragment_Photo.this._listfileDelete.add(GridAdapter.this._listfile.get(i).getFile());
                                GridAdapter.this.notifyDataSetChanged();
                            }
                        } else {
                            // Outside selection mode, the static counter
                            // CreationActivity.is_ads_click gates an interstitial. Each plain open
                            // adds one, and when it reads 2 an ad is tried before
                            // SaveAndShareActivity opens with the path and type edit; starting
                            // from 0, the third tap is the first to try the ad.
                            GridAdapter.this.pos_old = i;
                            if (CreationActivity.is_ads_click == 2) {
                                boolean adShown = FacebookAds.showFacebookFullScreenAd(Fragment_Photo.this.context, true);
                                if (adShown) {
                                    // The activity opens only once the ad is dismissed, and the
                                    // counter drops to 1, so the next ad is tried after one more
                                    // plain open.
                                    FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            super.onInterstitialDismissed(ad);
                                            FacebookAds.showFacebookFullScreenAd(Fragment_Photo.this.context, false);
                                            CreationActivity.is_ads_click = 1;
                                            File file = GridAdapter.this._listfile.get(i).getFile();
                                            Intent intent = new Intent(Fragment_Photo.this.context, SaveAndShareActivity.class);
                                            intent.putExtra("path", file.getAbsolutePath());
                                            intent.putExtra("type", "edit");
                                            Fragment_Photo.this.startActivity(intent);
                                        }
                                    });
                                } else {
                                    // When no ad is shown, the counter stays at 2, so the next tap
                                    // tries the ad again.
                                    File file = GridAdapter.this._listfile.get(i).getFile();
                                    Intent intent = new Intent(Fragment_Photo.this.context, SaveAndShareActivity.class);
                                    intent.putExtra("path", file.getAbsolutePath());
                                    intent.putExtra("type", "edit");
                                    Fragment_Photo.this.startActivity(intent);
                                }
                            } else {
                                // Each plain open moves the counter one step toward the ad.
                                CreationActivity.is_ads_click = CreationActivity.is_ads_click + 1;
                                File file = GridAdapter.this._listfile.get(i).getFile();
                                Intent intent = new Intent(Fragment_Photo.this.context, SaveAndShareActivity.class);
                                intent.putExtra("path", file.getAbsolutePath());
                                intent.putExtra("type", "edit");
                                Fragment_Photo.this.startActivity(intent);
                            }
                        }
                        // Every row is redrawn after any tap, including taps that changed nothing.
                        GridAdapter.this.notifyDataSetChanged();
                    }
                });
                myViewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pins the shared file field to this row before the menu actions read it.
                        GridAdapter.this.file = GridAdapter.this._listfile.get(i).getFile();
                        View popupView = ((LayoutInflater) Fragment_Photo.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_more_creations, null);
                        // Measuring with unspecified specs (0, 0) sizes the wrap-content popup
                        // before it is placed.
                        popupView.measure(0, 0);
                        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setElevation(20.0f);
                        // The popup's top-left corner goes to the left and bottom of the rect that
                        // VideoUtils.locateView returns for the more icon.
                        Rect rect = VideoUtils.locateView(myViewHolder.imgMore);
                        popupWindow.showAtLocation(myViewHolder.imgMore, Gravity.TOP | Gravity.LEFT, rect.left, rect.bottom);
                        popupWindow.showAsDropDown(myViewHolder.imgMore, 0, 0);
                        TextView txtConvertToAudio = (TextView) popupView.findViewById(R.id.txtConvertToAudio);
                        // The shared menu layout is reused for photos: Open is hidden and the
                        // convert-to-audio entry is relabelled to set the wallpaper.
                        popupView.findViewById(R.id.txtOpen).setVisibility(View.GONE);
                        TextView txtShare = (TextView) popupView.findViewById(R.id.txtShare);
                        TextView txtRename = (TextView) popupView.findViewById(R.id.txtRename);
                        TextView txtInfo = (TextView) popupView.findViewById(R.id.txtInfo);
                        TextView txtDelete = (TextView) popupView.findViewById(R.id.txtDelete);
                        txtConvertToAudio.setText("Set as Wallpaper");
                        txtConvertToAudio.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(Fragment_Photo.this.getContext());
                                try {
                                    // The whole file is decoded at ARGB_8888 and handed to
                                    // WallpaperManager. An IOException from opening the file or
                                    // from setting the wallpaper is printed, and then no toast
                                    // appears.
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                    myWallpaperManager.setBitmap(BitmapFactory.decodeStream(new FileInputStream(GridAdapter.this.file), null, opts));
                                    Toast.makeText(Fragment_Photo.this.getContext(), "Set as Wallpaper", Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        txtShare.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                                File shareFile = new File(GridAdapter.this.file.getAbsolutePath());
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                                intent.setType("image/jpeg");
                                // The grant lets the receiving app read the stream.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Fragment_Photo.this.startActivity(Intent.createChooser(intent, "Share Image File"));
                            }
                        });
                        txtRename.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // The rename dialog closes only through its buttons, because
                                // cancelling and outside touches are turned off.
                                final Dialog dialog = new Dialog(Fragment_Photo.this.getContext());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_settitle);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.setCancelable(false);
                                final EditText editTitle = (EditText) dialog.findViewById(R.id.editTitle);
                                // Prefills the name up to its last dot, so IMG_1.jpg shows IMG_1;
                                // the dot and the extension are added back on OK.
                                editTitle.setText(GridAdapter.this.file.getName().substring(0, GridAdapter.this.file.getName().lastIndexOf(".")));
                                ((TextView) dialog.findViewById(R.id.txtCancel)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                ((TextView) dialog.findViewById(R.id.txtOk)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Keeps the original extension with its dot and writes
                                        // into the same Photo folder, so the typed text changes
                                        // only the base name.
                                        String ext = GridAdapter.this.file.getName().substring(GridAdapter.this.file.getName().lastIndexOf("."));
                                        File newFile = new File(VideoUtils.getExternalDirectoryPathLast(Fragment_Photo.this.getActivity()), "Photo/" + editTitle.getText().toString() + ext);
                                        // an existing name, this file's own or another's: copying onto it and
                                        // deleting would lose a file
                                        if (newFile.exists()) {
                                            return;
                                        }
                                        Log.e("Dsaajdsakdasd", "---- " + newFile.getAbsolutePath());
                                        // Rename is copy then delete: the original is removed
                                        // only after the copy succeeded.
                                        if (!Fragment_Photo.this.copy(GridAdapter.this.file, newFile)) {
                                            return;
                                        }
                                        PhotoModel photoModel = new PhotoModel();
                                        photoModel.setFile(newFile);
                                        // The entry at the position captured at bind time is
                                        // replaced with a model for the new file, and then the old
                                        // file is removed. The row keeps its place even though the
                                        // copy has a newer lastModified.
                                        GridAdapter.this._listfile.set(i, photoModel);
                                        GridAdapter.this.file.delete();
                                        GridAdapter.this.notifyItemChanged(i);
                                    }
                                });
                                dialog.show();
                            }
                        });
                        txtInfo.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // Shows the details of the file pinned when the menu opened.
                                Fragment_Photo.this.showInfoPopup(GridAdapter.this.file);
                            }
                        });
                        txtDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // After deleting, openDeletePopup refills the whole grid from
                                // disk.
                                Fragment_Photo.this.openDeletePopup(GridAdapter.this.file, i);
                            }
                        });
                    }
                });
                myViewHolder.rel_data.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press only starts selection mode when it is not
                        // already on.
                        if (CreationActivity.rel_delete.getVisibility() == View.GONE) {
                            CreationActivity.rel_delete.setVisibility(View.VISIBLE);
                            // Setting is_allClcik first makes allClick take its clearing branch,
                            // which resets the flag to false and empties the selection. A long
                            // press therefore leaves selection mode on with nothing selected, and
                            // later taps add files.
                            Fragment_Photo.this.is_allClcik = true;
                            Fragment_Photo.this.is_click = true;
                            Fragment_Photo.this.allClick();
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // fire for the same touch.
                        return true;
                    }
                });
            } else if (MyApplication.nativeads.size() <= 0 || i % MyApplication.sNative_AD_DISPLAY_FREQUENCY >= MyApplication.nativeads.size()) {
                // Ad rows index the cached native ads by position modulo
                // sNative_AD_DISPLAY_FREQUENCY; when that index is past the cached list, or the
                // list is empty, the placeholder text shows instead. Example: with frequency 5 and
                // two ads, position 6 gives index 1 and shows ad 1, while position 7 gives index 2
                // and shows the text.
                myViewHolder.adView.setVisibility(View.GONE);
                myViewHolder.ad_nativeTxt.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.adView.setVisibility(View.VISIBLE);
                myViewHolder.ad_nativeTxt.setVisibility(View.GONE);
                FacebookAds.showFacebookNativeBannerAds(MyApplication.nativeads.get(i % MyApplication.sNative_AD_DISPLAY_FREQUENCY), Fragment_Photo.this.getActivity(), myViewHolder.adView);
            }
        }

        /**
         * Drops the entry by adapter position and redraws every row; the file on disk and the
         * fragment's File array stay as they are.
         */
        public void remove(int position) {
            this._listfile.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this._listfile.size();
        }
    }

    @SuppressLint({"ValidFragment"})
    public Fragment_Photo(onClickAudio2 onclickaudio2) {
        this._listfileDelete = new ArrayList<>();
        this.arrayList = new ArrayList<>();
        this.is_click = false;
        this.isVisibleToUser = false;
        this.is_allClcik = false;
        this.onClickAudio1 = onclickaudio2;
    }

    // The fragment manager re-creates the fragment with this one after a rotation or a restore.
    public Fragment_Photo() {
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with the audio list; the path label shows the Photo folder under
        // the VideoUtils external directory.
        View rootview = inflater.inflate(R.layout.fragment_audio, container, false);
        this.context = getActivity();
        this.is_click = false;
        this.txt_nodtafound = (TextView) rootview.findViewById(R.id.txt_nodtafound);
        this.gridView = (RecyclerView) rootview.findViewById(R.id.gridview);
        this.txt_path = (TextView) rootview.findViewById(R.id.txt_path);
        String path = VideoUtils.getExternalDirectoryPathLast(getActivity()) + "/Photo";
        this.txt_path.setText("Save Path: " + path);
        this.arrayList = new ArrayList<>();
        File dir = new File(path);
        if (dir.isDirectory()) {
            this._listfile = dir.listFiles();
            if (this._listfile != null) {
                // Sorts newest first: a larger lastModified compares as smaller, so times 300, 100
                // and 200 come out as 300, 200, 100.
                Arrays.sort(this._listfile, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        if (file1.lastModified() > file2.lastModified()) {
                            return -1;
                        }
                        if (file1.lastModified() < file2.lastModified()) {
                            return 1;
                        }
                        return 0;
                    }
                });
            }
            // Only a non-empty listing gets a grid. A missing folder, a listing that returned null
            // or a folder with no files falls through to the no-image text.
            if (!(this._listfile == null || this._listfile.length == 0)) {
                GridLayoutManager layoutManager = new GridLayoutManager(this.context, 3);
                // Ad rows span all three columns and photos span one. The lookup reads the adapter
                // field during layout, so the adapter must be assigned before the first layout
                // pass, as it is just below.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {
                        switch (Fragment_Photo.this.adapter.getItemViewType(i)) {
                            case 0:
                                return 3;
                            case 1:
                                return 1;
                            default:
                                return -1;
                        }
                    }
                });
                this.gridView.setLayoutManager(layoutManager);
                this.adapter = new GridAdapter(this._listfile);
                this.gridView.setAdapter(this.adapter);
                return rootview;
            }
        }
        // Shown whenever the grid got no adapter.
        this.txt_nodtafound.setText("No Image Found !");
        return rootview;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CreationActivity.rel_delete.setVisibility(View.GONE);
            this.isVisibleToUser = true;
            this._listfileDelete = new ArrayList<>();
            return;
        }
        CreationActivity.rel_delete.setVisibility(View.GONE);
        this.isVisibleToUser = false;
        this.is_click = false;
        this.is_allClcik = false;
        this._listfileDelete = new ArrayList<>();
        if (this.adapter != null) {
            this.adapter.notifydata();
        }
    }

    // Toggles select-all. When it is already on, it empties the selection; otherwise it selects
    // every file in the listing and shows the delete bar. Ad entries are never selected, because
    // only the File array is copied. Any exception is printed and swallowed.
    public void allClick() {
        try {
            if (this.is_allClcik) {
                this.is_allClcik = false;
                this._listfileDelete = new ArrayList<>();
                this._listfileDelete.clear();
                if (this.adapter != null) {
                    this.adapter.notifydata();
                    return;
                }
                return;
            }
            this.is_click = true;
            this.is_allClcik = true;
            this._listfileDelete = new ArrayList<>();
            this._listfileDelete.clear();
            if (this._listfile != null) {
                arrayToArraylist(this._listfile);
                CreationActivity.rel_delete.setVisibility(View.VISIBLE);
                this.adapter.notifydata();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Replaces the selection with a new list that holds every file of the given array in order,
    // and prints that list to standard output.
    public void arrayToArraylist(File[] _listfile) {
        try {
            this._listfileDelete = new ArrayList<>();
            Collections.addAll(this._listfileDelete, _listfile);
            System.out.print(this._listfileDelete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks for confirmation, then deletes every selected file that still exists, ends selection
    // mode and refills the grid from a fresh newest-first listing.
    private void openDeleteDiaog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle("Delete file from device?");
        alertDialog.setMessage("File will be deleted permanently.");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // A delete that fails is not reported; the rebuilt listing simply still shows
                    // that file.
                    for (int i = 0; i < Fragment_Photo.this._listfileDelete.size(); i++) {
                        File file = Fragment_Photo.this._listfileDelete.get(i);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    Fragment_Photo.this._listfileDelete = new ArrayList<>();
                    Fragment_Photo.this.is_click = false;
                    String path = VideoUtils.getExternalDirectoryPathLast(Fragment_Photo.this.getActivity()) + "/Photo";
                    File dir = new File(path);
                    // Detaching the adapter first leaves an empty grid when the folder is gone or
                    // has no files, so the old rows do not stay on screen.
                    Fragment_Photo.this.gridView.setAdapter(null);
                    if (dir.isDirectory()) {
                        Fragment_Photo.this._listfile = dir.listFiles();
                        CreationActivity.rel_delete.setVisibility(View.GONE);
                        if (Fragment_Photo.this._listfile == null) {
                            Fragment_Photo.this.txt_nodtafound.setText("No Image Found !");
                        } else if (Fragment_Photo.this._listfile.length == 0) {
                            Fragment_Photo.this.txt_nodtafound.setText("No Image Found !");
                        } else {
                            Fragment_Photo.this.txt_nodtafound.setText("");
                            Arrays.sort(Fragment_Photo.this._listfile, new Comparator<File>() {
                                @Override
                                public int compare(File file1, File file2) {
                                    if (file1.lastModified() > file2.lastModified()) {
                                        return -1;
                                    }
                                    if (file1.lastModified() < file2.lastModified()) {
                                        return 1;
                                    }
                                    return 0;
                                }
                            });
                            // Same three-column grid and full-width ad rows as onCreateView, with
                            // a new adapter built from the new listing.
                            GridLayoutManager layoutManager = new GridLayoutManager(Fragment_Photo.this.context, 3);
                            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int i) {
                                    switch (Fragment_Photo.this.adapter.getItemViewType(i)) {
                                        case 0:
                                            return 3;
                                        case 1:
                                            return 1;
                                        default:
                                            return -1;
                                    }
                                }
                            });
                            Fragment_Photo.this.gridView.setLayoutManager(layoutManager);
                            Fragment_Photo.this.adapter = new GridAdapter(Fragment_Photo.this._listfile);
                            Fragment_Photo.this.gridView.setAdapter(Fragment_Photo.this.adapter);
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

    // Asks for confirmation and deletes one file, then rebuilds the grid the way openDeleteDiaog
    // does. When the folder exists, the rebuild also hides the delete bar.
    final void openDeletePopup(final File file, int Pos) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle("Delete file from device?");
        alertDialog.setMessage("File will be deleted permanently.");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result of the delete is not checked; a file that could not be removed comes
                // back in the new listing.
                file.delete();
                String path = VideoUtils.getExternalDirectoryPathLast(Fragment_Photo.this.getActivity()) + "/Photo";
                File dir = new File(path);
                Fragment_Photo.this.gridView.setAdapter(null);
                if (dir.isDirectory()) {
                    Fragment_Photo.this._listfile = dir.listFiles();
                    CreationActivity.rel_delete.setVisibility(View.GONE);
                    if (Fragment_Photo.this._listfile == null) {
                        Fragment_Photo.this.txt_nodtafound.setText("No Image Found !");
                    } else if (Fragment_Photo.this._listfile.length == 0) {
                        Fragment_Photo.this.txt_nodtafound.setText("No Image Found !");
                    } else {
                        Fragment_Photo.this.txt_nodtafound.setText("");
                        Arrays.sort(Fragment_Photo.this._listfile, new Comparator<File>() {
                            @Override
                            public int compare(File file1, File file2) {
                                if (file1.lastModified() > file2.lastModified()) {
                                    return -1;
                                }
                                if (file1.lastModified() < file2.lastModified()) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        GridLayoutManager layoutManager = new GridLayoutManager(Fragment_Photo.this.context, 3);
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int i) {
                                switch (Fragment_Photo.this.adapter.getItemViewType(i)) {
                                    case 0:
                                        return 3;
                                    case 1:
                                        return 1;
                                    default:
                                        return -1;
                                }
                            }
                        });
                        Fragment_Photo.this.gridView.setLayoutManager(layoutManager);
                        Fragment_Photo.this.adapter = new GridAdapter(Fragment_Photo.this._listfile);
                        Fragment_Photo.this.gridView.setAdapter(Fragment_Photo.this.adapter);
                    }
                }
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void share() {
        try {
            ArrayList<Uri> uris;
            Intent share;
            if (this._listfileDelete.size() > 0) {
                uris = new ArrayList<>();
                for (int i = 0; i < this._listfileDelete.size(); i++) {
                    File file = this._listfileDelete.get(i);
                    if (file.exists()) {
                        uris.add(Uri.fromFile(file));
                    }
                }
                if (uris.size() > 0) {
                    // The empty VmPolicy lets the plain file Uris leave the app, as in the row's Share.
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    share = new Intent();
                    share.setAction(Intent.ACTION_SEND_MULTIPLE);
                    share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    share.setType("image/*");
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // Starts the send directly, without the chooser the row's Share uses.
                    startActivity(share);
                    return;
                }
                return;
            }
            Toast.makeText(this.context, "Select file", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the bulk delete dialog only when something is selected; otherwise it asks the user to
    // select a file.
    public void delete() {
        try {
            if (this._listfileDelete.size() > 0) {
                openDeleteDiaog();
            } else {
                Toast.makeText(this.context, "Select file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the name, full path and size of the file. The resolution, length and date rows of the
    // shared video info layout are hidden.
    final void showInfoPopup(File file) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_item_info_video);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtLocation = (TextView) dialog.findViewById(R.id.txtLocation);
        TextView txtSize = (TextView) dialog.findViewById(R.id.txtSize);
        dialog.findViewById(R.id.llRes).setVisibility(View.GONE);
        dialog.findViewById(R.id.llLength).setVisibility(View.GONE);
        dialog.findViewById(R.id.llDate).setVisibility(View.GONE);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
        txtTitle.setText(file.getName());
        txtLocation.setText(file.getAbsolutePath());
        // The size divides the bytes by 1024 and then by 1000, so 2,048,000 bytes show as 2.00 Mb.
        txtSize.setText(new DecimalFormat("0.00").format(file.length() / 1024.0f / 1000.0f) + " Mb");
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Leaves selection mode: clears both flags and the selection, hides the delete bar and redraws
    // the rows; exceptions are printed and swallowed.
    public void close() {
        try {
            this.is_click = false;
            this.is_allClcik = false;
            this._listfileDelete = new ArrayList<>();
            CreationActivity.rel_delete.setVisibility(View.GONE);
            this.adapter.notifydata();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies in 1024-byte chunks until read returns no more data; on an exception it prints it,
    // removes the partial destination and returns false. The streams are closed either way.
    public boolean copy(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            do {
                len = in.read(buf);
                // read returns -1 at the end of the file, which ends the loop through the return
                // below.
                if (len > 0) {
                    out.write(buf, 0, len);
                } else {
                    // Returning inside the try closes both streams before the caller sees true, so
                    // the rename deletes the source only after the copy is closed.
                    return true;
                }
            } while (len > 0);
        } catch (Exception e) {
            e.printStackTrace();
            dst.delete();
        }
        return false;
    }
}
