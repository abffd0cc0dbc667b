/*
 * Shows a photo picker with an all-photos grid, an album list and a camera entry point, and hands
 * a newly taken photo to the photo editor. onCreate asks MediaStoreHelper for photo directories
 * and copies the result into two lists that the adapters share: directoriesAll (every entry, with
 * index 0 holding all photos) backs the grid, and directories (every entry after the first) backs
 * the album list and the popup list. Tapping an album tells the grid to show directoriesAll at
 * that row's position plus one. The camera tile and the activity's camera button both check
 * permissions and then start capture with request code 1. onActivityResult puts the new photo at
 * the front of entry 0 and opens EditImageActivity. Glide loading pauses during fast scrolls and
 * resumes when scrolling slows or stops.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.appcompat.widget.ListPopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.EditImageActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.PhotoPickerEditActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter.PopupDirectoryListAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter.SelectableAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.AndroidLifecycleUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.ImageCaptureManager;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.MediaStoreHelper;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.OnItemCheckListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.PermissionsUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.Photo;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.PhotoDirectory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerFragmentEdit extends Fragment {
    /**
     * Keys for the arguments bundle that newInstance fills and onCreate reads; the preview flag
     * uses the literal key "PREVIEW_ENABLED" instead of a constant.
     */
    public static final String EXTRA_ORIGIN = "origin";
    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_COLUMN = "column";
    public static final String EXTRA_GIF = "gif";

    public RequestManager mGlideRequestManager;
    /**
     * Caps the popup list's height at this many rows in adjustHeight; because it is static, every
     * instance shares the value.
     */
    public static int COUNT_MAX = 4;
    /**
     * Album entries only, with the first (all-photos) entry of the loaded result left out; the
     * album adapter and the popup adapter hold this same list object.
     */
    public List<PhotoDirectory> directories;
    /**
     * Every loaded entry, index 0 being the all-photos one; the grid adapter holds this same list
     * object, so it must be refilled in place, never replaced.
     */
    public List<PhotoDirectory> directoriesAll;
    /**
     * In expressions such as PhotoGridAdapter2.notifyDataSetChanged() this name resolves to the
     * field, since Java prefers a variable over a type there; in new PhotoGridAdapter2(...) it
     * names the inner class.
     */
    public PhotoGridAdapter2 PhotoGridAdapter2;
    public PhotoCatAdapter photoCatAdapter;
    public ArrayList<String> originalPhotos;
    public ImageCaptureManager captureManager;
    public PopupDirectoryListAdapter listAdapter;
    public ListPopupWindow listPopupWindow;

    /**
     * Static, so the last created view sets it for all instances; PhotoCatAdapter toggles its
     * visibility from inside the adapter.
     */
    public static RelativeLayout rel_listalbum;
    /**
     * Set to false each time the view is built and to true when an album row is tapped.
     */
    public static Boolean is_album = false;
    public RecyclerView rv_cat;
    public int MAXCOUNT;
    public LinearLayout lnr_album, lnr_all;
    public TextView txt_album, txt_all, txt_loading;
    public View view_album, view_all;
    public int column;
    /**
     * Pixels of vertical scroll per onScrolled call above which Glide requests are paused.
     */
    public int SCROLL_THRESHOLD = 30;

    /**
     * Packs the options into the fragment's arguments bundle, which the framework keeps across
     * recreation, so onCreate can read them back by the EXTRA_ keys.
     */
    public static PhotoPickerFragmentEdit newInstance(boolean showCamera, boolean showGif,
                                                      boolean previewEnable, int column, int maxCount, ArrayList<String> originalPhotos) {
        PhotoPickerFragmentEdit fragment = new PhotoPickerFragmentEdit();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_CAMERA, showCamera);
        args.putBoolean(EXTRA_GIF, showGif);
        args.putBoolean("PREVIEW_ENABLED", previewEnable);
        args.putInt(EXTRA_COLUMN, column);
        args.putInt(EXTRA_COUNT, maxCount);
        args.putStringArrayList(EXTRA_ORIGIN, originalPhotos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sizes the popup to one row per directory, up to COUNT_MAX rows. For example, 2 directories
     * give 2 rows and 7 give 4; the height is that row count times the directory item height
     * dimension. If the popup does not exist yet, nothing is set.
     */
    public void adjustHeight() {
        if (listAdapter == null) return;
        int count = listAdapter.getCount();
        int height = count < COUNT_MAX ? count : COUNT_MAX;
        if (listPopupWindow != null)
            listPopupWindow.setHeight(height * getResources().getDimensionPixelOffset(R.dimen.__picker_item_directory_height));
    }

    public PhotoGridAdapter2 getPhotoGridAdapter2() {
        return PhotoGridAdapter2;
    }


    /**
     * Returns the grid adapter's copy of the selected paths, so changing the returned list does
     * not touch the selection.
     */
    public ArrayList<String> getSelectedPhotoPaths() {
        return PhotoGridAdapter2.getSelectedPhotoPaths();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one openCamera uses.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Rebuilt here if it is missing, so the photo path can still be read.
            if (captureManager == null) {
                captureManager = new ImageCaptureManager(getActivity());
            }
            captureManager.galleryAddPic();
            // The editor opens once the photos are loaded. The photo is added to the gallery
            // either way.
            if (directoriesAll.size() > 0) {
                String path = captureManager.getCurrentPhotoPath();
                // Index 0 of directoriesAll is the all-photos entry. The new photo goes to its
                // front and becomes its cover.
                PhotoDirectory directory = directoriesAll.get(0);
                // The Photo id is the path's hash code, so the same path always gets the same id.
                directory.getPhotos().add(0, new Photo(path.hashCode(), path));
                directory.setCoverPath(path);
                // The grid holds directoriesAll, so this refresh shows the new photo at the front
                // when entry 0 is on screen.
                PhotoGridAdapter2.notifyDataSetChanged();
                // The editor receives the single path as the "SELECTED_PHOTOS" string extra, and
                // "is_arrange" is set to "no".
                Intent edit = new Intent(getActivity().getApplicationContext(), EditImageActivity.class);
                edit.putExtra("SELECTED_PHOTOS", path);
                edit.putExtra("is_arrange", "no");
                getActivity().startActivity(edit);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the loaded lists and adapters
        // survive a rotation and onCreate does not run again for it.
        setRetainInstance(true);
        // Ties Glide requests to this fragment's lifecycle; both adapters share this manager.
        mGlideRequestManager = Glide.with(this);
        directories = new ArrayList<>();
        directoriesAll = new ArrayList<>();

        // May be null; the grid adapter then starts with nothing selected.
        originalPhotos = getArguments().getStringArrayList(EXTRA_ORIGIN);

        // Defaults apply when an argument is absent: 4 columns, a maximum count of 9, and camera
        // and preview both on.
        column = getArguments().getInt(EXTRA_COLUMN, 4);
        MAXCOUNT = getArguments().getInt(EXTRA_COUNT, 9);
        boolean showCamera = getArguments().getBoolean(EXTRA_CAMERA, true);
        boolean previewEnable = getArguments().getBoolean("PREVIEW_ENABLED", true);

        // Passes the directoriesAll object itself, so later clear and addAll calls on it, followed
        // by notifyDataSetChanged, reach the grid.
        PhotoGridAdapter2 = new PhotoGridAdapter2(getActivity(), mGlideRequestManager, directoriesAll, originalPhotos, column);
        // Index 0 is the all-photos entry, and it is the only index at which the camera tile
        // shows.
        PhotoGridAdapter2.setCurrentDirectoryIndex(0);
        PhotoGridAdapter2.setShowCamera(showCamera);
        PhotoGridAdapter2.setPreviewEnable(previewEnable);

        photoCatAdapter = new PhotoCatAdapter(mGlideRequestManager, directories);
        listAdapter = new PopupDirectoryListAdapter(mGlideRequestManager, directories);


        // The GIF flag defaults to false when the argument is missing, because that is
        // Bundle.getBoolean's default.
        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("SHOW_GIF", getArguments().getBoolean(EXTRA_GIF));
        MediaStoreHelper.getPhotoDirs(
                getActivity(),
                mediaStoreArgs, new MediaStoreHelper.PhotosResultCallback() {
                    @Override
                    public void onResultCallback(List<PhotoDirectory> dirs) {

                        // The lists are cleared and refilled rather than reassigned, because all
                        // three adapters keep references to these exact list objects.
                        directories.clear();
                        directoriesAll.clear();
                        // the album list leaves out the first entry, which holds all photos
                        List<PhotoDirectory> photoDirectories = dirs.subList(1, dirs.size());
                        // addAll copies the elements, so the subList view of dirs is not kept. The
                        // PhotoDirectory objects themselves are shared between both lists.
                        directories.addAll(photoDirectories);
                        directoriesAll.addAll(dirs);

                        PhotoGridAdapter2.notifyDataSetChanged();
                        listAdapter.notifyDataSetChanged();
                        photoCatAdapter.notifyDataSetChanged();
                        // Run after the lists are filled, so the popup height matches the new
                        // album count.
                        adjustHeight();
                    }
                }
        );
        // Created here so that onSaveInstanceState, onViewStateRestored and openCamera have a
        // manager to call.
        captureManager = new ImageCaptureManager(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.picker_fragment_photo_picker_edit, container, false);
        lnr_album = (LinearLayout) rootView.findViewById(R.id.lnr_album);
        txt_album = (TextView) rootView.findViewById(R.id.txt_album);
        view_album = rootView.findViewById(R.id.view_album);
        lnr_all = (LinearLayout) rootView.findViewById(R.id.lnr_all);
        txt_all = (TextView) rootView.findViewById(R.id.txt_all);
        txt_loading = (TextView) rootView.findViewById(R.id.txt_loading);
        view_all = rootView.findViewById(R.id.view_all);
        rel_listalbum = (RelativeLayout) rootView.findViewById(R.id.rel_listalbum);
        // Resets the shared album flag whenever a new view is built.
        is_album = false;

        rv_cat = (RecyclerView) rootView.findViewById(R.id.rv_cat);
        LinearLayoutManager linearLayoutManager_cat = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_cat.setLayoutManager(linearLayoutManager_cat);


        // The view opens in the all-photos tab state, with this container showing and the album
        // list not yet set up for display.
        rel_listalbum.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        // The span count comes from the column argument, matching the column count the adapter
        // uses to size its squares.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between spans to fill gaps, for example after the
        // list changes.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(PhotoGridAdapter2);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        final LinearLayout wrap_folder = (LinearLayout) rootView.findViewById(R.id.wrap_folder);
        final ImageView directIcon = (ImageView) rootView.findViewById(R.id.directIcon);
        final TextView folder = (TextView) rootView.findViewById(R.id.folder);

        // The popup exists only after the view is created; if the directory callback runs before
        // this, adjustHeight skips the height.
        listPopupWindow = new ListPopupWindow(getActivity());
        rv_cat.setAdapter(photoCatAdapter);

        // Both camera and storage permissions must already be granted for the camera to open;
        // otherwise onRequestPermissionsResult opens it once a matching grant arrives.
        PhotoGridAdapter2.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionsUtils.checkCameraPermission(PhotoPickerFragmentEdit.this)
                        && PermissionsUtils.checkWriteStoragePermission(PhotoPickerFragmentEdit.this)) {
                    openCamera();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scrolling has stopped, so paused loads can continue.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeRequestsIfNotDestroyed();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // pause image loading while scrolling fast
                if (Math.abs(dy) > SCROLL_THRESHOLD) {
                    // For example, a 45-pixel step pauses loading, while a 10-pixel step resumes
                    // it.
                    mGlideRequestManager.pauseRequests();
                } else {
                    resumeRequestsIfNotDestroyed();
                }
            }
        });

        // Album tab: swaps the tab colors and underline, shows the album list, and points the grid
        // at index 1, the first album. At that index the grid shows no camera tile, because the
        // tile needs index 0.
        lnr_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_album.setTextColor(getResources().getColor(R.color.black));
                view_album.setVisibility(View.VISIBLE);
                txt_all.setTextColor(getResources().getColor(R.color.selectedtab));
                view_all.setVisibility(View.INVISIBLE);
                rel_listalbum.setVisibility(View.GONE);
                rv_cat.setVisibility(View.VISIBLE);
                PhotoGridAdapter2.setCurrentDirectoryIndex(1);
                PhotoGridAdapter2.notifyDataSetChanged();

            }
        });

        // All tab: restores index 0, which brings back the camera tile if it is enabled, and hides
        // the album list.
        lnr_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_all.setTextColor(getResources().getColor(R.color.black));
                view_all.setVisibility(View.VISIBLE);
                txt_album.setTextColor(getResources().getColor(R.color.selectedtab));
                view_album.setVisibility(View.INVISIBLE);
                rv_cat.setVisibility(View.GONE);
                rel_listalbum.setVisibility(View.VISIBLE);
                PhotoGridAdapter2.setCurrentDirectoryIndex(0);
                PhotoGridAdapter2.notifyDataSetChanged();
            }
        });

        // Uses a static view on the activity, which must already be set when this view is created.
        // It goes through the same permission path as the camera tile.
        PhotoPickerEditActivity.img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionsUtils.checkCameraPermission(PhotoPickerFragmentEdit.this)
                        && PermissionsUtils.checkWriteStoragePermission(PhotoPickerFragmentEdit.this)) {
                    openCamera();
                }
            }
        });


        // Hidden once the view is built, whether or not the directories have arrived yet.
        txt_loading.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The entries in directories are the same objects as directoriesAll entries 1 and onward,
        // so clearing them here also empties those albums in directoriesAll. Entry 0 is left as it
        // is.
        if (directories != null) {
            for (PhotoDirectory directory : directories) {
                directory.getPhotoPaths().clear();
                directory.getPhotos().clear();
                directory.setPhotos(null);
            }
            directories.clear();
            directories = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. Either request code leads to a fresh check of
        // both permissions, so granting just one of them does not open the camera.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == PermissionsUtils.REQUEST_CAMERA || requestCode == PermissionsUtils.REQUEST_EXTERNAL_STORAGE) {
                if (PermissionsUtils.checkWriteStoragePermission(this) && PermissionsUtils.checkCameraPermission(this)) {
                    openCamera();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the capture manager store its own state in the bundle; captureManager is set in
        // onCreate, which runs before this.
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // savedInstanceState is null on a first creation and is passed along unchanged.
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Starts capture with request code 1, which onActivityResult matches. An IOException from
     * building the intent, or a missing camera app, is logged and nothing is launched.
     */
    public void openCamera() {
        try {
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            Log.e("PhotoPickerFragmentEdit", "No Activity Found to handle Intent", e);
        }
    }

    /**
     * Resumes Glide only when AndroidLifecycleUtils.canLoadImage allows it for this fragment.
     */
    public void resumeRequestsIfNotDestroyed() {
        if (AndroidLifecycleUtils.canLoadImage(this)) {
            mGlideRequestManager.resumeRequests();
        }
    }

    /**
     * Grid adapter over directoriesAll. When the camera tile shows, every photo sits one position
     * later than its index in the current directory.
     */
    public class PhotoGridAdapter2 extends SelectableAdapter<PhotoGridAdapter2.PhotoViewHolder> {

        /**
         * View types: the camera tile appears only at position 0, and photos take every other
         * position.
         */
        public static final int ITEM_TYPE_CAMERA = 100;
        public static final int ITEM_TYPE_PHOTO = 101;
        public static final int COL_NUMBER_DEFAULT = 3;
        public OnItemCheckListener onItemCheckListener = null;
        public View.OnClickListener onCameraClickListener = null;
        public boolean hasCamera = true;
        public boolean previewEnable = true;
        public RequestManager glide;
        /**
         * Starts at 3, but the five-argument constructor replaces it with the column argument.
         */
        public int columnNumber = COL_NUMBER_DEFAULT;
        /**
         * The side length in pixels of each square thumbnail; for example, a screen 1080 pixels
         * wide with 4 columns gives 270.
         */
        public int imageSize;
        public List<Integer> _listselected = new ArrayList<Integer>();


        public PhotoGridAdapter2(Context context, RequestManager glide, List<PhotoDirectory> photoDirectories) {
            this.photoDirectories = photoDirectories;
            this.glide = glide;
            setColumnNumber(context, columnNumber);
            _listselected = new ArrayList<>();

        }


        public PhotoGridAdapter2(Context context, RequestManager glide, List<PhotoDirectory> photoDirectories,
                                 ArrayList<String> originalPhotos, int column) {
            // Chains to the three-argument constructor, which sizes the grid for 3 columns, and
            // then sizes it again for the real column count.
            this(context, glide, photoDirectories);
            setColumnNumber(context, column);
            // The superclass's selection is seeded with the original paths, so those photos show
            // as selected.
            selectedPhotos = new ArrayList<>();
            if (originalPhotos != null) {
                selectedPhotos.addAll(originalPhotos);
            }
            _listselected = new ArrayList<>();

        }

        /**
         * Divides the screen width by the column count with integer division, so columnNumber must
         * be above zero.
         */
        private void setColumnNumber(Context context, int columnNumber) {
            this.columnNumber = columnNumber;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            this.imageSize = metrics.widthPixels / columnNumber;
        }


        @Override
        public int getItemViewType(int position) {
            // For example, with the tile showing, position 0 is the camera and positions 1 and up
            // are photos.
            return (showCamera() && position == 0) ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.picker_item_photo_edit, parent, false);

            final PhotoViewHolder holder = new PhotoViewHolder(itemView);
            // Only camera holders get this click listener, set at creation; binding a camera
            // holder just sets its image. The tap is forwarded only if a camera listener was set.
            if (viewType == ITEM_TYPE_CAMERA) {
                holder.vSelected.setVisibility(View.GONE);
                holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER);
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCameraClickListener != null) {
                            onCameraClickListener.onClick(v);
                        }

                    }
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            if (viewType == ITEM_TYPE_PHOTO) {
                final List<Photo> currentPhotos = getCurrentPhotos();
                // With the tile showing, position 5 shows photo 4 of the current directory;
                // without it, position 5 shows photo 5.
                final Photo photo = showCamera() ? currentPhotos.get(position - 1) : currentPhotos.get(position);
                if (AndroidLifecycleUtils.canLoadImage(holder.ivPhoto.getContext())) {
                    RequestOptions options = new RequestOptions();
                    options.centerCrop().dontAnimate().override(imageSize, imageSize)
                            .placeholder(R.drawable.bg_grey);

                    // This changes the shared RequestManager's default options, which also govern
                    // the album adapter's requests. Each adapter therefore sets its own options
                    // right before it builds a request.
                    glide.setDefaultRequestOptions(options);
                    RequestBuilder request = glide.asDrawable();
                    // the photo file is the model to load
                    request.load(new File(photo.getPath()));
                    // Loads a half-size version first, and it shows until the full image is ready.
                    request.thumbnail(0.5f);
                    request.into(holder.ivPhoto);
                }

                // Reflects the superclass's selection state on both the overlay and the image.
                final boolean isSelected = isSelected(photo);
                holder.vSelected.setSelected(isSelected);
                holder.ivPhoto.setSelected(isSelected);
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // MyApplication.typeClcik picks the callback: "edit" (in any letter case)
                        // calls onItemCheck, and anything else calls onItemClick. The third
                        // argument is the count after the tap; with 3 selected, tapping an
                        // unselected photo passes 4 and tapping a selected one passes 2. A
                        // listener must be set before the first tap.
                        if (MyApplication.typeClcik.equalsIgnoreCase("edit")) {
                            onItemCheckListener.onItemCheck(holder.getAdapterPosition(), photo, getSelectedPhotos().size() + (isSelected(photo) ? -1 : 1));
                        } else {
                            // Records the bound position on every non-edit tap, so repeated taps
                            // add repeated entries.
                            _listselected.add(position);
                            onItemCheckListener.onItemClick(holder.getAdapterPosition(), photo, getSelectedPhotos().size() + (isSelected(photo) ? -1 : 1));
                        }

                    }

                });
            } else {
                // Camera tile image.
                holder.ivPhoto.setImageResource(R.drawable.black_border);
            }
        }

        @Override
        public int getItemCount() {
            // Counts photos only once directories exist, plus one for the camera tile. For
            // example, 20 photos in the all-photos entry give 21, a 5-photo album gives 5, and
            // before loading the count is 0 or 1.
            return (photoDirectories.size() == 0 ? 0 : getCurrentPhotos().size()) + (showCamera() ? 1 : 0);
        }

        public boolean showCamera() {
            // The tile needs both the setting and index 0, so albums never show it.
            return (hasCamera && currentDirectoryIndex == 0);
        }

        public void setPreviewEnable(boolean previewEnable) {
            this.previewEnable = previewEnable;
        }

        public void setShowCamera(boolean hasCamera) {
            this.hasCamera = hasCamera;
        }

        public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
            this.onCameraClickListener = onCameraClickListener;
        }

        public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
            this.onItemCheckListener = onItemCheckListener;
        }

        public ArrayList<String> getSelectedPhotoPaths() {
            // The capacity hint comes from the selected count, and each selected path is copied
            // into a new list.
            ArrayList<String> selectedPhotoPaths = new ArrayList<>(getSelectedItemCount());

            for (String photoPath : selectedPhotos) {
                selectedPhotoPaths.add(photoPath);
            }

            return selectedPhotoPaths;
        }

        @Override
        public void onViewRecycled(PhotoViewHolder holder) {
            // Cancels any pending load for the recycled view, so an old image cannot land in a
            // reused cell.
            glide.clear(holder.ivPhoto);
            super.onViewRecycled(holder);
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivPhoto, img_selected;
            public View vSelected;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
                vSelected = itemView.findViewById(R.id.v_selected);
                // Hidden by default for every holder; the shown code never makes it visible again,
                // though binding still sets its selected state.
                vSelected.setVisibility(View.GONE);

            }
        }


    }


    /**
     * Album list adapter over directories. Row p corresponds to entry p + 1 in directoriesAll,
     * because directories leaves out entry 0.
     */
    public class PhotoCatAdapter extends RecyclerView.Adapter<PhotoCatAdapter.ViewHolder> {
        public RequestManager glide;
        public List<PhotoDirectory> directories = new ArrayList<PhotoDirectory>();
        /**
         * Position of the last tapped album row; it starts at 0.
         */
        public int sel = 0;

        public PhotoCatAdapter(RequestManager glide, List<PhotoDirectory> directories) {
            this.directories = directories;
            this.glide = glide;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RequestOptions options = new RequestOptions();
            // Covers load at a size of 800 by 800, and thumbnail(0.1f) shows a version at a tenth
            // of that size, 80 by 80, first.
            final int THUMBNAIL_SIZE = 800;
            final PhotoDirectory directory = directories.get(position);
            options.dontAnimate()
                    .dontTransform()
                    .override(THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            // Replaces the shared manager's defaults before this load, as the grid adapter does
            // for its own loads.
            glide.setDefaultRequestOptions(options);
            RequestBuilder<Drawable> request = glide.load(directory.getCoverPath());
            request.thumbnail(0.1f);
            request.into(holder.ivCover);
            holder.tvName.setText(directory.getName());
            // Shows the photo count in parentheses, for example " (12)".
            holder.tvCount.setText(" (" + directory.getPhotos().size() + "" + ")");
            holder.lnr_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is rebuilt on each bind, so the position it captures matches
                    // the row after every notifyDataSetChanged.
                    sel = position;
                    rel_listalbum.setVisibility(View.VISIBLE);
                    is_album = true;
                    // For example, tapping row 0 makes the grid show directoriesAll entry 1, with
                    // no camera tile.
                    PhotoGridAdapter2.setCurrentDirectoryIndex((position + 1));
                    PhotoGridAdapter2.notifyDataSetChanged();
                    // Rebinds the album rows after sel changes.
                    notifyDataSetChanged();
                }
            });

        }


        @Override
        public int getItemCount() {
            return directories.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.picker_item_directory_edit, parent, false);
            final ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View view;
            public ImageView ivCover;
            public TextView tvName, tvCount;
            public LinearLayout lnr_main;

            public ViewHolder(View itemView) {
                super(itemView);
                ivCover = (ImageView) itemView.findViewById(R.id.iv_dir_cover);
                tvName = (TextView) itemView.findViewById(R.id.tv_dir_name);
                tvCount = (TextView) itemView.findViewById(R.id.tv_dir_count);
                lnr_main = (LinearLayout) itemView.findViewById(R.id.lnr_main);
                view = (View) itemView.findViewById(R.id.view);
            }
        }
    }


}
