/*
 * Shows the selected photos as numbered rows, each with a thumbnail, a drag handle and edit,
 * delete and more buttons, and lets an ItemTouchHelper reorder rows or swipe them away. Binding
 * reads entries through getItem from the application's selected-image list, while the item count,
 * moves and dismissals work on the mItems list given to the constructor. One popup, built in the
 * constructor, serves every row: tapping a row's more button records selected_pos and data, and
 * the popup's duplicate and delete handlers then act on them. Drag moves change mItems in place
 * and set setchangeValue, and when the drag ends onDragClosed rebinds every row so the numbers and
 * captured positions match the new order.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.ArrangeActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.ImageData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Receives the row holder whenever that row's drag handle is touched, so the host can start
     * the drag.
     */
    public final OnStartDragListener mDragStartListener;
    public MyApplication application;
    public ArrayList<ImageData> mItems;
    /**
     * Shared by all rows: every bind and every more or edit tap overwrites it, and the popup
     * handlers read whatever it holds when they run.
     */
    public ImageData data;
    /**
     * Index of the row whose more button was tapped last; the popup's delete handler removes this
     * index.
     */
    public int selected_pos;
    public PopupWindow mypopupWindow;

    public Activity mContext;
    /**
     * True only when the most recent onItemMove call changed the order; onDragClosed reads it.
     */
    public Boolean setchangeValue = false;

    public RecyclerListAdapter(Activity activity, OnStartDragListener onStartDragListener, ArrayList<ImageData> items) {
        this.application = MyApplication.getInstance();
        this.mDragStartListener = onStartDragListener;
        this.mItems = items;
        this.mContext = activity;
        // Must come after mContext is set, because building the popup inflates its layout through
        // mContext.
        setPopUpWindow();
    }

    /**
     * Maps EXIF orientation ROTATE_180, ROTATE_90 and ROTATE_270 to 180, 90 and 270 degrees. Any
     * other value, a missing tag (which defaults to NORMAL) or a read failure gives 0.
     */
    public static int getCameraPhotoOrientation(Context context, Uri uri, String imagePath) {
        int rotation = 0;
        try {
            context.getContentResolver().notifyChange(uri, null);
            ExifInterface exifInterface = new ExifInterface(new File(imagePath).getAbsolutePath());
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    private void setPopUpWindow() {
        View popupView = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_swipe_option, null);
        LinearLayout editLayout = (LinearLayout) popupView.findViewById(R.id.lnr_edit);
        LinearLayout duplicateLayout = (LinearLayout) popupView.findViewById(R.id.lnr_duplicate);
        LinearLayout viewLayout = (LinearLayout) popupView.findViewById(R.id.lnr_view);
        LinearLayout deleteLayout = (LinearLayout) popupView.findViewById(R.id.lnr_delete);
        editLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mypopupWindow.dismiss();
            }
        });

        duplicateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Appends a copy of the photo under a new name, so deleting one of the two keeps
                // the other's file. It uses the data last set by an ivvMore tap.
                if (application.getSelectedImages().size() > 0) {
                    // If the source file is missing, nothing is copied and the popup stays open
                    // with no message.
                    if (new File(data.getImagePath()).exists()) {
                        // The new name comes from the current time in milliseconds, placed in the
                        // .SelectedImage folder under the app directory.
                        File copy = new File(new File(MyApplication.APP_DIRECTORY, ".SelectedImage"), "img" + System.currentTimeMillis() + ".jpg");
                        try {
                            ArrangeActivity.copy(new File(data.getImagePath()), copy);
                            ImageData imageData = new ImageData();
                            imageData.setImagePath(copy.getAbsolutePath());
                            application.getSelectedImages().add(imageData);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mypopupWindow.dismiss();
                        notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, "File not exist", Toast.LENGTH_SHORT).show();
                }
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Needs four or more photos; with exactly three the delete is refused and the
                // toast is shown instead.
                if (application.getSelectedImages().size() > 3) {
                    File file = new File(data.getImagePath());
                    // The entry is removed only if the file existed and was actually deleted;
                    // otherwise nothing changes and the popup stays open.
                    if (file.exists() && file.delete()) {
                        application.getSelectedImages().remove(selected_pos);
                        mypopupWindow.dismiss();
                        notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, "Minimum 3 Photos", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        // True makes the popup focusable.
        this.mypopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public ImageData getItem(int position) {
        ArrayList<ImageData> selectedImages = this.application.getSelectedImages();
        // Out-of-range positions give a fresh empty ImageData instead of throwing; for example,
        // with five selected images, position 5 returns a new object.
        if (selectedImages.size() <= position) {
            return new ImageData();
        }
        return selectedImages.get(position);
    }

    public int getItemCount() {
        return this.mItems.size();
    }

    public ArrayList<ImageData> getmItems() {
        return this.mItems;
    }

    public void onBindViewHolder(final ItemViewHolder itemViewHolder, @SuppressLint({"RecyclerView"}) final int position) {
        // Overwritten on every bind, so after scrolling it holds the last row bound, not the row
        // tapped.
        this.data = getItem(position);

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true);
        Glide
                .with(this.mContext)
                .load(this.data.imagePath)
                .apply(requestOptions)
                .into(itemViewHolder.ivThumb);


        // Numbers are one-based, so position 0 shows 1; after a drag they stay stale until the
        // full rebind in onDragClosed.
        itemViewHolder.textNumber.setText(String.valueOf(position + 1));


        itemViewHolder.ivswipe.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the handle, including the first down event, starts the drag at
                // once, without waiting for a long press.
                mDragStartListener.onStartDrag(itemViewHolder);
                // Consuming the event stops the handle from passing it on to click handling.
                return true;
            }
        });

        itemViewHolder.ivvMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Records the row for the popup; position is the value captured at bind time.
                selected_pos = position;
                data = getItem(selected_pos);
                // Anchors the popup below the tapped button, shifted 20 px right and 20 px up.
                mypopupWindow.showAsDropDown(view, 20, -20);
            }

        });

        itemViewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                data = getItem(position);
            }

        });
        itemViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same four-photo rule as the popup's delete, but it uses the position captured
                // when this row was bound.
                if (application.getSelectedImages().size() > 3) {
                    File file = new File(getItem(position).getImagePath());
                    if (file.exists() && file.delete()) {
                        application.getSelectedImages().remove(position);
                        notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, "Minimum 3 Photos", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }


    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_selected_item, viewGroup, false));
    }


    public void onDragClosed() {
        // A full rebind is needed because notifyItemMoved does not rebind rows, so the numbers and
        // captured positions would otherwise still show the old order.
        if (this.setchangeValue) {
            notifyDataSetChanged();
        }
    }


    public void onItemDismiss(int position) {
        // Removes only from mItems; unlike the delete buttons, it deletes no file and enforces no
        // minimum count.
        this.mItems.remove(position);
        notifyItemRemoved(position);
    }


    public boolean onItemMove(int fromPosition, int toPosition) {
        // Reset on every call, so the flag reflects only the last move.
        this.setchangeValue = false;
        if (fromPosition != toPosition) {
            ImageData item = this.mItems.get(fromPosition);
            // Insert the copy first, then remove the original at its shifted index
            if (fromPosition > toPosition) {
                this.mItems.add(toPosition, item);
                this.mItems.remove(fromPosition + 1);
            } else {
                this.mItems.add(toPosition + 1, item);
                this.mItems.remove(fromPosition);
            }
            // Animates the move without rebinding, so the bound text and listeners keep their old
            // positions.
            notifyItemMoved(fromPosition, toPosition);
            this.setchangeValue = true;
        }
        // Returns true even when the two positions are equal and nothing moved.
        return true;
    }

    /**
     * Looks up the views of the grid_selected_item layout once per holder, so binding only fills
     * them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView textNumber;
        public RoundedImageView ivThumb;
        public ImageView ivEdit, ivDelete;
        public ImageView ivvMore;
        public ImageView ivswipe;

        public ItemViewHolder(View view) {
            super(view);
            this.textNumber = (TextView) view.findViewById(R.id.textNumber);
            this.ivThumb = (RoundedImageView) view.findViewById(R.id.ivThumb);
            this.ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
            this.ivswipe = (ImageView) view.findViewById(R.id.ivswipe);
            this.ivvMore = (ImageView) view.findViewById(R.id.ivvMore);
            this.ivDelete = (ImageView) view.findViewById(R.id.ivDelete);

        }

        public void onItemSelected() {
        }

        public void onItemClear() {
        }
    }

}
