/*
 * Shows the device's photos in a grid together with a vertical list of albums, and lets the user
 * take a new photo with the camera. MediaStoreHelper hands back a list of directories through a
 * callback. All of them go into directoriesAll, which feeds the grid adapter, and all but the
 * first go into directories, which feeds the album list and the popup adapter. Because of that
 * offset, album position p selects grid directory p + 1, and grid directory 0 is the all-photos
 * view. A camera tap checks permissions, then calls openCamera, which starts the capture with
 * request code 1. onActivityResult then inserts the photo into directory 0 and opens the editor.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.EditImageActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.PhotoPickerActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter.PhotoGridAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter.PopupDirectoryListAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.AndroidLifecycleUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.ImageCaptureManager;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.MediaStoreHelper;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.PermissionsUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.Photo;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.PhotoDirectory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picker screen whose lists and adapters are built once in onCreate and reused by every view that
 * onCreateView inflates.
 */
public class PhotoPickerFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreate; the preview flag uses the literal key
     * "PREVIEW_ENABLED" in both places instead of a constant.
     */
    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_GIF = "gif";
    public static final String EXTRA_COLUMN = "column";
    public static final String EXTRA_ORIGIN = "origin";
    public static final String EXTRA_COUNT = "count";

    public RecyclerView rv_cat;

    public LinearLayout lnr_all;
    public TextView txt_all;
    public View view_all;
    public LinearLayout lnr_album;
    public TextView txt_album;
    public View view_album;
    public TextView txt_loading;
    public ImageCaptureManager captureManager;
    public PhotoGridAdapter photoGridAdapter;
    public PopupDirectoryListAdapter listAdapter;
    public PhotoCatAdapter photoCatAdapter;
    /**
     * Album list: the same directory objects as directoriesAll except the first, so album position
     * p is directoriesAll index p + 1.
     */
    public List<PhotoDirectory> directories;
    /**
     * Every directory returned by MediaStoreHelper; index 0 is the one a captured photo is
     * prepended to.
     */
    public List<PhotoDirectory> directoriesAll;
    public ArrayList<String> originalPhotos;
    /**
     * Maximum count read from the arguments, with a default of 9.
     */
    public int MAXCOUNT;
    public int column;
    public ListPopupWindow listPopupWindow;

    /**
     * Caps the popup height at this many directory rows in adjustHeight.
     */
    public static int COUNT_MAX = 4;
    public int SCROLL_THRESHOLD = 30;
    public RequestManager mGlideRequestManager;

    public PhotoPickerFragment() {
    }
    /**
     * Packs the picker options into the fragment arguments so that they survive re-creation, and
     * onCreate reads them back with the same keys.
     */
    public static PhotoPickerFragment newInstance(boolean showCamera, boolean showGif, boolean previewEnable, int column, int count,
                                                  ArrayList<String> originalPhotos) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_CAMERA, showCamera);
        args.putBoolean(EXTRA_GIF, showGif);
        args.putBoolean("PREVIEW_ENABLED", previewEnable);
        args.putInt(EXTRA_COLUMN, column);
        args.putInt(EXTRA_COUNT, count);
        args.putStringArrayList(EXTRA_ORIGIN, originalPhotos);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the lists, adapters and capture
        // manager built below are not rebuilt.
        setRetainInstance(true);
        mGlideRequestManager = Glide.with(this);
        directories = new ArrayList<>();
        directoriesAll = new ArrayList<>();
        // Defaults when an argument is absent: 4 columns, a count of 9, camera tile shown and
        // preview on; the gif flag falls back to false.
        originalPhotos = getArguments().getStringArrayList(EXTRA_ORIGIN);
        column = getArguments().getInt(EXTRA_COLUMN, 4);
        MAXCOUNT = getArguments().getInt(EXTRA_COUNT,9);
        boolean showCamera = getArguments().getBoolean(EXTRA_CAMERA, true);
        boolean previewEnable = getArguments().getBoolean("PREVIEW_ENABLED", true);
        photoGridAdapter = new PhotoGridAdapter(getActivity(), mGlideRequestManager, directoriesAll, originalPhotos,column);
        photoGridAdapter.setShowCamera(showCamera);
        photoGridAdapter.setPreviewEnable(previewEnable);
        photoCatAdapter = new PhotoCatAdapter(mGlideRequestManager, directories);
        listAdapter = new PopupDirectoryListAdapter(mGlideRequestManager, directories);
        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("SHOW_GIF", getArguments().getBoolean(EXTRA_GIF));
        // The callback clears and refills the two existing list objects in place and then notifies
        // the adapters, rather than assigning new lists.
        MediaStoreHelper.getPhotoDirs(getActivity(), mediaStoreArgs,
                new MediaStoreHelper.PhotosResultCallback() {
                    @Override
                    public void onResultCallback(List<PhotoDirectory> dirs) {
                        directories.clear();
                        directoriesAll.clear();
                        // the album list leaves out the first directory
                        directories.addAll(dirs.subList(1, dirs.size()));
                        directoriesAll.addAll(dirs);
                        photoGridAdapter.notifyDataSetChanged();
                        listAdapter.notifyDataSetChanged();
                        photoCatAdapter.notifyDataSetChanged();
                        // Recomputes the popup height now that the directory count has changed.
                        adjustHeight();
                    }
                });
        captureManager = new ImageCaptureManager(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.picker_fragment_photo_picker, container, false);

        lnr_album = rootView.findViewById(R.id.lnr_album);
        txt_album = rootView.findViewById(R.id.txt_album);
        view_album = rootView.findViewById(R.id.view_album);

        lnr_all = rootView.findViewById(R.id.lnr_all);
        txt_all = rootView.findViewById(R.id.txt_all);
        view_all = rootView.findViewById(R.id.view_all);

        txt_loading = rootView.findViewById(R.id.txt_loading);

        rv_cat = rootView.findViewById(R.id.rv_cat);

        // Vertical album list; the all-photos tab hides it and the album tab shows it again.
        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_cat.setLayoutManager(albumLayoutManager);
        rv_cat.setVisibility(View.VISIBLE);

        final RecyclerView rv_photos = rootView.findViewById(R.id.rv_photos);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(column,
                StaggeredGridLayoutManager.VERTICAL);

        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_photos.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_photos.setAdapter(photoGridAdapter);

        final LinearLayout wrapFolder = (LinearLayout) rootView.findViewById(R.id.wrap_folder);
        final ImageView directIcon = (ImageView) rootView.findViewById(R.id.directIcon);
        final TextView folder = (TextView) rootView.findViewById(R.id.folder);

        // Created empty here; its only sizing happens in adjustHeight, which skips its work until
        // this field is set.
        listPopupWindow = new ListPopupWindow(getActivity());
        rv_cat.setAdapter(photoCatAdapter);
        // Hidden right away, before any load result is known.
        txt_loading.setVisibility(View.GONE);

        // Camera permission is checked first, then storage write. If either check returns false,
        // the camera opens only later, from onRequestPermissionsResult with a granted result.
        photoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (PermissionsUtils.checkCameraPermission(PhotoPickerFragment.this)) {
                    if (PermissionsUtils.checkWriteStoragePermission(PhotoPickerFragment.this)) {
                        openCamera();
                    }
                }
            }
        });

        // Highlights the album tab and points the grid at directory 1, the directory that album
        // row 0 stands for; the row highlight in photoCatAdapter is left unchanged.
        lnr_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_album.setTextColor(getResources().getColor(R.color.black));
                view_album.setVisibility(View.VISIBLE);

                txt_all.setTextColor(getResources().getColor(R.color.colorPrimary));
                view_all.setVisibility(View.INVISIBLE);
                rv_cat.setVisibility(View.VISIBLE);
                photoGridAdapter.setCurrentDirectoryIndex(1);
                photoGridAdapter.notifyDataSetChanged();
            }
        });

        // Directory 0 shows all photos, so the album list is hidden while this tab is active.
        lnr_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_all.setTextColor(getResources().getColor(R.color.black));
                view_all.setVisibility(View.VISIBLE);

                txt_album.setTextColor(getResources().getColor(R.color.colorPrimary));
                view_album.setVisibility(View.INVISIBLE);
                rv_cat.setVisibility(View.GONE);

                photoGridAdapter.setCurrentDirectoryIndex(0);
                photoGridAdapter.notifyDataSetChanged();

            }
        });
        // Reads a static view on PhotoPickerActivity, so that activity must have assigned
        // img_camera before this view is created.
        PhotoPickerActivity.img_camera.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (PermissionsUtils.checkCameraPermission(PhotoPickerFragment.this)) {
                    if (PermissionsUtils.checkWriteStoragePermission(PhotoPickerFragment.this)) {
                        openCamera();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Resumes Glide loads only while AndroidLifecycleUtils reports that images may still be loaded
     * for this fragment.
     */
    public void resumeRequestsIfNotDestroyed() {
        if (AndroidLifecycleUtils.canLoadImage(this)) {
            mGlideRequestManager.resumeRequests();
        }

    }

    /**
     * Request code 1 matches the code used in openCamera; cancelled captures and other codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Re-created if missing, so the path stored in the current manager is what
            // getCurrentPhotoPath returns.
            if (captureManager == null) {
                captureManager = new ImageCaptureManager(getActivity());
            }
            captureManager.galleryAddPic();
            // The new photo goes into entry 0 of the full list, the all-photos directory. Before
            // the photos are loaded, it is neither inserted nor opened in the editor.
            if (directoriesAll.size() > 0) {
                String path = captureManager.getCurrentPhotoPath();
                PhotoDirectory directory = directoriesAll.get(0);
                // The photo id is the path's hash. Inserting at index 0 puts the new photo first
                // in the all-photos grid, and it also becomes that directory's cover.
                directory.getPhotos().add(0, new Photo(path.hashCode(), path));
                directory.setCoverPath(path);
                photoGridAdapter.notifyDataSetChanged();

                // Opens the editor on the single new photo, passed as a path string under
                // "SELECTED_PHOTOS" together with is_arrange set to "no".
                Intent intent = new Intent(getActivity().getApplicationContext(), EditImageActivity.class);
                intent.putExtra("SELECTED_PHOTOS", path);
                intent.putExtra("is_arrange", "no");
                getActivity().startActivity(intent);



            }
        }
    }

    /**
     * If building the capture intent throws IOException, or no app handles it, the error is only
     * logged and no result comes back.
     */
    public void openCamera() {
        try {
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            Log.e("PhotoPickerFragment", "No Activity Found to handle Intent", e);
        }
    }

    /**
     * Delegates to the grid adapter, which holds the selection state.
     */
    public ArrayList<String> getSelectedPhotoPaths() {
        return photoGridAdapter.getSelectedPhotoPaths();
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read. The camera and storage codes share one branch, and both
        // permissions are checked again because one request may grant only one of them.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case PermissionsUtils.REQUEST_CAMERA:
                case PermissionsUtils.REQUEST_EXTERNAL_STORAGE:
                    if (PermissionsUtils.checkWriteStoragePermission(this) && PermissionsUtils.checkCameraPermission(
                            this)) {
                        openCamera();
                    }
                break;
            }
        }
    }

    /**
     * Sizes the popup at one item height per directory, capped at COUNT_MAX rows. For example, 7
     * directories give 4 rows, 2 give 2 rows and 0 give a height of 0.
     */
    public void adjustHeight() {
        if (listAdapter == null) return;
        int realCount = listAdapter.getCount();
        int count = realCount < COUNT_MAX ? realCount : COUNT_MAX;
        // listPopupWindow is assigned only in onCreateView, so a load result that arrives earlier
        // returns here without setting a height.
        if (listPopupWindow == null) {
            return;
        }
        listPopupWindow.setHeight(getResources().getDimensionPixelOffset(
                R.dimen.__picker_item_directory_height) * count);
    }

    /**
     * Writes the capture manager's state into the same bundle before the superclass call, so that
     * onViewStateRestored can hand it back.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The bundle is passed on unchanged, including null when there is no saved state.
     */
    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the photo data of each album directory and drops the album list. Directory 0 appears
     * only in directoriesAll, so it is not cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (directories != null) {
            for (PhotoDirectory photoDirectory : directories) {
                photoDirectory.getPhotoPaths().clear();
                photoDirectory.getPhotos().clear();
                photoDirectory.setPhotos(null);
            }
            directories.clear();
            directories = null;
        }
    }

    /**
     * Album list adapter whose row position p maps to grid directory p + 1; sel is the highlighted
     * row and starts at 0.
     */
    public class PhotoCatAdapter extends RecyclerView.Adapter<PhotoCatAdapter.ViewHolder> {
        public List<PhotoDirectory> directories = new ArrayList<>();
        public RequestManager glide;
        public int sel = 0;
        /**
         * The constructor replaces the field's initial empty list with the caller's list, so the
         * rows follow the fragment's refills.
         */
        public PhotoCatAdapter(RequestManager glide, List<PhotoDirectory> directories) {
            this.directories = directories;
            this.glide = glide;
        }


        @Override
        public int getItemCount() {
            return directories.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            RequestOptions options = new RequestOptions();
            PhotoDirectory directory = directories.get(position);
            // Covers load at up to 800 by 800 pixels, without animation or transformation.
            options.dontAnimate().dontTransform().override(800, 800);

            // Sets the defaults on the shared request manager, which the grid adapter also
            // received, so later loads through it use these options as well.
            glide.setDefaultRequestOptions(options);
            RequestBuilder<Drawable> requestBuilder = glide.load(directory.getCoverPath());
            // Shows a version at 10 percent of the size while the full cover loads.
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(holder.ivCover);

            holder.tvName.setText(directory.getName());
            holder.tvCount.setText(directory.getPhotos().size()+"" + "");

            // Bound views are recycled, so the border width is set in both branches to clear a
            // border left over from an earlier row.
            if (sel == position) {
                holder.ivCover.setBorderColor(Color.parseColor("#5879F4"));
                holder.ivCover.setBorderWidth(5);
            } else {
                holder.ivCover.setBorderWidth(0);
            }

            holder.view.setVisibility(View.GONE);

            // Uses the position captured at bind time. Tapping row 2, for instance, selects grid
            // directory 3, and rebinding every row moves the border to the tapped row.
            holder.lnr_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sel = position;
                    photoGridAdapter.setCurrentDirectoryIndex(position + 1);
                    photoGridAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_directory, parent, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        /**
         * Holds the views of one album row, including a divider view that every bind hides.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView ivCover;
            public TextView tvName;
            public TextView tvCount;
            public LinearLayout lnr_main;
            public View view;

            public ViewHolder(View itemView) {
                super(itemView);
                ivCover = (RoundedImageView) itemView.findViewById(R.id.iv_dir_cover);
                tvName = (TextView) itemView.findViewById(R.id.tv_dir_name);
                tvCount = (TextView) itemView.findViewById(R.id.tv_dir_count);

                lnr_main = itemView.findViewById(R.id.lnr_main);
                view = itemView.findViewById(R.id.view);
            }
        }
    }
}
