/*
 * Lets the user pick photos for a slideshow from the device's image library, grouped by folder. A
 * MediaStore query, answered in onLoadFinished, builds folderData; CustomListAdapter shows the
 * folders, and tapping one opens its images in a second grid through CustomImageAdepter. Each tap
 * on an image raises its pick count and appends the same pick to selectionData and
 * MyApplication.sourceImages, and the horizontal strip (MyRecycleviewAdepter) shows those picks
 * and removes one when it is tapped. setnext checks the pick count against is_min and is_max,
 * copies the picked files into a hidden folder as numbered JPEG names, and registers them with the
 * application. It then either returns a result to the caller or saves its state to Preferences and
 * opens the next screen.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.FolderData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.ImageData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.Preferences;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.SelectionData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Upper limit on picks, checked before moving on; the value 1 also switches on single-pick
     * mode, where one tap goes straight to setnext and the next screen is SelectEffectActivity.
     */
    public static int is_max = 50;
    /**
     * Lower limit on picks: with the default 2, pressing next with one pick only shows a toast.
     */
    public static int is_min = 2;
    public CustomImageAdepter customImageAdepter;
    public CustomListAdapter customListAdapter;
    /**
     * One entry per image folder, each holding that folder's images; SelectionData and the grids
     * refer to entries here by index, so the list order must not change while picks point into it.
     */
    public ArrayList<FolderData> folderData = new ArrayList<>();
    /**
     * Picks in tap order, each storing folder index, image index and path; the same image may
     * appear more than once.
     */
    public ArrayList<SelectionData> selectionData = new ArrayList<>();
    /**
     * Scratch flag for onLoadFinished: true when the current row's folder already exists in
     * folderData.
     */
    public Boolean boolean_folder = false;

    public GridView gridView;
    public GridView gridview_sub;
    public RecyclerView recyclerView;
    public ImageView img_back;
    public TextView txt_next, txt_title;

    /**
     * Adapter for the strip of picked images; positions match selectionData, and tapping a
     * thumbnail undoes that pick.
     */
    public class MyRecycleviewAdepter extends RecyclerView.Adapter<MyRecycleviewAdepter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imageView;

            public ViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageView);
            }
        }

        public MyRecycleviewAdepter() {
        }

        public int getItemCount() {
            return GalleryActivity.this.selectionData.size();
        }

        /**
         * The position is captured when the row is bound; after a removal the whole strip is
         * refreshed, so later rows are rebound with their new positions.
         */
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            try {
                Glide.with(GalleryActivity.this.getApplicationContext()).load(GalleryActivity.this.selectionData.get(i).getFilepath()).into(viewHolder.imageView);
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            // Lowers the pick count on the ImageData the pick came from, found
                            // through the folder and image indices stored in the selection entry.
                            GalleryActivity.this.folderData.get(GalleryActivity.this.selectionData.get(i).getFolderIndex()).getImageData().get(GalleryActivity.this.selectionData.get(i).getFileIndex()).countremove();
                            // The image grid only needs a redraw when it is showing the folder
                            // that holds the removed pick.
                            if (GalleryActivity.this.customImageAdepter.getRootPosition() == GalleryActivity.this.selectionData.get(i).getFolderIndex()) {
                                GalleryActivity.this.customImageAdepter.notifyDataSetChanged();
                            }
                            // Removes the same position from both lists; picks are appended to
                            // both together, so a shared index keeps them in step.
                            GalleryActivity.this.selectionData.remove(i);
                            MyApplication.sourceImages.remove(i);
                            TextView countView = GalleryActivity.this.txt_count;
                            StringBuilder sb = new StringBuilder();
                            sb.append("(");
                            sb.append(GalleryActivity.this.selectionData.size());
                            sb.append(")");
                            countView.setText(sb.toString());
                            MyRecycleviewAdepter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.picker_select, viewGroup, false));
        }
    }

    /**
     * Grid adapter for the images of one folder, chosen by rootPosition; a new instance is made
     * each time a different folder is opened.
     */
    public class CustomImageAdepter extends BaseAdapter {
        public LayoutInflater mInflater;
        /**
         * Index into folderData of the folder this grid shows.
         */
        public int rootPosition;

        public long getItemId(int i) {
            return (long) i;
        }

        public class ViewHolder {
            public ImageView imageView;
            public ImageView lv_selected;
            public TextView txt_count;
        }

        public int getRootPosition() {
            return this.rootPosition;
        }

        public CustomImageAdepter(int i) {
            this.rootPosition = i;
            this.mInflater = LayoutInflater.from(GalleryActivity.this);
        }

        public int getCount() {
            return GalleryActivity.this.folderData.get(this.rootPosition).getImageData().size();
        }

        public Object getItem(int i) {
            return GalleryActivity.this.folderData.get(this.rootPosition).getImageData().get(i);
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = this.mInflater.inflate(R.layout.adepter_image, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.imageview);
                viewHolder.lv_selected = (ImageView) view.findViewById(R.id.lv_selected);
                viewHolder.txt_count = (TextView) view.findViewById(R.id.txt_count);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                // The loading GIF built in onCreate is shown as the thumbnail until the real image
                // arrives.
                RequestBuilder request = Glide.with(GalleryActivity.this).load(GalleryActivity.this.folderData.get(this.rootPosition).getImageData().get(i).getImagePath());
                request.thumbnail(GalleryActivity.this.thumbRequest);
                request.into(viewHolder.imageView);
                // A count of 0 hides the badge; any other count shows it with the number.
                if (GalleryActivity.this.folderData.get(this.rootPosition).getImageData().get(i).getCount() == 0) {
                    viewHolder.lv_selected.setVisibility(View.GONE);
                } else {
                    viewHolder.txt_count.setText("" + GalleryActivity.this.folderData.get(this.rootPosition).getImageData().get(i).getCount());
                    viewHolder.lv_selected.setVisibility(View.VISIBLE);
                }
                // Copied to a final local so the click listener can update this cell's badge text
                // at once.
                final ViewHolder holder = viewHolder;
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            // Outside single-pick mode every tap is accepted; with is_max at 1 a
                            // tap is accepted only while at most one pick exists, otherwise a
                            // toast is shown.
                            if (GalleryActivity.is_max != 1 || GalleryActivity.this.selectionData.size() <= 1) {
                                // Tapping an image that is already picked picks it again: its
                                // count goes up by one and another selection entry is appended.
                                GalleryActivity.this.folderData.get(CustomImageAdepter.this.rootPosition).getImageData().get(i).countadd();
                                GalleryActivity.this.selectionData.add(new SelectionData(CustomImageAdepter.this.rootPosition, i, GalleryActivity.this.folderData.get(CustomImageAdepter.this.rootPosition).getImageData().get(i).getImagePath()));
                                MyApplication.sourceImages.add(GalleryActivity.this.folderData.get(CustomImageAdepter.this.rootPosition).getImageData().get(i).getImagePath());
                                TextView countView = GalleryActivity.this.txt_count;
                                StringBuilder sb = new StringBuilder();
                                sb.append("(");
                                sb.append(GalleryActivity.this.selectionData.size());
                                sb.append(")");
                                countView.setText(sb.toString());
                                TextView itemCountView = holder.txt_count;
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("");
                                sb2.append(GalleryActivity.this.folderData.get(CustomImageAdepter.this.rootPosition).getImageData().get(i).getCount());
                                itemCountView.setText(sb2.toString());
                                GalleryActivity.this.myRecycleviewAdepter.notifyDataSetChanged();
                                // Scrolling to the new size aims at the end of the strip, where
                                // the new pick was appended.
                                GalleryActivity.this.recyclerView.smoothScrollToPosition(GalleryActivity.this.selectionData.size());
                                CustomImageAdepter.this.notifyDataSetChanged();
                                // In single-pick mode the first accepted tap moves on at once,
                                // with no press on next.
                                if (GalleryActivity.is_max == 1) {
                                    GalleryActivity.this.setnext();
                                }
                                return;
                            }
                            Toast.makeText(GalleryActivity.this, "Max 1 Images", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Grid adapter for the folder list, one cell per folderData entry, showing a cover image,
     * folder name and image count.
     */
    public class CustomListAdapter extends BaseAdapter {
        public LayoutInflater layoutInflater = LayoutInflater.from(GalleryActivity.this.getApplicationContext());
        public SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

        public long getItemId(int i) {
            return (long) i;
        }

        public class ViewHolder {
            public RoundedImageView imageView;
            public TextView tv_folder_name;
            public TextView txt_count;
        }

        public CustomListAdapter() {
        }

        public int getCount() {
            return GalleryActivity.this.folderData.size();
        }

        /**
         * Returns the position itself rather than a folder.
         */
        public Object getItem(int i) {
            return i;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = this.layoutInflater.inflate(R.layout.adepter_folder, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (RoundedImageView) view.findViewById(R.id.imageview);
                viewHolder.tv_folder_name = (TextView) view.findViewById(R.id.txt_foldername);
                viewHolder.txt_count = (TextView) view.findViewById(R.id.txt_count);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The folder's first image is its cover; folders built in onLoadFinished start with
            // one image, so index 0 exists for them.
            Glide.with(GalleryActivity.this.getApplicationContext()).load(GalleryActivity.this.folderData.get(i).getImageData().get(0).getImagePath()).into(viewHolder.imageView);
            // highlight the currently opened folder
            if (i == GalleryActivity.this.selectedPosition) {
                viewHolder.imageView.setBorderColor(Color.parseColor("#5879F4"));
                viewHolder.imageView.setBorderWidth(5);
            } else {
                viewHolder.imageView.setBorderWidth(0);
            }
            Log.e("getView", GalleryActivity.this.folderData.get(i).getImageData().get(0).getImagePath());
            try {
                // Folder names hold the full parent path, so File.getName yields just the last
                // path segment for display.
                final File file = new File(GalleryActivity.this.folderData.get(i).getFolderName());
                viewHolder.tv_folder_name.setText(file.getName());
                TextView textView = viewHolder.txt_count;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(GalleryActivity.this.folderData.get(i).getImageData().size());
                textView.setText(sb.toString());
                // Opening a folder stores its position for the highlight, binds a fresh image
                // adapter for it, and redraws the list so the border moves.
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            GalleryActivity.this.selectedPosition = i;
                            GalleryActivity.this.customImageAdepter = new CustomImageAdepter(i);
                            GalleryActivity.this.txt_title.setText(file.getName());
                            GalleryActivity.this.gridview_sub.setAdapter(GalleryActivity.this.customImageAdepter);
                            GalleryActivity.this.gridview_sub.setVisibility(View.VISIBLE);
                            CustomListAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Adds the same pixel gap on all four sides of each item.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        public int mItemOffset;

        public ItemOffsetDecoration(int i) {
            this.mItemOffset = i;
        }

        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            super.getItemOffsets(rect, view, recyclerView, state);
            int i = this.mItemOffset;
            rect.set(i, i, i, i);
        }
    }

    public MyRecycleviewAdepter myRecycleviewAdepter;
    /**
     * Used for both horizontal and vertical spacing of the two grids, in pixels.
     */
    public int getverticalSpacing = 5;
    public TextView txt_count;
    public RequestOptions options;
    /**
     * Request for the bundled loading GIF with the options below, used as the placeholder
     * thumbnail in image cells.
     */
    public RequestBuilder<Drawable> thumbRequest;
    /**
     * Index into folderData of the folder drawn with a border in the folder grid; starts at the
     * first folder.
     */
    public int selectedPosition = 0;
    public MyApplication application;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);
        this.application = MyApplication.getInstance();
        try {
            // Caches at every stage, keeps the original size (Integer.MIN_VALUE is Glide's
            // original-size marker) and skips transformations.
            this.options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE).dontTransform();
            com.bumptech.glide.RequestManager requestManager = Glide.with(this);
            Uri uri = Uri.parse("file:///android_asset/loading_gif.gif");
            RequestBuilder request = requestManager.asDrawable();
            request.load(uri);
            this.thumbRequest = request.apply(this.options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True when a caller opened this screen to get a result back; missing extra means false.
        this.onActivity = getIntent().getBooleanExtra("onActivity",false);
        this.gridView = (GridView) findViewById(R.id.gridview);
        this.gridview_sub = (GridView) findViewById(R.id.gridview_sub);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.selectionData = new ArrayList<>();
        // When the application already holds chosen images, the earlier picks, folders and source
        // paths are read back from Preferences instead of starting empty.
        if (!(this.application.getSelectedImages() == null || this.application.getSelectedImages().size() <= 0)) {
            this.selectionData = Preferences.getSelectionDataList(this);
            this.folderData = Preferences.getfolderdataList(this);
            MyApplication.sourceImages = Preferences.getsourceImagesList(this);
        }
        this.gridView.setHorizontalSpacing(this.getverticalSpacing);
        this.gridview_sub.setHorizontalSpacing(this.getverticalSpacing);
        this.gridView.setVerticalSpacing(this.getverticalSpacing);
        this.gridview_sub.setVerticalSpacing(this.getverticalSpacing);
        this.txt_count = (TextView) findViewById(R.id.txt_count);
        TextView textView = this.txt_count;
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(this.selectionData.size());
        sb.append(")");
        textView.setText(sb.toString());
        this.txt_title = (TextView) findViewById(R.id.txt_title);
        this.img_back = (ImageView) findViewById(R.id.img_back);
        this.txt_next = (TextView) findViewById(R.id.txt_next);
        // Starts the MediaStore query; its result arrives in onLoadFinished, which uses gridView,
        // gridview_sub and txt_title, all looked up above.
        getLoaderManager().initLoader(0, null, this);
        // The selected images form a single horizontal strip.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.myRecycleviewAdepter = new MyRecycleviewAdepter();
        this.recyclerView.setAdapter(this.myRecycleviewAdepter);
        this.txt_title.setText("Gallery");
        this.img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GalleryActivity.this.finish();
            }
        });
        this.txt_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyApplication.animationPopUp(txt_next);
                GalleryActivity.this.setnext();
            }
        });
    }

    /**
     * Chooses what setnext does and whether onBackPressed clears the shared selection.
     */
    public boolean onActivity;

    /**
     * Checks the pick count, copies each pick into the hidden folder, saves state and opens the
     * next screen; used when no result is expected.
     */
    private void method_next_screeen_move() {
        // With the defaults, 1 pick gives the 'at least 2' toast and 51 picks give the 'Max 50'
        // toast; nothing is copied in either case.
        if (this.selectionData.size() < is_min) {
            Toast.makeText(this, "Please Add atleast " + is_min + " Images", Toast.LENGTH_SHORT).show();
        } else if (this.selectionData.size() > is_max) {
            Toast.makeText(this, "Max " + is_max + " Images", Toast.LENGTH_SHORT).show();
        } else {
            // Removes from the last index down to 0, so each removal leaves the lower indices
            // unchanged.
            for (int size = this.application.getSelectedImages().size() - 1; size >= 0; size--) {
                this.application.removeSelectedImage(size);
            }
            // Hidden folder under APP_DIRECTORY that receives the numbered copies; created when
            // missing.
            File file = new File(MyApplication.APP_DIRECTORY, ".SelectedImage");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Clears copies from an earlier run so no stale files sit beside the new ones.
            deleteImages(file);
            ArrayList destPaths = new ArrayList();
            int i = 0;
            for (int index = 0; index < this.selectionData.size(); index++) {
                // i is raised together with index on every pass, so both always hold the same value.
                File sourceFile = new File(this.selectionData.get(i).getFilepath());
                // Names padded to two digits, so picks become img00.jpg, img01.jpg and so on in
                // tap order; a hundredth index gives img100.jpg.
                File destFile = new File(file, String.format("img%02d.jpg", index));
                destPaths.add(destFile.getAbsolutePath());
                ImageData imageData = new ImageData();
                imageData.setImagePath(destFile.getAbsolutePath());
                this.application.addSelectedImage(imageData);
                try {
                    // A failed copy is only logged; its path has already been added to the
                    // application list and the loop goes on.
                    copy(sourceFile, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                i++;
            }
            // Asks the media scanner to index the new copies.
            mediascan((String[]) destPaths.toArray(new String[destPaths.size()]));

            // Saves folders, picks and source paths so that, while the application still holds
            // chosen images, onCreate and onLoadFinished can restore this selection.
            Preferences.savefolderdataList(this.folderData, this);
            Preferences.saveSelectionDataList(this.selectionData, this);
            Preferences.savesourceImagesList(MyApplication.sourceImages, this);
            // One-image mode skips ordering and goes straight to the effect screen; otherwise the
            // picks go to the arrange screen.
            if (is_max == 1) {
                Intent intent = new Intent(getApplicationContext(), SelectEffectActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), ArrangeActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * Copies bytes in 1 KB chunks until read returns no data, overwriting dst; returning inside
     * the loop still runs both finally blocks, closing the output and then the input.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            // If opening the output fails, the outer finally still closes the input before the
            // exception leaves.
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                while (true) {
                    int len = in.read(buf);
                    if (len > 0) {
                        out.write(buf, 0, len);
                    } else {
                        return;
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Scan results are ignored: the completion listener does nothing.
     */
    public void mediascan(String[] paths) {
        MediaScannerConnection.scanFile(this, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    /**
     * Deletes the files directly inside the folder; when listFiles returns null the length access
     * throws, the catch logs it and nothing is deleted.
     */
    public void deleteImages(File file) {
        try {
            File[] listFiles = file.listFiles();
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                listFiles[i].delete();
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From the folder grid, back leaves the screen and, unless a result is expected, empties the
     * shared source paths and the application's chosen images; otherwise it shows the folder grid
     * again.
     */
    public void onBackPressed() {
        if (this.gridView.getVisibility() == View.VISIBLE) {
            if(!onActivity) {
                MyApplication.sourceImages.clear();
                this.application.getSelectedImages().clear();
            }
            super.onBackPressed();
            finish();
            return;
        }
        try {
            this.txt_title.setText("Gallery");
            this.gridView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries every column of all external images, newest first.
     */
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added DESC");
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds folderData from the query unless the application already holds chosen images, in
     * which case saved state is restored; either way the first folder is opened in the image grid.
     */
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        TextView textView;
        File file;
        if (this.application.getSelectedImages() == null || this.application.getSelectedImages().size() <= 0) {
            this.folderData = new ArrayList<>();
            // The _data column holds each image's file path.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
            this.boolean_folder = false;
            int i = 0;
            while (cursor.moveToNext()) {
                try {
                    String path = cursor.getString(columnIndexOrThrow);
                    File parentFile = new File(cursor.getString(cursor.getColumnIndexOrThrow("_data"))).getParentFile();
                    // Skips images whose folder path contains new_temp or equals one fixed folder
                    // path, compared without case.
                    if (!parentFile.getAbsolutePath().contains("new_temp") && !parentFile.getAbsolutePath().equalsIgnoreCase("/storage/emulated/0/PhotoVideoConverter")) {
                        int index = 0;
                        // Linear search for a folder with the same path; each mismatch resets the
                        // flag, so it ends true only on a match, with i holding that folder's
                        // index.
                        while (index < this.folderData.size()) {
                            if (this.folderData.get(index).getFolderName().equals(parentFile.getAbsolutePath())) {
                                this.boolean_folder = true;
                                i = index;
                                break;
                            } else {
                                this.boolean_folder = false;
                                index++;
                            }
                        }
                        if (this.boolean_folder) {
                            // Copies the folder's list, appends the image and stores the new list;
                            // as rows come newest first, each folder keeps its images newest
                            // first.
                            ArrayList images = new ArrayList();
                            ImageData image = new ImageData();
                            image.setImagePath(path);
                            image.setSelected(false);
                            image.setCount(0);
                            images.addAll(this.folderData.get(i).getImageData());
                            images.add(image);
                            this.folderData.get(i).setImageData(images);
                        } else {
                            // A folder not yet seen is added with this one image, so folders
                            // appear in order of their newest image: paths /a/1, /b/2, /a/3 give
                            // [/a:{1,3}, /b:{2}].
                            ArrayList images = new ArrayList();
                            ImageData image = new ImageData();
                            image.setImagePath(path);
                            image.setSelected(false);
                            image.setCount(0);
                            images.add(image);
                            FolderData folder = new FolderData();
                            folder.setFolderName(parentFile.getAbsolutePath());
                            folder.setImageData(images);
                            this.folderData.add(folder);
                        }
                    }
                } catch (Exception e) {
                    // A failing row is logged and skipped; the loop moves on to the next row.
                    e.printStackTrace();
                }
            }
            this.customListAdapter = new CustomListAdapter();
            this.gridView.setHorizontalSpacing(this.getverticalSpacing);
            this.gridView.setVerticalSpacing(this.getverticalSpacing);
            this.txt_title.setText("Gallery");
            this.gridView.setAdapter(this.customListAdapter);
            // With no images there is no folder to open: only the empty folder grid shows.
            if (this.folderData.isEmpty()) {
                return;
            }
            this.customImageAdepter = new CustomImageAdepter(0);
            textView = this.txt_title;
            // Opens the first folder by default.
            file = new File(this.folderData.get(0).getFolderName());
        } else {
            // Restore branch: reads the saved picks and folders and opens folder 0 without a check
            // for an empty list.
            this.selectionData = Preferences.getSelectionDataList(this);
            this.folderData = Preferences.getfolderdataList(this);
            this.customListAdapter = new CustomListAdapter();
            this.gridView.setHorizontalSpacing(this.getverticalSpacing);
            this.gridView.setVerticalSpacing(this.getverticalSpacing);
            this.txt_title.setText("Gallery");
            this.gridView.setAdapter(this.customListAdapter);
            this.customImageAdepter = new CustomImageAdepter(0);
            textView = this.txt_title;
            file = new File(this.folderData.get(0).getFolderName());
        }
        // Shows the first folder's name as the title and its images in the image grid.
        textView.setText(file.getName());
        this.gridview_sub.setAdapter(this.customImageAdepter);
        this.gridview_sub.setVisibility(View.VISIBLE);
    }

    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Entry for next and for single-pick taps: when a result is expected it checks the pick count,
     * copies the picks into the hidden folder and finishes; otherwise it hands over to
     * method_next_screeen_move.
     */
    public void setnext() {
        if (onActivity) {
            if (this.selectionData.size() < is_min) {
                Toast.makeText(this, "Please Add atleast " + is_min + " Images", Toast.LENGTH_SHORT).show();
            } else if (this.selectionData.size() > is_max) {
                Toast.makeText(this, "Max " + is_max + " Images", Toast.LENGTH_SHORT).show();
            } else {
                for (int size = this.application.getSelectedImages().size() - 1; size >= 0; size--) {
                    this.application.removeSelectedImage(size);
                }
                File file = new File(MyApplication.APP_DIRECTORY, ".SelectedImage");
                if (!file.exists()) {
                    file.mkdirs();
                }
                deleteImages(file);
                ArrayList destPaths = new ArrayList();
                Log.e("onClick: spider","totoal imag :"+MyApplication.sourceImages.size());
                // Copies from MyApplication.sourceImages rather than selectionData; both hold the
                // same paths in the same order, as picks are added to and removed from both
                // together.
                for (int i=0;i<MyApplication.sourceImages.size();i++){
                    Log.e("spider-before",MyApplication.sourceImages.get(i));
                }
                for (int  i = 0; i < MyApplication.sourceImages.size(); i++) {
                    File sourceFile = new File(MyApplication.sourceImages.get(i));
                    Log.e("spideronClick: ","sorcefile"+MyApplication.sourceImages.get(i));
                    // Same img00.jpg, img01.jpg naming as the other path, so the caller sees the
                    // files in tap order.
                    File destFile = new File(file, String.format("img%02d.jpg", i));
                    Log.e("spideronClick: ","destination"+destFile.getAbsolutePath());
                    destPaths.add(destFile.getAbsolutePath());
                    ImageData imageData = new ImageData();
                    imageData.setImagePath(destFile.getAbsolutePath());
                    this.application.addSelectedImage(imageData);
                    Log.e("spideronClick: ",""+this.application.getSelectedImages().size());
                    try {
                        copy(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mediascan((String[]) destPaths.toArray(new String[destPaths.size()]));
                // The launching intent is returned unchanged as the result data.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        } else {
            method_next_screeen_move();
        }
    }
}
