/*
 * Hosts a photo picker fragment above a horizontal strip of chosen photos, capped at nine. The
 * fragment's grid adapter reports taps through an OnItemCheckListener. In edit mode a tap reads
 * the photo's EXIF rotation and opens EditImageActivity for that single path. Otherwise the tap
 * appends the path to the static _liat_imgpath list. PhotoSelectedAdapter shares that list by
 * reference, so adding, removing or clearing from either side changes what the strip shows, and
 * the "Selected n/9" label is rewritten after each change. Back navigation first closes the
 * fragment's album list when it is open.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.EditImageActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.fragment.PhotoPickerFragmentEdit;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.OnItemCheckListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.Photo;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerEditActivity extends AppCompatActivity {

    public PhotoPickerFragmentEdit pickerFragment;
    public TextView txt_selected, txt_next;
    public RecyclerView recycler_selected;
    public boolean forwardMain;
    /**
     * Static, so other classes can reach it and it outlives this instance. onCreate replaces it
     * with a fresh empty list each time the activity is created.
     */
    public static ArrayList<String> _liat_imgpath = new ArrayList<>();
    public PhotoSelectedAdapter photoSelectedAdapter;
    public RequestManager mGlideRequestManager;
    public LinearLayout lnr_selcted;
    public static ImageView img_delete;
    public static ImageView img_camera;
    public TextView selected;
    public ImageView img_done;
    /**
     * Returns the clockwise rotation in degrees (0, 90, 180 or 270) that the file's EXIF
     * orientation tag calls for. A missing tag defaults to ORIENTATION_NORMAL and yields 0, as do
     * the mirrored and transposed values, which have no case here. Any exception, such as an
     * unreadable file, is printed and also yields 0. imageUri is used only for the
     * content-resolver change notification; the EXIF data is read from imagePath.
     */
    public static int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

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
    public void onResume() {
        super.onResume();

    }

    public PhotoPickerEditActivity getActivity() {

        return this;
    }

    /**
     * Read from MAX_COUNT and passed to the fragment. Here it also decides whether the selected
     * strip is shown, while onItemClick caps the list at the literal 9.
     */
    public int maxCount = 9;
    /**
     * Handed unchanged to the fragment; null when the ORIGINAL_PHOTOS extra is absent.
     */
    public ArrayList<String> originalPhotos = null;

    public boolean showGif = false;

    public boolean isShowGif() {
        return showGif;
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra falls back to a default when absent: camera and preview on, GIFs off,
        // MAIN_ACTIVITY false. A true forwardMain suppresses the jump to EditImageActivity in
        // onItemCheck.
        final boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        final boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        final boolean previewEnable = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        forwardMain =
                getIntent().getBooleanExtra("MAIN_ACTIVITY", false);
        setShowGif(showGif);
        setContentView(R.layout.picker_activity_photo_picker_edit);
        img_done = (ImageView) findViewById(R.id.img_done);
        img_camera = (ImageView) findViewById(R.id.img_camera);

        selected = (TextView) findViewById(R.id.selected);

       // MyApplication.typeClcik also decides which listener callback the grid fires, so in edit
       // mode the done button is hidden and a tap goes straight to the editor.
       if (MyApplication.typeClcik.equalsIgnoreCase("edit")) {
            img_done.setVisibility(View.GONE);

        } else {
            img_done.setVisibility(View.VISIBLE);
            img_done.setElevation(25f);
            selected.setElevation(25f);

        }

        // A new empty list drops any paths left in the static field by an earlier instance.
        _liat_imgpath = new ArrayList<>();
        _liat_imgpath.clear();

        // Defaults are nine photos and four grid columns.
        maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        int colunm = getIntent().getIntExtra("column", 4);
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");

        // Looking the fragment up by tag first reuses the instance the FragmentManager restores
        // after recreation, instead of adding a second one.
        pickerFragment = (PhotoPickerFragmentEdit)
                getSupportFragmentManager().findFragmentByTag("tag");
        if (pickerFragment == null) {

            pickerFragment = PhotoPickerFragmentEdit.newInstance(showCamera, showGif, previewEnable, colunm, maxCount, originalPhotos);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, pickerFragment, "tag");
            transaction.commit();


           /*
            * CALL COMMIT FORCEFULLY
            */
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // executePendingTransactions runs the commit synchronously, so the fragment is added
            // before getPhotoGridAdapter2 is called further down.
            supportFragmentManager.executePendingTransactions();
        }

        mGlideRequestManager = Glide.with(this);
        lnr_selcted = (LinearLayout) findViewById(R.id.lnr_selcted);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        txt_selected = (TextView) findViewById(R.id.txt_selected);
        txt_next = (TextView) findViewById(R.id.txt_next);
        recycler_selected = (RecyclerView) findViewById(R.id.rv_selected);
        LinearLayoutManager selectedLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_selected.setLayoutManager(selectedLayoutManager);
        // The adapter stores a reference to _liat_imgpath, not a copy, which is why the delete
        // handler can clear the list and then only notify.
        photoSelectedAdapter = new PhotoSelectedAdapter(mGlideRequestManager, _liat_imgpath);
        recycler_selected.setAdapter(photoSelectedAdapter);
        // For example, MAX_COUNT 1 hides the strip and 9 shows it.
        if (maxCount > 1) {
            lnr_selcted.setVisibility(View.VISIBLE);

        } else {
            lnr_selcted.setVisibility(View.GONE);
        }
        pickerFragment.getPhotoGridAdapter2().setOnItemCheckListener(new OnItemCheckListener() {

            @Override
            public boolean onItemCheck(int position, Photo photo, int selectedItemCount) {
                PhotoPickerFragmentEdit.rel_listalbum.setVisibility(View.VISIBLE);
                // With forwardMain false, the editor receives the photo path, its EXIF rotation in
                // degrees and is_arrange "no".
                if (!forwardMain) {

                    int rotate = getCameraPhotoOrientation(PhotoPickerEditActivity.this,
                            Uri.fromFile(new File(photo.getPath())), photo.getPath());

                    Intent edit = new Intent(getApplicationContext(), EditImageActivity.class);
                    edit.putExtra("SELECTED_PHOTOS", photo.getPath());
                    edit.putExtra("rotateImage", rotate);
                    edit.putExtra("is_arrange", "no");
                    startActivity(edit);

                }


                return true;
            }

            @Override
            public void onItemClick(int position, Photo photo, int selectedItemCount) {


                // With nine paths already listed, a tenth tap only shows the toast; with eight,
                // the path is added and the label reads "Selected 9/9". Duplicates are not
                // checked, so tapping the same photo twice lists it twice.
                if (_liat_imgpath.size() >= 9) {
                    Toast.makeText(PhotoPickerEditActivity.this, "Please select Max 9 image", Toast.LENGTH_SHORT).show();
                } else {
                    _liat_imgpath.add(photo.getPath());
                    txt_selected.setText("Selected " + _liat_imgpath.size() + "/" + 9);
                    // A new adapter over the same list is set, then the strip scrolls to the last
                    // index so the newest thumbnail is visible.
                    photoSelectedAdapter = new PhotoSelectedAdapter(mGlideRequestManager, _liat_imgpath);
                    recycler_selected.setAdapter(photoSelectedAdapter);
                    recycler_selected.scrollToPosition(_liat_imgpath.size() - 1);
                }


            }
        });


        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        // Clears every selected path; since the adapter shares the list, notifyDataSetChanged
        // empties the strip.
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _liat_imgpath.clear();

                photoSelectedAdapter.notifyDataSetChanged();
                txt_selected.setText("Selected " + _liat_imgpath.size() + "/" + 9);

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * When the album list is open, Back only hides it and resets is_album; otherwise default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if (PhotoPickerFragmentEdit.is_album && PhotoPickerFragmentEdit.rel_listalbum.getVisibility() == View.VISIBLE) {
            PhotoPickerFragmentEdit.rel_listalbum.setVisibility(View.GONE);
            PhotoPickerFragmentEdit.is_album = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button calls super.onBackPressed directly, so unlike the Back key it
        // does not first close an open album list.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the selected paths as a horizontal row of thumbnails; tapping one removes it from the
     * shared list.
     */
    public class PhotoSelectedAdapter extends RecyclerView.Adapter<PhotoSelectedAdapter.ViewHolder> {

        public RequestManager glide;
        public ArrayList<String> _list_selectedimage = new ArrayList<>();
        public int sel = 0;

        public PhotoSelectedAdapter(RequestManager glide, ArrayList<String> _selectedPhotos) {
            this._list_selectedimage = _selectedPhotos;
            this.glide = glide;
        }

        @Override
        public int getItemCount() {

            return _list_selectedimage.size();
        }

        @Override
        public void onBindViewHolder(final PhotoSelectedAdapter.ViewHolder holder, final int position) {

            final RequestOptions options = new RequestOptions();
            final String path = _list_selectedimage.get(position);
            // Loads are capped at 800x800 with no transformation or animation, and a
            // one-tenth-size thumbnail is shown first. setDefaultRequestOptions changes the
            // defaults of the activity's RequestManager, so later loads through it use these
            // options too.
            options.dontAnimate().dontTransform().override(800, 800);
            glide.setDefaultRequestOptions(options);

            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = glide.load(path);
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(holder.ivCover);


            holder.lnr_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item at the position captured at bind time and refreshes the
                    // whole list. For example, with [a, b, c], tapping b removes index 1, leaving
                    // [a, c] and the label "Selected 2/9".
                    sel = position;
                    _liat_imgpath.remove(sel);
                    PhotoSelectedAdapter.this.notifyDataSetChanged();
                    txt_selected.setText("Selected " + _liat_imgpath.size() + "/" + 9);
                }
            });


        }

        @Override
        public PhotoSelectedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_select, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivCover;
            public ImageView imgdelete;


            public RelativeLayout lnr_main;

            public ViewHolder(View view) {
                super(view);
                ivCover = (ImageView) view.findViewById(R.id.iv_dir_cover);
                imgdelete = (ImageView) view.findViewById(R.id.imgdelete);
                lnr_main = (RelativeLayout) view.findViewById(R.id.lnr_main);


            }
        }


    }

}
