/*
 * Shows the user's picked photos as a two-column grid they can reorder, and moves on to the
 * preview screen when they confirm. The activity builds the grid over the application's
 * selected-image list and attaches an ItemTouchHelper; the drag handle in each cell calls back
 * into the activity, which starts the drag. The adapter's move callback reorders the list in
 * place. The per-item popup and delete icon act on the application's list and on the image files
 * themselves. The zoom overlay is filled by the adapter and hidden by the activity's back
 * handling.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.ImageData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr.ItemTouchHelperAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr.ItemTouchHelperViewHolder;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr.OnStartDragListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr.SimpleItemTouchHelperCallback;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.EditImageActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ArrangeActivity extends AppCompatActivity implements OnStartDragListener {

    /**
     * Replaced in init with the application's selected-image list, and reset to the adapter's list
     * whenever a drag starts, so loadPreview logs the order the adapter holds.
     */
    public ArrayList<ImageData> imageList = new ArrayList<>();
    public RecyclerListAdapter adapter;
    public ItemTouchHelper mItemTouchHelper;
    public MyApplication application;
    public LinearLayout lnr_img_zoom;
    public GestureImageView img_zoom;
    public ImageView imgOk, img_plus;
    public ProgressBar ProgressBarsaveData;
    public RecyclerView rvSelectedImages;

    @Override
    public void onBackPressed() {
        // Back first hides the full-screen zoom overlay opened from the popup's view option; only
        // a second back leaves the screen.
        if (lnr_img_zoom.getVisibility() == View.VISIBLE) {
            lnr_img_zoom.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange);

        // Glide's memory cache is cleared on this thread, but its disk cache has to be cleared on
        // a background thread, hence the separate Thread.
        com.bumptech.glide.Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.bumptech.glide.Glide.get(ArrangeActivity.this).clearDiskCache();
            }
        }).start();


        lnr_img_zoom = (LinearLayout) findViewById(R.id.lnr_img_zoom);
        img_zoom = (GestureImageView) findViewById(R.id.img_zoom);
        ImageView mback = (ImageView) findViewById(R.id.ivBack);

        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgOk = findViewById(R.id.imgOk);
        img_plus = findViewById(R.id.img_plus);
        ProgressBarsaveData = findViewById(R.id.ProgressBarsaveData);
        imgOk.setVisibility(View.VISIBLE);
        ProgressBarsaveData.setVisibility(View.GONE);

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick is swapped for a spinner while done runs; onResume swaps them back when
                // the user returns to this screen.
                imgOk.setVisibility(View.GONE);
                ProgressBarsaveData.setVisibility(View.VISIBLE);
                done();
            }
        });

        img_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button behaves exactly like back: it closes the zoom overlay if it is
                // showing, otherwise it leaves the activity.
                onBackPressed();
            }
        });

        application = MyApplication.getInstance();
        // The shared flag is set while this screen is active and cleared in done before the
        // preview is opened.
        application.isEditModeEnable = true;

        rvSelectedImages = findViewById(R.id.rvVideoAlbum);

        init();
    }

    private void init() {
        // Two columns, vertical scrolling; the ItemTouchHelper attached below uses this grid to
        // work out drag targets.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        rvSelectedImages.setLayoutManager(gridLayoutManager);
        rvSelectedImages.setItemAnimator(new DefaultItemAnimator());


        // get data
        imageList = application.getSelectedImages();
        adapter = new RecyclerListAdapter(this, this, imageList);
        adapter.setHasStableIds(false);
        rvSelectedImages.setAdapter(adapter);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvSelectedImages);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null only if init has not run. Rebinding on every resume redraws the
        // thumbnails and numbers after returning from another screen.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            Log.e("onResume: ", "spider");
        }
        imgOk.setVisibility(View.VISIBLE);
        ProgressBarsaveData.setVisibility(View.GONE);
    }

    private void done() {
        application.isEditModeEnable = false;
        loadPreview();
    }

    /**
     * Prints each path in the current order, then opens PreviewActivity in one of three ways:
     * after a full-screen ad is dismissed if showFacebookFullScreenAd returns true, straight away
     * if it returns false, or straight away if anything throws.
     */
    private void loadPreview() {
        for (ImageData imageData : imageList) {
            Log.e("loadPreview: ", imageData.getImagePath());
        }

        try {
            if (FacebookAds.showFacebookFullScreenAd(this, true)) {
                // The listener is set only once the ad call has reported true, so the preview
                // starts from onInterstitialDismissed rather than immediately.
                FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);

                        FacebookAds.showFacebookFullScreenAd(ArrangeActivity.this, false);
                        startActivity(new Intent(ArrangeActivity.this, PreviewActivity.class));
                    }
                });
            } else {
                startActivity(new Intent(ArrangeActivity.this, PreviewActivity.class));
            }
        } catch (Exception e) {
            startActivity(new Intent(ArrangeActivity.this, PreviewActivity.class));
            e.printStackTrace();
        }
    }

    /**
     * Called from the drag handle's touch listener in onBindViewHolder. Any exception from
     * starting the drag is printed and ignored, so a failed drag leaves imageList unchanged.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            mItemTouchHelper.startDrag(viewHolder);
            imageList = adapter.getmItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams src into dst in 1024-byte chunks until read returns -1. FileOutputStream truncates
     * an existing dst. The nested finally blocks close the output and then the input, even when a
     * read or write throws; the exception still reaches the caller.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Cells are bound from the application's selected-image list through getItem, while counting,
     * moving and dismissing use mItems.
     */
    public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
        public final OnStartDragListener mDragStartListener;
        public ArrayList<ImageData> mItems;
        public Activity mContext;
        public PopupWindow mypopupWindow;
        /**
         * Position and item of the cell whose more button was last pressed; the popup's delete,
         * edit and duplicate handlers read them.
         */
        public int selected_pos;
        public ImageData data;
        /**
         * True once a drag has moved an item, so onDragClosed knows whether the numbers need
         * redrawing.
         */
        public Boolean setchangeValue = false;
        public MyApplication application = MyApplication.getInstance();

        public RecyclerListAdapter(Activity context, OnStartDragListener dragListener, ArrayList<ImageData> items) {
            mDragStartListener = dragListener;
            mItems = items;
            mContext = context;
            setPopUpWindow();
        }

        /**
         * Inflates one popup per adapter and reuses it for every cell. The fourth constructor
         * argument makes it focusable, so it takes key input such as back while shown.
         */
        private void setPopUpWindow() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            View customView = inflater.inflate(R.layout.layout_swipe_option, null);
            LinearLayout lnr_edit = (LinearLayout) customView.findViewById(R.id.lnr_edit);
            LinearLayout lnr_duplicate = (LinearLayout) customView.findViewById(R.id.lnr_duplicate);
            LinearLayout lnr_view = (LinearLayout) customView.findViewById(R.id.lnr_view);
            LinearLayout lnr_delete = (LinearLayout) customView.findViewById(R.id.lnr_delete);

            lnr_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mypopupWindow.dismiss();
                    // The EXIF rotation is worked out here and sent with the path and an
                    // is_arrange marker, so the editor receives the angle along with the file.
                    int rotate = getCameraPhotoOrientation(mContext, Uri.fromFile(new File(data.getImagePath())), data.getImagePath());
                    Intent i = new Intent(ArrangeActivity.this, EditImageActivity.class);
                    i.putExtra("SELECTED_PHOTOS", data.getImagePath());
                    i.putExtra("rotateImage", rotate);
                    i.putExtra("is_arrange", "yes");
                    startActivity(i);
                }
            });

            lnr_duplicate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty list shows the "File not exist" toast; a missing source file
                    // silently does nothing. The duplicate is appended to the end of the list, not
                    // placed next to its source.
                    if (application.getSelectedImages().size() > 0) {
                        File mFileTemp = new File(data.getImagePath());
                        if (mFileTemp.exists()) {
                            File path = new File(MyApplication.APP_DIRECTORY, ".SelectedImage");


                            // A new name, so the copy never overwrites another slide's file.
                            File filePath = new File(path, "img" + System.currentTimeMillis() + ".jpg");

                            ImageData imageData = new ImageData();
                            imageData.setImagePath(filePath.getAbsolutePath());
                            // The new entry is added to the list before the bytes are copied; if
                            // the copy throws, it is taken out again and its partial file deleted.
                            application.getSelectedImages().add(imageData);

                            try {
                                copy(mFileTemp, filePath);
                            } catch (IOException e) {
                                e.printStackTrace();
                                application.getSelectedImages().remove(imageData);
                                filePath.delete();
                            }
                            mypopupWindow.dismiss();
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, "File not exist", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            lnr_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion needs more than three images, so the list never drops below three
                    // through this option; with exactly three the toast shows instead. The list
                    // entry is removed only after the file itself is deleted; if the delete fails,
                    // nothing changes and the popup stays open.
                    if (application.getSelectedImages().size() > 3) {
                        File mFileTemp = new File(data.getImagePath());
                        if (mFileTemp.exists()) {
                            if (mFileTemp.delete()) {
                                application.getSelectedImages().remove(selected_pos);
                                mypopupWindow.dismiss();
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "Minimum 3 Photos", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            lnr_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The image shown was loaded into img_zoom when the more button opened this
                    // popup.
                    lnr_img_zoom.setVisibility(View.VISIBLE);
                    mypopupWindow.dismiss();
                }
            });
            // Uses WRAP_CONTENT in both directions so the popup takes the size of the inflated
            // option layout.
            mypopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        /**
         * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives
         * 180, ROTATE_270 gives 270. Any other value, including normal and the mirrored
         * orientations, gives 0. A missing tag reads as ORIENTATION_NORMAL. An unreadable file
         * also gives 0, because the exception is printed and the initial value is returned.
         */
        public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
            int rotate = 0;
            try {
                context.getContentResolver().notifyChange(imageUri, null);
                File imageFile = new File(imagePath);

                ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                }

                Log.i("RotateImage", "Exif orientation: " + orientation);
                Log.i("RotateImage", "Rotate value: " + rotate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rotate;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_selected_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            data = getItem(position);
            // Glide's memory cache is skipped for thumbnails, so a rebind reads from disk cache or
            // the file and can show an image changed under the same path.
            com.bumptech.glide.Glide.with(mContext).load(data.imagePath).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)).into(holder.ivThumb);
            // Labels are one-based, e.g. the first cell shows 1. After a move, only onDragClosed's
            // full refresh updates them.
            holder.textNumber.setText(String.valueOf(position + 1));

            // Returning true consumes every touch on the handle. Each event calls onStartDrag, so
            // dragging begins on touch-down without a long press.
            holder.ivswipe.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mDragStartListener.onStartDrag(holder);
                    return true;
                }
            });

            holder.ivvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handlers use the position captured when this cell was bound; the
                    // notifyDataSetChanged calls after a list change rebind every cell with
                    // current positions.
                    data = getItem(position);
                    selected_pos = position;
                    com.bumptech.glide.Glide.with(mContext).load(data.imagePath).into(img_zoom);
                    // Opens the shared popup just below the button, shifted 20 px right and 20 px
                    // up.
                    mypopupWindow.showAsDropDown(view, 20, -20);
                }
            });

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    data = getItem(position);
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same rule as the popup's delete: more than three images are required, and
                    // the entry is removed only if the file delete succeeds.
                    if (application.getSelectedImages().size() > 3) {
                        File mFileTemp = new File(getItem(position).getImagePath());
                        if (mFileTemp.exists()) {
                            if (mFileTemp.delete()) {
                                application.getSelectedImages().remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "Minimum 3 Photos", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Reads the application's list rather than mItems. A position at or past its end yields a
         * new empty ImageData instead of throwing, e.g. pos 5 on a five-item list.
         */
        public ImageData getItem(int pos) {

            ArrayList<ImageData> imageList = application.getSelectedImages();

            if (imageList.size() <= pos) {
                return new ImageData();
            }

            return imageList.get(pos);
        }

        public ArrayList<ImageData> getmItems() {
            return mItems;
        }

        /**
         * Reorders by inserting a second reference and then removing the old one. Moving from 1 to
         * 3 in [A,B,C,D,E] adds B at 4, giving [A,B,C,D,B,E], then removes index 1, giving
         * [A,C,D,B,E]. Moving from 3 to 1 adds D at 1 and removes index 4, giving [A,D,B,C,E].
         * Always returns true, so the touch helper accepts every move.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            if (fromPosition == toPosition) {
                setchangeValue = false;
            } else {
                ImageData item = mItems.get(fromPosition);
                if (fromPosition > toPosition) {
                    mItems.add(toPosition, item);
                    mItems.remove(fromPosition + 1);
                } else {
                    mItems.add(toPosition + 1, item);
                    mItems.remove(fromPosition);
                }
                setchangeValue = true;
                notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes only from mItems and notifies the grid; the image file on disk is left
            // alone.
            mItems.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public void onDragClosed() {
            // notifyItemMoved only animates the cells, so the number labels are redrawn with one
            // full refresh when the drag ends, and only if something actually moved.
            if (setchangeValue) {
                notifyDataSetChanged();
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
            // Identifier UI Element

            public TextView textNumber;

            public RoundedImageView ivThumb;
            public ImageView ivswipe, ivDelete, ivEdit, ivvMore;

            /**
             * Looks up every child view once per holder; the adapter sets their listeners again on
             * each bind.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                textNumber = itemView.findViewById(R.id.textNumber);
                ivThumb = itemView.findViewById(R.id.ivThumb);
                ivEdit = itemView.findViewById(R.id.ivEdit);
                ivswipe = itemView.findViewById(R.id.ivswipe);
                ivvMore = itemView.findViewById(R.id.ivvMore);
                ivDelete = itemView.findViewById(R.id.ivDelete);
            }

            @Override
            public void onItemSelected() {
                // do nothing
            }

            @Override
            public void onItemClear() {
                // do nothing
            }
        }
    }
}
