/*
 * Lists the device's videos from the MediaStore grouped by folder, shows the folders in a vertical
 * list and the videos of the chosen folder in a grid, and copies a tapped video to a fixed preview
 * file. In onStart a Handler and a ContentObserver are created and the permission check runs. The
 * granted callback posts 1001, which starts ImageLoaderRunnable on a worker thread. The loader
 * builds _list_all and posts 2002, which fills the static videos list with the first folder. Tapping a
 * folder in VideoCatAdapter refills videos and posts 2003. All view changes happen in the Handler
 * on the main thread, after the worker has finished writing the shared lists.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter.VideoAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model.VideoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MyVideoActivity extends PermissionActivity {

    public String TAG = MyVideoActivity.class.getSimpleName();

    public ImageView adimage;
    /**
     * Static, so it is shared across instances. onCreate replaces it, onDestroy sets it to null,
     * and the loader recreates it when it finds null. It holds the videos of the folder currently
     * shown in the grid.
     */
    public static ArrayList<VideoModel> videos = new ArrayList<>();
    /**
     * Passed unchanged to rateApp when the ad image is tapped.
     */
    public String extraPeram;
    public File dirFolder;
    public SharedPreferences pref;
    /**
     * The current loader thread. startThread stops it before starting another, so only one load
     * runs at a time.
     */
    public Thread thread;
    /**
     * Created in onStart and set to null in onStop. sendMessage drops messages while it is null.
     */
    public Handler handler;
    public ProgressDialog dialog;
    public VideoAdapter adapter;
    public GridView gridView;
    public ContentObserver observer;
    public ProgressBar progressBar;
    public TextView errorDisplay;
    public Uri mVideoUri;
    public String recordVideoPath;
    public RecyclerView recycle_cat;
    public VideoCatAdapter videoCatAdapter;
    /**
     * Holds one single-key map per folder, in folder-name order. ImageLoaderRunnable builds it and
     * VideoCatAdapter reads it.
     */
    public List<HashMap<String, ArrayList<VideoModel>>> _list_all = new ArrayList<>();
    public HashMap<String, ArrayList<VideoModel>> _hashmap_alldata = new HashMap<>();
    /**
     * Name of the folder being grouped by the loader. It is empty before and after a run, and the
     * grouping reads empty as "no folder open yet".
     */
    public String st_cat = "";
    public ArrayList<VideoModel> _list_video = new ArrayList<>();
    public TextView countTitleBar;


    /**
     * Starts the system camera to record into a new timestamped .mp4 file under a hidden .temp
     * folder on external storage. The camera gets a FileProvider URI whose authority is the
     * package name plus ".provider". The path is kept in recordVideoPath, and the result returns
     * with request code 2.
     */
    private void recordVideo() {
        String path = Environment.getExternalStorageDirectory().getPath();
        File dirFile = new File(path + "/.temp");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String name = System.currentTimeMillis() + ".mp4";
        recordVideoPath = dirFile.getPath() + "/" + name;

        Uri imageUri = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", new File(recordVideoPath));
        Intent videoRecorderIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoRecorderIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(videoRecorderIntent, 2);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myvideo_activity);
        setView(findViewById(R.id.myvideo_layout));
        // Each new activity starts with an empty list, so the later 1001 message triggers a load.
        videos = new ArrayList<>();
        dirFolder = Environment.getExternalStorageDirectory();


        ImageView close_btn_images = (ImageView) findViewById(R.id.close_btn_images);
        close_btn_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recycle_cat = findViewById(R.id.recycle_cat);
        recycle_cat.setLayoutManager(new LinearLayoutManager(MyVideoActivity.this, RecyclerView.VERTICAL, false));

        adimage = (ImageView) findViewById(R.id.adsAppImageview);
        countTitleBar = (TextView) findViewById(R.id.myimagetTitleBar);
        // Not cancelable, so the user waits while copyVideoFile runs. Its onPostExecute dismisses
        // the dialog, and onResume and onPause also dismiss it.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.apply_loader));
        dialog.setCancelable(false);
        errorDisplay = (TextView) findViewById(R.id.text_view_error);
        errorDisplay.setVisibility(View.INVISIBLE);

        adimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(extraPeram);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_bar_image_select);
        gridView = (GridView) findViewById(R.id.grid_view_image_select);
        // position indexes the static videos list, which holds the folder currently shown. The app
        // and video folders are made here before the dialog appears, and copyVideoFile makes them
        // again on its worker thread.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                makeSubAppFolder(makeAppFolder(MyApplication.saveDirectory), "video");
                dialog.show();
                copyVideoFile_background(MyVideoActivity.videos.get(position).path);
            }
        });
    }

    /**
     * Runs the copy on an AsyncTask. doInBackground ignores the string passed to execute.
     */
    public void copyVideoFile_background(String path) {
        new copyVideoFile(path).execute("");
    }

    /**
     * Copies one video to priview.mp4 in the app's video folder, replacing any earlier copy, so at
     * most one preview copy exists at a time.
     */
    @SuppressLint("StaticFieldLeak")
    public class copyVideoFile extends AsyncTask<String, Void, Boolean> {
        public String videoPath;
        public File temp_file;

        public copyVideoFile(String path) {
            videoPath = path;
        }

        /**
         * Streams the file in 1 KB chunks, and a read returning 0 or -1 ends the loop. Any
         * exception is printed and swallowed, and the result is always true, so onPostExecute runs
         * the same way after a failure. mVideoUri is set only after a full copy, so after a
         * failure it keeps its earlier value, or null.
         */
        @Override
        public Boolean doInBackground(String... sUrl) {
            try {
                InputStream in = new FileInputStream(videoPath);
                File videoDir = new File(makeSubAppFolder(makeAppFolder(MyApplication.saveDirectory), "video"));
                if (!videoDir.exists()) {
                    System.out.println("No directory");
                    videoDir.mkdirs();
                }
                deleteTempFile(videoDir + "/priview.mp4");
                temp_file = new File(videoDir, "priview.mp4");

                FileOutputStream out = new FileOutputStream(temp_file);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                mVideoUri = Uri.fromFile(temp_file);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dialog.dismiss();
            Log.e("mVideoUri", mVideoUri + "..");
        }
    }


    /**
     * Stops any running loader first, so a media change during a load restarts the load instead of
     * running two queries at once. It is called on the main thread, so the wait in stopThread
     * blocks that thread.
     */
    private void startThread(Runnable runnable) {
        stopThread();
        thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Interrupts, then joins. run has no interrupt checks, so join returns only when the current
     * run ends.
     */
    private void stopThread() {
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Queries all external videos and groups them by bucket into _list_all; 2002 loads the first
     * group into videos. It reports to the Handler with 2001 (show spinner), 2005 (query failed) and
     * 2002 (data ready). It writes the activity's shared fields on the worker thread, and the
     * Handler reads them on the main thread after the message arrives.
     */
    public class ImageLoaderRunnable implements Runnable {
        private ImageLoaderRunnable() {
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // The spinner is shown only before the grid adapter exists. Later reloads update the
            // grid in place.
            if (adapter == null) {
                sendMessage(2001);
            }
            int i = 0;
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.LATITUDE, MediaStore.Video.Media.LONGITUDE,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION
            };
            String[] projection2 = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION};

            // The projection2 indexes map to id, path, display name, size, bucket and duration.
            // The cursor is ordered newest first by datetaken.
            Cursor cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection2, null, null, "datetaken DESC");

            if (cur == null) {
                sendMessage(2005);
                return;
            }

            // Rows are added oldest first, because the walk starts at the last row of a
            // newest-first cursor.
            ArrayList<VideoModel> _list_data = new ArrayList<>();

            // Fresh containers, so a folder adapter built earlier keeps its old list until 2002
            // builds a new adapter.
            _list_video = new ArrayList<>();
            _hashmap_alldata = new HashMap<>();
            _list_all = new ArrayList<>();

            // Walks the cursor from the last row backwards; a failed row lowers the expected count
            if (cur.moveToLast()) {
                int size = cur.getCount();
                File file = null;
                while (_list_data.size() != size) {
                    try {
                        long id = cur.getLong(cur.getColumnIndex(projection2[0]));
                        String path = cur.getString(cur.getColumnIndex(projection2[1]));
                        String name = cur.getString(cur.getColumnIndex(projection2[2]));
                        String bucket = cur.getString(cur.getColumnIndex(projection2[4]));
                        String duration = cur.getString(cur.getColumnIndex(projection2[5]));
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        try {
                            file = new File(path);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        // A row whose file is missing is only logged; it is not added, and it lowers
                        // the expected count.
                        if (file != null) {
                            if (file.exists()) {
                                String fName = file.getAbsolutePath();
                                String fileType = fName.substring(fName.lastIndexOf(".") + 1);
                                if (fileType != null || !fileType.equals("")) {
                                    Log.e(TAG, "run: " + fName);

                                    // The date string comes from the file's last-modified time,
                                    // not from the MediaStore row.
                                    VideoModel video = new VideoModel(id, name, path, duration, bucket, format.format(file.lastModified()));
                                    _list_data.add(video);
                                } else {
                                    Log.e(TAG, "no image found on sdcard");
                                }

                            } else {
                                Log.e(TAG, "file not exist");
                                size--;
                            }
                        } else {
                            Log.e(TAG, path);
                            size--;
                        }
                        cur.moveToPrevious();
                    } catch (Exception e) {
                        e.printStackTrace();
                        size--;
                        cur.moveToPrevious();
                    }
                }
            }

            cur.close();

            // Sorting by bucket name puts each folder's videos next to each other for the grouping
            // pass. Collections.sort is stable, so within a folder the oldest-first order is kept.
            Collections.sort(_list_data, new Comparator<VideoModel>() {
                @Override
                public int compare(VideoModel video1, VideoModel video2) {
                    return video1.buket.compareTo(video2.buket);
                }
            });

            if (videos == null) {
                videos = new ArrayList<>();
            }


            // A new group starts whenever the bucket differs from st_cat (ignoring case), and the
            // finished group is stored first. For buckets A, A, B: the first A only sets st_cat,
            // the second A joins it, B stores {A:[a1,a2]} and opens a new group, and the check
            // after the loop stores {B:[b1]}.
            while (i < _list_data.size()) {
                String st_temp = _list_data.get(i).buket;

                if (!st_cat.equalsIgnoreCase(st_temp)) {
                    if (!st_cat.equalsIgnoreCase("")) {
                        _hashmap_alldata.put(st_cat, _list_video);
                        _list_all.add(_hashmap_alldata);
                    }

                    st_cat = st_temp;
                    _list_video = new ArrayList<>();
                    _hashmap_alldata = new HashMap<>();
                }
                _list_video.add(_list_data.get(i));

                i++;
            }
            // Stores the last open group. It is skipped when no videos were found, which leaves
            // _list_all empty.
            if (_list_video.size() > 0) {
                _hashmap_alldata.put(st_cat, _list_video);
                _list_all.add(_hashmap_alldata);
            }

            // Reset so the next run starts with no folder open. A stale name here would make the
            // first transition store an empty group under that name.
            st_cat = "";
            _list_video = new ArrayList<>();

            // Only the first folder is loaded into the grid, by 2002 on the main thread, which
            // draws from videos. It is posted when no videos were found too, to show the empty grid.
            MyVideoActivity.this.sendMessage(2002, 0);
        }


    }

    /**
     * Shows one row per folder with a thumbnail from its first video, its name and its count, and
     * draws a border on the selected row. A new adapter is built on every 2002, which resets
     * selected to 0 to match the first folder that 2002 put into videos.
     */
    public class VideoCatAdapter extends RecyclerView.Adapter<VideoCatAdapter.ViewHolder> {
        public LayoutInflater inflater;
        public List<HashMap<String, ArrayList<VideoModel>>> _hashmap_alldata;
        public Activity activity;
        /**
         * Index of the highlighted folder. Only a thumbnail tap changes it.
         */
        public int selected = 0;

        public static final String TAG = "TradingAppAdapter";

        public VideoCatAdapter(Activity context, List<HashMap<String, ArrayList<VideoModel>>> _list_all) {
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            activity = context;
            _hashmap_alldata = _list_all;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView img_cat;
            public TextView txt_catname, txt_count;
            public View view_line;

            public ViewHolder(View itemView) {
                super(itemView);

                img_cat = itemView.findViewById(R.id.img_cat);
                txt_catname = itemView.findViewById(R.id.txt_catname);
                txt_count = itemView.findViewById(R.id.txt_count);
                view_line = itemView.findViewById(R.id.view_line);
            }

        }

        private void setFadeAnimation(View view) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.blink_animation);
            view.startAnimation(anim);
        }

        public int getItemCount() {
            if (_hashmap_alldata == null)
                return 0;
            else
                return _hashmap_alldata.size();
        }


        public VideoCatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vid_cat, parent, false);
            VideoCatAdapter.ViewHolder viewHolder = new VideoCatAdapter.ViewHolder(view);

            return viewHolder;
        }

        /**
         * An exception while binding is only logged; the row keeps what the recycled view showed,
         * and the click listener is still attached.
         */
        @SuppressLint({"NotifyDataSetChanged", "DefaultLocale"})
        public void onBindViewHolder(VideoCatAdapter.ViewHolder holder, int position) {

            try {
                for (String folderName : _hashmap_alldata.get(position).keySet()) {
                    holder.txt_catname.setText(folderName);
                    ArrayList<VideoModel> folderVideos = _hashmap_alldata.get(position).get(folderName);
                    // The first video's path is the thumbnail source. A group is never empty,
                    // because a group is only stored after a video has been added to it.
                    Glide.with(activity).load(folderVideos.get(0).path).into(holder.img_cat);
                    holder.txt_count.setText(folderVideos.size() + "");
                }


                // The selected row gets a border of width 5 in the accent color. Other rows get
                // width 0, which also clears a border left on a recycled view.
                if (selected == position) {

                    holder.img_cat.setBorderColor(Color.parseColor("#5879F4"));
                    holder.img_cat.setBorderWidth(5);


                } else {
                    holder.img_cat.setBorderWidth(0);

                }

            } catch (Exception e) {
                Log.e(TAG, "onBindViewHolder: ");
            }

            // Moves the highlight and rebinds all rows. It then refills the shared videos list
            // with this folder and posts 2003, so the grid adapter is notified on the main thread.
            holder.img_cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selected = position;
                    Set<String> set = _hashmap_alldata.get(selected).keySet();
                    notifyDataSetChanged();
                    for (String folderName : set) {
                        ArrayList<VideoModel> folderVideos = _hashmap_alldata.get(position).get(folderName);

                        videos.clear();
                        videos.addAll(folderVideos);

                        MyVideoActivity.this.sendMessage(2003, 0);
                    }

                }
            });
        }

        /**
         * Swaps in a new folder list and rebinds every row. selected is left unchanged.
         */
        public void setData(List<HashMap<String, ArrayList<VideoModel>>> alldata) {
            _hashmap_alldata = alldata;
            notifyDataSetChanged();
        }
    }

    /**
     * Callback from PermissionActivity. The load starts through the Handler, so it only happens if
     * onStart has already created the Handler.
     */
    @Override
    public void permissionGranted() {
        sendMessage(1001);
    }

    /**
     * Callback from PermissionActivity that hides both the spinner and the grid.
     */
    @Override
    public void hideViews() {
        progressBar.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreated on every onStart and discarded in onStop, so messages reach the views only
        // while the activity is started.
        handler = new Handler() {
            @SuppressLint("NotifyDataSetChanged")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Loads only when the list is empty, so returning to the activity reuses the
                    // videos already shown. Later media changes reload through the observer.
                    case 1001:
                        if (videos.size() == 0) {
                            loadImages();
                        }
                        break;
                    case 2002:
                        // Each map holds a single key: the first folder's videos.
                        videos.clear();
                        if (!_list_all.isEmpty()) {
                            for (String key : _list_all.get(0).keySet()) {
                                videos.addAll(_list_all.get(0).get(key));
                            }
                        }
                        // A new folder adapter each time resets the highlight to the first folder,
                        // which matches the grid content.
                        videoCatAdapter = new VideoCatAdapter(MyVideoActivity.this, _list_all);
                        recycle_cat.setAdapter(videoCatAdapter);

                        // The grid adapter is created once. Later loads only notify it, because it
                        // was constructed with videos, which is refilled in place.
                        if (adapter == null) {
                            adapter = new VideoAdapter(MyVideoActivity.this, videos);
                            gridView.setAdapter(adapter);
                            progressBar.setVisibility(View.INVISIBLE);
                            gridView.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 2001:
                        progressBar.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.INVISIBLE);
                        break;
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        errorDisplay.setVisibility(View.VISIBLE);
                        break;
                    // Same grid update as 2002, but without rebuilding the folder list; used for a
                    // folder tap.
                    case 2003:
                        if (adapter == null) {
                            adapter = new VideoAdapter(MyVideoActivity.this, videos);
                            gridView.setAdapter(adapter);
                            progressBar.setVisibility(View.INVISIBLE);
                            gridView.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Fires on the Handler's thread (the main thread) whenever external videos change, and
        // reloads everything. startThread stops a load already running.
        observer = new ContentObserver(handler) {
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };

        // Registered in onStart and unregistered in onStop, which keeps registration paired with
        // the Handler's lifetime.
        getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, observer);
        checkPermission();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        orientationBasedUI(orientation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes sure the copy dialog is not showing when the activity returns to the foreground.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPause();
    }


    /**
     * Cell size is a third of the screen width in portrait and a fifth otherwise. A 1080 px wide
     * portrait screen gives 360 px cells; a 2400 px landscape width gives 480 px. The column count
     * is set to 2 in either orientation. The sizing is skipped until the grid adapter exists.
     */
    public void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 5;
            adapter.setLayoutParams(size);
        }

        gridView.setNumColumns(2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    public static String sonDuration(String path) {
        new File(path);
        return null;
    }

    /**
     * Goes through startThread, so any load already running is stopped and waited for before a new
     * one begins.
     */
    public void loadImages() {
        startThread(new MyVideoActivity.ImageLoaderRunnable());
    }

    public void sendMessage(int what) {
        sendMessage(what, 0);
    }

    /**
     * Posts to the current Handler. While the activity is stopped the Handler is null and the
     * message is dropped, so a loader finishing after onStop changes no views.
     */
    public void sendMessage(int what, int arg) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg;
            msg.sendToTarget();
        }
    }

    /**
     * Waits for the loader before dropping the observer and the Handler. After the activity stops,
     * no new load starts and no queued message is handled.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopThread();
        getContentResolver().unregisterContentObserver(observer);
        observer = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroy() {
        // Cleared here. The loader and onCreate replace it with a new list the next time they run.
        videos = null;
        if (adapter != null) {
            adapter.releaseResources();
        }
        gridView.setOnItemClickListener(null);
        super.onDestroy();
    }
}
