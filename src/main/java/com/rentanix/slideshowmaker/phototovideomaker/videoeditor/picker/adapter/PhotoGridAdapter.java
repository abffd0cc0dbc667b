/*
 * Binds a RecyclerView grid of the photos in the current directory. An optional camera cell sits
 * at position 0 only for directory index 0, so photo positions shift by one there. Thumbnails load
 * through Glide at a square size derived from screen width and column count. Photo taps go to an
 * OnItemCheckListener: onItemCheck when MyApplication.typeClcik is "edit", otherwise onItemClick,
 * each given the selection count the tap would produce. Selection state, the directory list and
 * the current index are inherited rather than declared here.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.AndroidLifecycleUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.OnItemCheckListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.Photo;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.PhotoDirectory;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends SelectableAdapter<PhotoGridAdapter.PhotoViewHolder> {
    /**
     * Receives each tapped position in non-edit mode; positions are appended without
     * deduplication.
     */
    public List<Integer> _listselected = new ArrayList<>();


    /**
     * Side length in pixels for each thumbnail request, set by setColumnNumber.
     */
    public int imageSize;
    public static final int COL_NUMBER_DEFAULT = 3;
    public static final int ITEM_TYPE_CAMERA = 100;
    public static final int ITEM_TYPE_PHOTO = 101;
    public OnItemCheckListener onItemCheckListener = null;
    public View.OnClickListener onCameraClickListener = null;
    public boolean hasCamera = true;
    public boolean previewEnable = true;
    public RequestManager glide;

    public int columnNumber = COL_NUMBER_DEFAULT;


    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }


    /**
     * Sizes thumbnails for the default three columns; the longer constructor then resizes them for
     * its own column count.
     */
    public PhotoGridAdapter(Context mContext, RequestManager glide, List<PhotoDirectory> photoDirectories) {
        this.photoDirectories = photoDirectories;
        this.glide = glide;
        setColumnNumber(mContext, columnNumber);
        _listselected = new ArrayList<>();
    }

    /**
     * photoPaths is copied into a fresh selectedPhotos list, so later changes to the caller's list
     * do not touch the selection. A null photoPaths gives an empty selection.
     */
    public PhotoGridAdapter(Context mContext, RequestManager glide, List<PhotoDirectory> photoDirectories, ArrayList<String> photoPaths, int columnNumber) {
        this(mContext, glide, photoDirectories);
        setColumnNumber(mContext, columnNumber);
        selectedPhotos = new ArrayList<>();
        if (photoPaths != null) {
            selectedPhotos.addAll(photoPaths);
        }
        _listselected = new ArrayList<>();


    }

    /**
     * Divides the screen width evenly among the columns; for example, 1080 pixels over 4 columns
     * gives 270. columnNumber must be nonzero, or the division throws ArithmeticException.
     */
    private void setColumnNumber(Context context, int columnNumber) {
        this.columnNumber = columnNumber;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        imageSize = widthPixels / columnNumber;
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera()) {
            return position == 0 ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
        }
        return ITEM_TYPE_PHOTO;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final PhotoViewHolder holder = new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_photo, parent, false));
        // The camera cell hides the selection overlay, centres its icon instead of cropping it,
        // and forwards clicks to onCameraClickListener when one is set.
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
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_PHOTO) {
            final List<Photo> photos = getCurrentPhotos();
            // With the camera cell shown, adapter position 1 maps to photo index 0.
            final Photo photo = showCamera() ? photos.get(position - 1) : photos.get(position);
            // The load is skipped when canLoadImage reports that the view's context cannot load an
            // image.
            if (AndroidLifecycleUtils.canLoadImage(holder.ivPhoto.getContext())) {
                final RequestOptions options = new RequestOptions();
                options.centerCrop().dontAnimate().override(imageSize, imageSize);
                options.placeholder(R.drawable.bg_grey);
                // These options become the shared RequestManager's defaults: centre-cropped to an
                // imageSize square with a grey placeholder, with a half-size thumbnail shown
                // first.
                glide.setDefaultRequestOptions(options);
                File file = new File(photo.getPath());

                // the file is set directly as the request's model
                RequestBuilder requestBuilder = glide.asDrawable();
                requestBuilder.load(file);
                requestBuilder.thumbnail(0.5f);
                requestBuilder.into(holder.ivPhoto);
            }

            final boolean isChecked = isSelected(photo);
            holder.vSelected.setSelected(isChecked);
            holder.ivPhoto.setSelected(isChecked);

            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count passed is the selection size after this tap would toggle the
                    // photo. For example, with three selected, tapping a selected photo reports 2
                    // and an unselected one reports 4. The listener is called without a null
                    // check, so it must be set before any tap.
                    if(MyApplication.typeClcik.equalsIgnoreCase("edit"))
                    {
                        int total = getSelectedPhotos().size();
                        int added = isSelected(photo) ? -1 : 1;
                        onItemCheckListener.onItemCheck(holder.getAdapterPosition(), photo, total + added);

                    }
                    else {
                        _listselected.add(position);
                        int total = getSelectedPhotos().size();
                        int added = isSelected(photo) ? -1 : 1;
                        onItemCheckListener.onItemClick(holder.getAdapterPosition(), photo, total + added);

                    }


                }
            });
        } else {
            // The camera cell gets the border drawable.
            holder.ivPhoto.setImageResource(R.drawable.black_border);
        }

    }

    @Override
    public void onViewRecycled(PhotoViewHolder holder) {
        // Clearing the Glide target cancels any pending load, so it cannot land in the holder
        // after the holder is reused for another photo.
        glide.clear(holder.ivPhoto);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // With no directories the count is zero and getCurrentPhotos is not called; the camera
        // cell adds one. For example, 20 photos in directory 0 with the camera on gives 21 items.
        int photosCount = photoDirectories.size() == 0 ? 0 : getCurrentPhotos().size();
        return showCamera() ? photosCount + 1 : photosCount;
    }

    /**
     * Returns a new list holding every path in selectedPhotos, presized to getSelectedItemCount.
     */
    public ArrayList<String> getSelectedPhotoPaths() {
        ArrayList<String> selectedPhotoPaths = new ArrayList<>(getSelectedItemCount());
        for (String photoPath : selectedPhotos) {
            selectedPhotoPaths.add(photoPath);
        }
        return selectedPhotoPaths;
    }

    public void setPreviewEnable(boolean previewEnable) {
        this.previewEnable = previewEnable;
    }

    public void setShowCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
    }

    /**
     * True only while the first directory is shown and the camera is enabled.
     */
    public boolean showCamera() {
        return (hasCamera && currentDirectoryIndex == 0);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_selected;
        public RoundedImageView ivPhoto;
        public View vSelected;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (RoundedImageView) itemView.findViewById(R.id.iv_photo);
            img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
            vSelected = itemView.findViewById(R.id.v_selected);
            // The selection overlay starts hidden in every holder, photo cells included.
            vSelected.setVisibility(View.GONE);
        }
    }

}
