/*
 * Loads the photo named in the intent, decoded at reduced size and rotated, into PhotoEditorView.
 * The splash and blur tools open SplashDialog, which returns its result through onSaveSplash. The
 * sticker tool toggles a pager of sticker sets, and a tap there adds a sticker to the editor view.
 * Saving hides the sticker handles, snapshots the editor view, writes the file and asks the media
 * scanner to index it. It then branches on "is_arrange".
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.features.splash.SplashDialog;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.features.sticker.adapter.RecyclerTabLayout;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.features.sticker.adapter.TopTabEditAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.filters.FilterUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.photoeditor.PhotoEditorView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils.AssetUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils.ScanListner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits one photo ("SELECTED_PHOTOS", turned by "rotateImage" degrees) with splash, blur and
 * stickers. Save writes the edited picture to the Photo folder; from a picker ("is_arrange" "no")
 * it then opens SaveAndShareActivity, from the slideshow ("yes") it also replaces the slideshow's
 * copy and returns.
 */
public class EditImageActivity extends AppCompatActivity implements SplashDialog.SplashDialogListener {
    /** The sticker sets, in the order of TopTabEditAdapter's icons; assets sticker/<set>/. */
    public static final String[] STICKER_SETS = {"cat", "cheek", "diadem", "eye", "giddy", "glasses", "tie", "heart", "emoji", "text", "other", "muscle", "tattoo"};
    /** The blur intensity a blur starts with. */
    public static final float BLUR_INTENSITY = 3.0f;

    /**
     * Assigned in onCreate only after the photo has decoded; the splash, save and sticker paths
     * all use it.
     */
    public PhotoEditorView photoEditorView;
    /**
     * Panel that holds the sticker pager; the sticker tool toggles it and placing a sticker hides
     * it.
     */
    public View stickerLayout;
    /**
     * Path of the source photo; in arrange mode, saving overwrites this file.
     */
    public String selectedPhoto;
    /**
     * Only "yes" takes the slideshow branch of saveImage; any other value, including null, opens
     * SaveAndShareActivity.
     */
    public String isArrange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        selectedPhoto = getIntent().getStringExtra("SELECTED_PHOTOS");
        isArrange = getIntent().getStringExtra("is_arrange");
        // A missing rotation extra defaults to 0, which leaves the bitmap unrotated.
        Bitmap bitmap = loadBitmap(selectedPhoto, getIntent().getIntExtra("rotateImage", 0));
        // A file that cannot be decoded ends the activity before any view or listener is set up.
        if (bitmap == null) {
            Toast.makeText(this, "Can't open this photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        photoEditorView = findViewById(R.id.photoEditorView);
        photoEditorView.setImageBitmap(bitmap);
        stickerLayout = findViewById(R.id.stickerLayout);

        findViewById(R.id.imgClose).setOnClickListener(v -> finish());
        findViewById(R.id.imgSave).setOnClickListener(v -> saveImage());
        findViewById(R.id.tool_splash).setOnClickListener(v -> openSplash(true));
        findViewById(R.id.tool_blur).setOnClickListener(v -> openSplash(false));
        // The same button both shows and hides the sticker panel.
        findViewById(R.id.tool_sticker).setOnClickListener(v ->
                stickerLayout.setVisibility(stickerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        ViewPager viewPager = findViewById(R.id.sticker_viewpaper);
        viewPager.setAdapter(new StickerPagerAdapter());
        RecyclerTabLayout recyclerTabLayout = findViewById(R.id.recycler_tab_layout);
        // TopTabEditAdapter's tabs follow the pager through the page listener that
        // setUpWithAdapter installs.
        recyclerTabLayout.setUpWithAdapter(new TopTabEditAdapter(viewPager, this));
    }

    /** Decodes the photo at most 2048 pixels on its long side, turned upright by the given degrees. */
    public static Bitmap loadBitmap(String path, int rotate) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits: a 5000-pixel side gives 2500 at 2 and
        // 1250 at 4, so 4 is used.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Any multiple of 360, including 0, returns the decoded bitmap without a rotation pass.
        if (bitmap == null || rotate % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // Filtering smooths the rotated pixels; at 90 or 270 degrees the width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Splash (black-and-white layer) or blur; the dialog recycles the copies it is given. */
    public void openSplash(boolean isSplash) {
        // Uses the current editor bitmap, which includes any earlier splash, so effects build on
        // each other.
        Bitmap bitmap = photoEditorView.getBitmap();
        // The dialog gets the colour bitmap, a blurred copy at BLUR_INTENSITY and a
        // black-and-white copy; isSplash chooses the mode it opens in.
        SplashDialog.show(this, bitmap, FilterUtils.getBlurImageFromBitmap(bitmap, BLUR_INTENSITY),
                FilterUtils.getBlackAndWhiteImageFromBitmap(bitmap), this, isSplash);
    }

    @Override
    public void onSaveSplash(Bitmap bitmap) {
        // PhotoEditorView.setImageBitmap requests a layout, so the view adopts the new bitmap's
        // aspect ratio. Placed stickers remain as children.
        photoEditorView.setImageBitmap(bitmap);
    }

    public void saveImage() {
        // Must run before the snapshot, or the handles would appear in the saved picture.
        photoEditorView.clearHelperBox();
        // Snapshots the whole editor view, photo and stickers, passing the view's width.
        Bitmap bitmap = FileUtils.createBitmap(photoEditorView, photoEditorView.getWidth());
        File file = FileUtils.saveBitmapAsFile(bitmap);
        // Indexing makes the new file visible to gallery apps; ScanListner receives the scan
        // callback.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, ScanListner.INSTANCE);
        // Putting the constant first keeps a null isArrange from throwing.
        if ("yes".equals(isArrange)) {
            // The slideshow keeps its own copy of each photo; the edit replaces it.
            try (FileOutputStream out = new FileOutputStream(selectedPhoto)) {
                // Always JPEG at quality 100, whatever the source format was. A write failure is
                // only logged, and the activity still finishes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            finish();
            return;
        }
        // Picker branch: the share screen receives the saved file's path and the type "edit".
        Intent intent = new Intent(this, SaveAndShareActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        intent.putExtra("type", "edit");
        startActivity(intent);
    }

    /** One page of stickers per set; a tap places the sticker on the photo. */
    public class StickerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return STICKER_SETS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(EditImageActivity.this);
            // Five stickers per row.
            recyclerView.setLayoutManager(new GridLayoutManager(EditImageActivity.this, 5));
            // Each page creates its own adapter, which lists that asset folder.
            recyclerView.setAdapter(new StickerAdapter("sticker/" + STICKER_SETS[position]));
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String folder;
        /**
         * The empty default keeps getItemCount at 0 if listing the folder fails.
         */
        private String[] stickers = new String[0];

        StickerAdapter(String folder) {
            this.folder = folder;
            try {
                // Returns bare file names, so onBindViewHolder prefixes the folder.
                stickers = getAssets().list(folder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return stickers.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 64dp cells; the 1/8 padding leaves a 48dp image area.
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            ImageView imageView = new ImageView(EditImageActivity.this);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String path = folder + "/" + stickers[position];
            ImageView imageView = (ImageView) holder.itemView;
            imageView.setImageBitmap(AssetUtils.loadBitmapFromAssets(EditImageActivity.this, path));
            imageView.setOnClickListener(v -> {
                // Decodes a new copy on each tap, so every placed sticker has its own bitmap.
                photoEditorView.addSticker(AssetUtils.loadBitmapFromAssets(EditImageActivity.this, path));
                stickerLayout.setVisibility(View.GONE);
            });
        }
    }
}
