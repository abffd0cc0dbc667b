/*
 * Lists themes not yet on the device, using the same fetch-or-cache flow as the sticker store but
 * with DownlaodTheme, ThemeAdapter and Glob.getZipPath. onCreate first installs a one-column grid,
 * then compares MyApplication.old_date with new_date to choose between setData and a fetch.
 * setData reads the saved list from Preferenc again on every call, removes installed themes in
 * place, and falls back to the network when nothing is saved. getMoreAppServiceCall posts the
 * package name to MyApplication.MAIN_BASE_URL plus Get_Theme, keeps themes without a folder, saves
 * them, and shows a two-column grid or the nodatafound layout. No application-wide list is touched
 * here.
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
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Adapter.ThemeAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Glob;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.DownlaodTheme;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends AppCompatActivity {

    public RelativeLayout nodatafound;
    public RecyclerView storeRecyclerview;
    public Preferenc preferenc;
    public ArrayList<DownlaodTheme> themeList;
    public ThemeAdapter adapter;
    public GridLayoutManager gridLayoutManager;
    public ProgressDialog dialog;
    public ImageView btnBack;
    public int totalItemCount = 0;
    public int sNativeAdsCount = 5;
    public List<Object> objects = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        nodatafound = (RelativeLayout) findViewById(R.id.nodatafound);
        storeRecyclerview = (RecyclerView) findViewById(R.id.storeRecyclerview);
        // This one-column manager stays until setData or a fetch result swaps in the two-column
        // grid; with no network, a date parse failure or a false flag it is never replaced.
        storeRecyclerview.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");

        preferenc = new Preferenc(this);

        // An empty old_date, or an old_date on an earlier day than new_date, triggers a fetch. An
        // equal or later day uses the saved list, and a parse failure runs neither branch.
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
     * Uses the saved theme list without the themes whose folders now exist; a null list means
     * nothing is cached yet, so it fetches.
     */
    private void setData() {
        objects = new ArrayList<>();
        // Loaded from Preferenc on every call rather than reused from an earlier fetch.
        themeList = preferenc.getThemeList(this);
        if (themeList != null) {
            // Runs backwards so remove(i) only shifts entries already checked. Example: [A, B, C]
            // with A and B installed: i = 2 keeps C, i = 1 removes B, i = 0 removes A, leaving
            // [C].
            for (int i = themeList.size() - 1; i >= 0; i--) {
                if (new File(Glob.getZipPath(this), themeList.get(i).getName()).isDirectory()) {
                    // Nothing here writes the shortened list back to preferences.
                    themeList.remove(i);
                }
            }
            // An empty result, for example when every saved theme is installed, shows nodatafound
            // without fetching again.
            if (themeList.size() != 0) {
                nodatafound.setVisibility(View.GONE);
                storeRecyclerview.setVisibility(View.VISIBLE);
                adapter = new ThemeAdapter(this, themeList);
                gridLayoutManager = new GridLayoutManager(this, 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // TYPE_LIST spans both columns and TYPE_GRID spans one; other types return -1.
                        int type = adapter.getItemViewType(position);
                        switch (type) {
                            case ThemeAdapter.TYPE_LIST:
                                return 2;
                            case ThemeAdapter.TYPE_GRID:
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
        } else {
            // Null means no saved list, so it fetches; an empty saved list does not trigger a
            // fetch.
            getMoreAppServiceCall();
        }
    }

    /**
     * Without network only a toast appears. Otherwise the dialog opens before the post and each
     * callback that can end the request dismisses it, guarded by isShowing so extra calls do
     * nothing.
     */
    public void getMoreAppServiceCall() {
        if (Utills.GetNetworkStatus(this)) {
            JSONObject jsonObject = new JSONObject();
            StringEntity entity = null;
            dialog.show();
            try {
                jsonObject.put("package_name", getPackageName());

                // If building the body throws, entity stays null and the post still goes out.
                entity = new StringEntity(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            GetData getData = new GetData();
            AsyncHttpClient AsyncHttpClient = getData.GetClient(this, false);
            // The endpoint name is appended to MAIN_BASE_URL as is; no separator is added here.
            AsyncHttpClient.post(this, MyApplication.MAIN_BASE_URL + "Get_Theme", entity, "application/json",
             new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // On a null response this callback returns at once and leaves the dialog to
                    // onFinish.
                    if (response != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            // Only a true flag rebuilds the list; false leaves themeList and the
                            // views unchanged, and a missing flag throws into the catch below.
                            if (json.getBoolean("flag")) {
                                themeList = new ArrayList<>();

                                JSONArray data = json.getJSONArray("data");
                                // Covers indexes 0 to length - 1; an empty data array saves an
                                // empty list and shows nodatafound.
                                for (int j = 0; j <= data.length() - 1; j++) {
                                    JSONObject item = data.getJSONObject(j);
                                    // A missing or mistyped key throws; themeList then holds only
                                    // the items before it and is neither saved nor shown.
                                    DownlaodTheme category = new DownlaodTheme(item.getString("title"),
                                            item.getString("thumbnail"), item.getString("assets"),
                                            item.getInt("assets_size"));

                                    // A theme whose title names an existing folder under
                                    // getZipPath is skipped as installed.
                                    File file = new File(Glob.getZipPath(StoreActivity.this) + "/"
                                            + item.getString("title"));
                                    if (!file.isDirectory()) {
                                        themeList.add(category);
                                    }
                                }
                                // The saved list leaves out themes that were installed at fetch
                                // time; setData later filters it again.
                                preferenc.saveThemeList(themeList, StoreActivity.this);

                                objects = new ArrayList<>();
                                if (themeList.size() != 0) {
                                    nodatafound.setVisibility(View.GONE);
                                    storeRecyclerview.setVisibility(View.VISIBLE);
                                    adapter = new ThemeAdapter(StoreActivity.this, themeList);
                                    gridLayoutManager = new GridLayoutManager(StoreActivity.this, 2);
                                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                        @Override
                                        public int getSpanSize(int position) {
                                            int type = adapter.getItemViewType(position);
                                            switch (type) {
                                                case ThemeAdapter.TYPE_LIST:
                                                    return 2;
                                                case ThemeAdapter.TYPE_GRID:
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

                // Used when the error body parsed as a JSON object; like the string overload
                // below, it only closes the dialog and logs.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.e("failer", String.valueOf(errorResponse));
                }

                // Called when the error body is not JSON; the list and views keep their last
                // state.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.e("failer2", responseString);
                }

                @Override
                public void onFinish() {
                    // Runs after success or any failure, so the dialog closes even on the
                    // null-response path.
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
}
