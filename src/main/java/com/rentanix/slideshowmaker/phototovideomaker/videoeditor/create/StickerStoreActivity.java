/*
 * Lists sticker packs that are not yet on the device in a two-column grid. On create it loads the
 * saved list from Preferenc and shares it through MyApplication.themeList, then compares
 * MyApplication.old_date with new_date to choose between a fresh fetch and the cached list.
 * getMoreAppServiceCall posts the package name, turns each returned item into a DownlaodSticker,
 * and drops those whose folder already exists under Glob.getStickerPath. It then saves, shares and
 * shows the rest. setData builds the same grid from the shared list after filtering it the same
 * way. The fetch shows nodatafound when its filtered list is empty; setData does so when the
 * shared list is empty before filtering.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.GetData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Preferenc;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Utills;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Adapter.StickerStoreAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Glob;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.DownlaodSticker;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerStoreActivity extends AppCompatActivity {

    public RelativeLayout nodatafound;
    public RecyclerView storeRecyclerview;
    public Preferenc preferenc;
    /**
     * Starts as the same object as MyApplication.themeList; the fetch and setData each replace it
     * with a new filtered list.
     */
    public ArrayList<DownlaodSticker> themeList;
    public StickerStoreAdapter adapter;
    public GridLayoutManager gridLayoutManager;
    public ProgressDialog dialog;
    public ImageView btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);

        nodatafound = (RelativeLayout) findViewById(R.id.nodatafound);
        storeRecyclerview = (RecyclerView) findViewById(R.id.storeRecyclerview);

        // Created before any fetch can call show(); the dialog is only shown for network requests.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");

        preferenc = new Preferenc(this);
        themeList = preferenc.getStickerList(this);
        MyApplication.themeList = themeList;

        // An empty old_date means no stored date, so the list is fetched. Otherwise a fetch
        // happens only when old_date is a strictly earlier day than new_date; the same day or a
        // later one uses the cache. If either string fails to parse, the exception is logged and
        // neither branch runs.
        if (MyApplication.old_date.equalsIgnoreCase("")) {
            getMoreAppServiceCall();
        } else {
            try {
                DateFormat s_formatter = new SimpleDateFormat("yyyy/MM/dd");
                Date sold_date = s_formatter.parse(MyApplication.old_date);
                Date snew_date = s_formatter.parse(MyApplication.new_date);
                boolean is_newdate = sold_date.before(snew_date);
                if (is_newdate) {
                    getMoreAppServiceCall();
                } else {
                    setData();
                    Log.e("is_newdate", is_newdate + "");
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // for press back button
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Without network it only shows a toast and leaves the views as they are. With network the
     * dialog is shown first, and every callback below that can end the request dismisses it; the
     * isShowing checks make repeated dismissals harmless.
     */
    public void getMoreAppServiceCall() {
        if (Utills.GetNetworkStatus(this)) {
            JSONObject jsonObject = new JSONObject();
            StringEntity entity = null;
            dialog.show();
            try {
                jsonObject.put("package_name", getPackageName());
                // If building the body throws, entity stays null and the request is still posted.
                entity = new StringEntity(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            GetData getData = new GetData();
            AsyncHttpClient AsyncHttpClient = getData.GetClient(this, false);
            AsyncHttpClient.post(this, "http://api.example/Get_Sticker", entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // A null response skips the dismissal here; onFinish, which the library runs
                    // after success or failure, closes the dialog.
                    if (response != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            // A false flag changes nothing; a missing flag throws JSONException,
                            // which the catch below logs.
                            if (json.getBoolean("flag")) {
                                themeList = new ArrayList<>();

                                JSONArray data = json.getJSONArray("data");
                                // Visits indexes 0 to length - 1; an empty array adds nothing and
                                // ends with the nodatafound view.
                                for (int j = 0; j <= data.length() - 1; j++) {
                                    JSONObject item = data.getJSONObject(j);
                                    // A missing or mistyped key throws and jumps to the catch, so
                                    // the partly built themeList is neither shared, saved nor
                                    // shown.
                                    DownlaodSticker category = new DownlaodSticker(item.getString("title"), item.getString("thumbnail"), item.getString("assets"), item.getInt("assets_size"));

                                    // A pack counts as installed when a folder named by its title
                                    // exists; for example, a title Hearts with
                                    // getStickerPath/Hearts present is left out.
                                    File file = new File(Glob.getStickerPath(StickerStoreActivity.this) + "/" + item.getString("title"));
                                    if (!file.isDirectory()) {
                                        themeList.add(category);
                                    }
                                }
                                // Both the shared field and the saved copy hold only packs that
                                // had no folder at fetch time.
                                MyApplication.themeList = themeList;
                                preferenc.saveStickerList(themeList, StickerStoreActivity.this);

                                if (themeList.size() != 0) {
                                    nodatafound.setVisibility(View.GONE);
                                    storeRecyclerview.setVisibility(View.VISIBLE);
                                    adapter = new StickerStoreAdapter(StickerStoreActivity.this, themeList);
                                    gridLayoutManager = new GridLayoutManager(StickerStoreActivity.this, 2);
                                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                        @Override
                                        public int getSpanSize(int position) {
                                            // TYPE_LIST takes both columns and TYPE_GRID takes one.
                                            // Any other type returns -1.
                                            int type = adapter.getItemViewType(position);
                                            switch (type) {
                                                case StickerStoreAdapter.TYPE_LIST:
                                                    return 2;
                                                case StickerStoreAdapter.TYPE_GRID:
                                                    return 1;
                                            }
                                            return -1;
                                        }
                                    });
                                    storeRecyclerview.setLayoutManager(gridLayoutManager);
                                    storeRecyclerview.setAdapter(adapter);
                                } else {
                                    nodatafound.setVisibility(View.VISIBLE);
                                    storeRecyclerview.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // The failure callbacks only close the dialog and log; the list and views keep
                    // their previous state.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.e("failer", String.valueOf(errorResponse));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.e("failer2", responseString);
                }

                @Override
                public void onFinish() {
                    // Last dismissal point; it also runs when onSuccess returned early on a null
                    // response.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    super.onFinish();
                }
            });
        } else {
            Toast.makeText(this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null themeList means nothing was saved, so it fetches. Otherwise it filters the shared
     * list by folder presence again, so a pack whose folder appeared after saving is left out. The
     * filtered result is kept only in themeList and is not written back to MyApplication or
     * preferences.
     */
    public void setData() {
        if (themeList == null) {
            getMoreAppServiceCall();
        } else if (MyApplication.themeList.size() != 0) {
            // themeList is the same list as MyApplication.themeList, so filter from a separate reference
            ArrayList<DownlaodSticker> savedList = MyApplication.themeList;
            themeList = new ArrayList<>();
            // Example: a shared list [A, B] where B's folder now exists gives themeList [A].
            for (int i = 0; i <= savedList.size() - 1; i++) {
                DownlaodSticker category = savedList.get(i);
                // Builds the same path as the fetch's string join, so both paths agree on what
                // counts as installed.
                File file = new File(Glob.getStickerPath(this), category.getName());
                if (!file.isDirectory()) {
                    themeList.add(category);
                }
            }
            nodatafound.setVisibility(View.GONE);
            storeRecyclerview.setVisibility(View.VISIBLE);
            adapter = new StickerStoreAdapter(this, themeList);
            // Vertical and not reversed, matching the two-argument constructor used on the fetch
            // path.
            gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Ad rows (TYPE_LIST) span both columns, wherever the adapter put them.
                    if (adapter.getItemViewType(position) == StickerStoreAdapter.TYPE_LIST)
                        return 2;
                    else
                        return 1;
                }
            });
            storeRecyclerview.setLayoutManager(gridLayoutManager);
            storeRecyclerview.setAdapter(adapter);
        } else {
            nodatafound.setVisibility(View.VISIBLE);
            storeRecyclerview.setVisibility(View.GONE);
        }
    }
}
