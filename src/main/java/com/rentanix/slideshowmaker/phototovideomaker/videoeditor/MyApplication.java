/*
 * Starts the app process: it reads the saved output directory, format and export size, builds the
 * app directory from them and starts the ad SDK. When no fetch date is stored, or the stored one
 * is before today, it posts this package's name to a server and receives a list of promoted apps.
 * It then downloads their logos one at a time, each download starting the next, saves each logo as
 * a PNG in internal storage and persists the lists. The same object also holds the editing
 * session's shared state: selected images, music, theme and the per-slide seconds value. onCreate
 * must run before getInstance and the static fields are used.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.AppsModel;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.AppsModel_list;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.DownlaodSticker;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.ImageData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.MusicData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.themes.THEMES;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.Preferen;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {
    public static final String TAG = "MYApplication";
    public static String Type = "slow";
    public static String typeClcik = "slow";
    public static MyApplication instance;
    public static ArrayList<DownlaodSticker> themeList;
    /**
     * Set in onCreate and returned by getInstance, so it is null until the application has been
     * created.
     */
    public  static MyApplication mInstance;
    public static Context context;
    public static Preferen preferen;
    /**
     * This and the next two strings are filled from Preferen in onCreate; saveDirectory is also
     * used to build APP_DIRECTORY.
     */
    public static String saveDirectory = "";
    public static String outputformate = "";
    public static String exportsize = "";
    public static File mSdCard;
    public static File APP_DIRECTORY;
    /**
     * These three lists are replaced with new empty lists on each successful response whose flag
     * is not "false". st_bitmap_list gets one entry for each logo that is stored or that arrives
     * null, in download order.
     */
    public static ArrayList<AppsModel> appsModels =  new ArrayList<AppsModel>();
    public static ArrayList<Bitmap> bitmap_list =  new ArrayList<Bitmap>();
    public static ArrayList<AppsModel_list> st_bitmap_list =  new ArrayList<AppsModel_list>();
    // These for send ad countr and position
    public static int themeNativeCount = 4;
    public static int storeNativeCount = 5;
    public static int photoNativeCount = 9;
    public static int sNative_AD_DISPLAY_FREQUENCY = 5;
    public static ArrayList<NativeAd> nativeads = new ArrayList();
    /**
     * Both dates use the pattern yyyy/MM/dd; new_date is today and old_date is the date of the
     * last fully parsed response.
     */
    public static String new_date;
    public static String old_date;
    public static String MAIN_BASE_URL = "http://moreapps.example/";
    public static int sqare_V_width=480;
    public static int sqare_V_hight=480;
    public static boolean islistchanged = false;
    public static ArrayList<AppsModel> arrayList = new ArrayList<AppsModel>();
    /**
     * count is the number of apps in the last parsed response, and count_ad is the index of the
     * next logo to download; callat stops when count_ad reaches count.
     */
    public int count =0;
    public  int count_ad =0;
    public static boolean isBreak = false;
    public static boolean isBreak_servicess = false;
    public static ArrayList<String> sourceImages = new ArrayList<>();;
    /**
     * The overshoot makes animationPopUp's target grow slightly past full size before settling
     * back.
     */
    public static android.view.animation.Interpolator INTERPOLATOR = new android.view.animation.OvershootInterpolator();

    /**
     * Shrinks the view to 90% at once, then animates it back to full scale over 60 ms with
     * INTERPOLATOR. A null view is ignored.
     */
    public static void animationPopUp(final android.view.View view) {
        if (view == null)
            return;

        view.setScaleY(0.90f);
        view.setScaleX(0.90f);
        view.animate().scaleY(1f).scaleX(1f).setDuration(60).setInterpolator(INTERPOLATOR).start();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = this;
        // Preferen must be created before the three reads below, which all go through it.
        this.preferen = new Preferen(this.mInstance);
        saveDirectory = this.preferen.getDirectory();
        outputformate = this.preferen.getOutputFormate();
        exportsize = this.preferen.getExportsize();
        this.mSdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The directory is the external storage root with saveDirectory appended, so a
        // saveDirectory of "Slideshow" gives <root>/Slideshow.
        this.APP_DIRECTORY = new File(mSdCard + File.separator + saveDirectory);
        com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils.setAppDirectory(APP_DIRECTORY);
        AudienceNetworkAds.initialize(context);
        // Creates and loads the shared interstitial that every later showFacebookFullScreenAd(ctx, true) call uses.
        com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds.showFacebookFullScreenAd(context, false);
         new_date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
         old_date = MyApplication.preferen.getDateString();

        // An empty stored date triggers a fetch straight away, with no date comparison.
        if (old_date.equalsIgnoreCase("")) {
            getMoreappApi();
        }
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

            try {
                Date storedDate = sdf.parse(old_date);
                Date today = sdf.parse(new_date);

                // before is strict, so a stored date equal to today, or later than today, gives
                // false and only logs. A fetch therefore happens at most once per calendar day
                // that a response is fully parsed.
                boolean isTodayAfterStartDate = storedDate.before(today);
                if (isTodayAfterStartDate) {
                    getMoreappApi();
                } else {
                    Log.e("is_newdate", ""+storedDate.before(today));
                }
            } catch (ParseException e) {
                // A stored date that does not match yyyy/MM/dd throws here, and no fetch is made
                // on this start.
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
         androidx.multidex.MultiDex.install(this);

    }



    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    /**
     * Returns true only when there is an active network and its type is Wi-Fi; no active network
     * gives false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) return false;
        return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Writes the bitmap to the internal files directory as MI_<index>.png; index 2 gives MI_2.png,
     * and a file of that name is overwritten. PNG is lossless, so the quality of 90 has no effect.
     * When the files directory is null or the write throws, nothing is added to st_bitmap_list.
     */
    private Boolean storeImage(Bitmap imageData,int index) {
        File mediaStorageDir = getFilesDir();
        if (mediaStorageDir == null){
            Log.d("nodta", "Error creating media file, check storage permissions: " );
            return false;}
        // A logo whose download failed arrives as null. Its app keeps its place with no logo, so
        // the logos after it stay with their own apps.
        if (imageData == null) {
            st_bitmap_list.add(new AppsModel_list(null));
            return false;
        }

        String filename = "MI_" + index + ".png";
        File pictureFile = new File(mediaStorageDir, filename);

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            imageData.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            st_bitmap_list.add(new AppsModel_list(pictureFile.getAbsolutePath()) );
            return true;
        } catch (FileNotFoundException e) {
            Log.d("data", "File not found: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.d("data", "Error accessing file: " + e.getMessage());
            return false;
        }
    }

    /**
     * Runs only when Utills.GetNetworkStatus reports true. The JSON body holds just this app's
     * package name, and the response arrives through the handler callbacks below.
     */
    public void getMoreappApi() {
        if (Utills.GetNetworkStatus(this)) {
            HttpEntity entity = null;
            JSONObject jsonparams = new JSONObject();
            try {
                jsonparams.put("package_name",getPackageName());
                entity = new StringEntity(jsonparams.toString());
            } catch (JSONException |  UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            new GetData();
            GetData.GetClient(this.mInstance, false).post(this.mInstance, "http://moreapps.example/Get_More_App", entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    // A null body is ignored, and the lists and stored date stay as they were.
                    if (response == null) {
                        return;
                    }
                    Log.e("onResponsemore", response.toString() + "..");
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // A response without "flag" or "message" throws here; the outer catch
                        // prints it and nothing is changed.
                        String flag = jsonObject.getString("flag");
                        String message = jsonObject.getString("message");
                        // A flag of "false", in any letter case, ends handling before the old
                        // lists are replaced.
                        if (flag.equalsIgnoreCase("false")) {
                            return;
                        }

                        MyApplication.appsModels =  new ArrayList<AppsModel>();
                        MyApplication.bitmap_list =  new ArrayList<Bitmap>();
                        MyApplication.st_bitmap_list =  new ArrayList<AppsModel_list>();
                        String mRequestBody = response.toString();

                        try {
                            JSONObject respObj = new JSONObject(mRequestBody);

                            JSONArray descobj = response.getJSONArray("data");

                            for (int i = 0; i < descobj.length(); i++) {
                                JSONObject stackObj = descobj.getJSONObject(i);

                                // A missing or JSON-null rating becomes an empty string. The other
                                // four fields are required: a missing one throws and leaves
                                // appsModels holding only the entries parsed so far, with no date
                                // saved and no logo download.
                                if (!stackObj.isNull("rating")) {
                                    MyApplication.appsModels.add(new AppsModel(stackObj.getString("name"), stackObj.getString("url"), stackObj.getString("logo"), stackObj.getString("description"), stackObj.getString("rating")));
                                } else {
                                    MyApplication.appsModels.add(new AppsModel(stackObj.getString("name"), stackObj.getString("url"), stackObj.getString("logo"), stackObj.getString("description"), ""));
                                }
                            }


                            count_ad=0;
                            count = MyApplication.appsModels.size();
                            // The date is saved only after every entry has parsed, so a response
                            // that fails to parse is fetched again on the next start.
                            MyApplication.preferen.putDateString(new_date);
                            Preferenc.saveArrayList(MyApplication.appsModels, getApplicationContext());
                            MyApplication.bitmap_list = new ArrayList<Bitmap>();
                            MyApplication.bitmap_list.clear();
                            MyApplication.st_bitmap_list.clear();
                            // Starts the logo chain at index 0; callat goes on from there. With an
                            // empty data array nothing is downloaded and st_bitmap_list is not
                            // saved.
                            if (count > 0) {
                                callat(MyApplication.appsModels.get(0).getLogo());
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Both failure handlers, and onFinish, close Utills.dialogLoader when one is
                    // showing; onFinish runs after success as well as after failure.
                    if (Utills.dialogLoader != null) {
                        Utills.stopLoader(Utills.dialogLoader);
                    }

                    Log.e("failer2", "" + responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    if (Utills.dialogLoader != null) {
                        Utills.stopLoader(Utills.dialogLoader);
                    }

                    Log.e("failer", "" + errorResponse);
                }

                @Override
                public void onFinish() {
                    if (Utills.dialogLoader != null) {
                        Utills.stopLoader(Utills.dialogLoader);
                    }
                    super.onFinish();

                }
            });
        }
    }

    /**
     * Downloads one logo on a background thread, then in onPostExecute stores it and calls itself
     * for the next index. With count 3, logos 0, 1 and 2 load in order, and after the third
     * count_ad is 3, so the chain ends with a final save.
     */
    public void callat(String url) {
        new MyAsync(url) {
            @Override
            public void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // A null bitmap is added too, so bitmap_list keeps one slot per app in download
                // order.
                MyApplication.bitmap_list.add(bitmap);

               storeImage(bitmap,count_ad);
                count_ad++;

                // The saved list is overwritten only when none is saved yet or the saved one is no
                // longer than the current one. If an earlier run saved 5 entries and this run has
                // 2, the save waits until this run reaches 5 or the chain ends.
                if (Preferenc.getBitmapList(getApplicationContext()) == null){
                    Preferenc.saveBitmapList(MyApplication.st_bitmap_list, getApplicationContext());

                } else  if (Preferenc.getBitmapList(getApplicationContext()).size() <= MyApplication.st_bitmap_list.size()){
                    Preferenc.saveBitmapList(MyApplication.st_bitmap_list, getApplicationContext());

                }

                Log.e("Myapplicationsize", MyApplication.st_bitmap_list.size()+"..");

                if (count_ad>=count) {

                    // At the end of the chain the list is saved whatever its length, replacing any
                    // longer list from an earlier run.
                    Preferenc.saveBitmapList(MyApplication.st_bitmap_list, getApplicationContext());
                }
                else {
                    callat(appsModels.get(count_ad).getLogo());
                }
            }
        }.execute();
    }

    /**
     * src is the logo URL; doInBackground runs on a worker thread and onPostExecute, overridden in
     * callat, gets its result on the main thread.
     */
    public class MyAsync extends AsyncTask<Void, Void, Bitmap> {
        public String src;

        public MyAsync(String url) {
            this.src = url;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            Bitmap myBitmap = null;
            try {
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap logo = BitmapFactory.decodeStream(input);
                connection.disconnect();
                // Every logo is scaled to exactly 100x100 pixels, whatever its aspect ratio. A
                // response that is no image, such as an error page, decodes to null and stays null.
                if (logo != null) {
                    myBitmap = Bitmap.createScaledBitmap(logo, 100, 100, true);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // This is null when the connection or the read throws IOException, or nothing decodes.
            return myBitmap;
        }
    }

    public MusicData getMusicData() {
        return this.musicData;
    }

    /**
     * Choosing music through this setter also marks it as not coming from SD-card audio.
     */
    public void setMusicData(MusicData musicData) {
        this.isFromSdCardAudio = false;
        this.musicData = musicData;
    }

    /**
     * The image's own imageCount is raised, so selecting the same ImageData twice gives it a count
     * of 2.
     */
    public void addSelectedImage(ImageData imageData) {
        this.selectedImages.add(imageData);
        imageData.imageCount++;
    }

    /**
     * An index at or past the end is ignored; a removal lowers that image's imageCount by one.
     */
    public void removeSelectedImage(int index) {
        if (index < this.selectedImages.size()) {
            ImageData imageData = this.selectedImages.remove(index);
            imageData.imageCount--;
        }
    }

    /**
     * Returns the live selectedImages list, so changes made by a caller change the selection
     * itself.
     */
    public ArrayList<ImageData> getSelectedImages() {
        return this.selectedImages;
    }

    public static synchronized MyApplication getInstance() {
        MyApplication myApplication;
        synchronized (MyApplication.class) {
            myApplication = mInstance;
        }
        return myApplication;
    }

    /**
     * commit writes synchronously, so getCurrentTheme sees the new value as soon as this returns.
     */
    public void setCurrentTheme(String theme) {
        SharedPreferences.Editor edit = getSharedPreferences("theme", MODE_PRIVATE).edit();
        edit.putString("current_theme", theme);
        edit.commit();
    }

    /**
     * With no theme saved yet, returns THEMES.Shine as a string.
     */
    public String getCurrentTheme() {
        return getSharedPreferences("theme", MODE_PRIVATE).getString("current_theme", THEMES.Shine.toString());
    }

    /**
     * Empties videoImages and the selection and drops allAlbum; System.gc only asks the runtime to
     * collect.
     */
    public void clearAllSelection() {
        this.videoImages.clear();
        this.allAlbum = null;
        getSelectedImages().clear();
        System.gc();
    }

    public THEMES selectedTheme = THEMES.Shine;

    /**
     * Replaces videoImages with a new empty list, so references to the old list no longer see
     * later additions.
     */
    public void initArray() {
        this.videoImages = new ArrayList<>();
    }

    /**
     * Starts at 2.5 and is read through getSecond and changed through setSecond.
     */
    public float second = 2.5f;

    public float getSecond() {
        return this.second;
    }

    public void setSecond(float duration) {
        this.second = duration;
    }

    public boolean isEditModeEnable = false;
    public boolean isFromSdCardAudio = false;
    public int min_pos = Integer.MAX_VALUE;
    public MusicData musicData;
    public String selectedFolderId = "";
    public ArrayList<String> allFolder;
    public HashMap<String, ArrayList<ImageData>> allAlbum;
    public ArrayList<String> videoImages = new ArrayList<>();
    /**
     * The field is final, so the list itself is never replaced; it is only added to, removed from
     * or cleared.
     */
    public final ArrayList<ImageData> selectedImages = new ArrayList<>();
}
