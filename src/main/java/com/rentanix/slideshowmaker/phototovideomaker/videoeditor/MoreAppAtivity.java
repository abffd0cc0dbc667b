/*
 * Shows a saved list of apps as two three-column grids of tiles, each with a name and a logo, and
 * each tile opens its app's link. onCreate reads the app list and a logo list from Preferenc. The
 * first six apps go to the top grid through MoreAppAdapter, and any further apps go to the lower
 * grid through MoreAppAdapter2. The lower grid takes logos from the saved logo list by index and
 * downloads the missing ones on a background task. Both adapters share the activity's count field
 * to cycle the tile alignment, and pressing back clears Glide's memory cache.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.AppsModel;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.AppsModel_list;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MoreAppAtivity extends AppCompatActivity {

     public CardView card_1;

     public CardView card_2;

     /**
      * A shared alignment cursor: each adapter resets it to 0 when built, and each bind moves it
      * through 1, 2 and 3. Binds from both grids move the same value.
      */
     public int count = 0;
     public ArrayList<AppsModel> apps;
     public ArrayList<AppsModel> otherApps;
     public ImageView img_back;
    /**
     * Static, so these lists outlive the activity; onCreate replaces both on every start.
     * _list_bitmap2 holds the saved logos for apps from index 6 on, at the same positions they
     * have in otherApps.
     */
    public static ArrayList<AppsModel_list> _list_bitmap = new ArrayList<>();
    public static ArrayList<AppsModel_list> _list_bitmap2 = new ArrayList<>();

     public TextView txt_nodata;

     public RecyclerView recycler_ads_6;
     public RecyclerView recycler_ads_all;

     /**
      * Feeds the top grid, showing at most the first six apps of the full list.
      */
     public class MoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<AppsModel> apps;
        public Context context;
        public int listsize;
        public int size = 0;

         public static final String TAG = "THUMBNAILS_ADAPTER";

         public MoreAppAdapter(Context context, ArrayList<AppsModel> apps) {
            this.context = context;
            this.apps = apps;
            MoreAppAtivity.this.count = 0;
            // Caps the tile count: 10 apps give 6 tiles, and 4 apps give 4.
            this.size = apps.size();
            if (this.size > 6) {
                this.size = 6;
            }
        }

        @Override
        public int getItemCount() {
            return this.size;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            Log.v("THUMBNAILS_ADAPTER", "On Bind View Called");

            final ThumbnailsViewHolder viewHolder = (ThumbnailsViewHolder) holder;
            // Cycle left, center and right alignment across the three grid columns
            if (position != 0) {
                // Binding positions 0 to 5 in order gives count 1, 2, 3, then 4 reset to 1, then
                // 2, 3, so the tiles align left, center, right, left, center, right. The alignment
                // follows the order of binds rather than the position, so a row bound out of
                // order, or a bind from the other grid in between, shifts the cycle.
                MoreAppAtivity.this.count = MoreAppAtivity.this.count + 1;
                if (MoreAppAtivity.this.count == 2) {
                    viewHolder.lnr_main.setGravity(Gravity.CENTER);
                } else if (MoreAppAtivity.this.count != 3) {
                    MoreAppAtivity.this.count = 1;
                    viewHolder.lnr_main.setGravity(Gravity.LEFT);
                } else {
                    viewHolder.lnr_main.setGravity(Gravity.RIGHT);
                }
            } else {
                MoreAppAtivity.this.count = 1;
                viewHolder.lnr_main.setGravity(Gravity.LEFT);
            }
            // apps is the full list, and positions here run only from 0 to 5, so they index it
            // directly.
            viewHolder.txt_name.setText(apps.get(position).getAppname());
           try {
                // Glide loads the logo value asynchronously and ties the request to the context's
                // lifecycle; into replaces any earlier request on the same ImageView, so a
                // recycled tile drops its old load.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this.context).asBitmap();
                requestBuilder.load ( apps.get ( position ).getLogo ()
                );
                requestBuilder.into(viewHolder.img_icon);
            }catch (Exception e)
            {
                e.printStackTrace ();
            }

            // The click uses the position captured at bind time and opens that app's link with an
            // ACTION_VIEW intent. If no installed app accepts the intent, startActivity throws
            // ActivityNotFoundException.
            viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getApplink()));
                    MoreAppAtivity.this.startActivity(webIntent);

                }
            });


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v("THUMBNAILS_ADAPTER", "On Create View Holder Called");
            // Both adapters inflate the same list_ads tile; attachToRoot is false so that
            // RecyclerView adds the tile itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ads, parent, false);
            return new ThumbnailsViewHolder(v);
        }

         public class ThumbnailsViewHolder extends RecyclerView.ViewHolder  {

             public ProgressBar progressBar;
            public ImageView img_icon;
            public LinearLayout lnr_main;
            public TextView txt_name;

            public ThumbnailsViewHolder(View itemView) {
                super(itemView);
                this.img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
                this.txt_name = (TextView) itemView.findViewById(R.id.txt_name);
                this.lnr_main = (LinearLayout) itemView.findViewById(R.id.lnr_main);
                 this.progressBar=(ProgressBar)itemView.findViewById ( R.id.progressBar );
            }
         }

            public class MyAsync extends AsyncTask<Void,Void,Bitmap> {

                 public String src = "";
                public MyAsync(String url)
                {
                    this.src=url;
                }
                @Override
                public Bitmap doInBackground(Void... voids) {




                    URL url;
                    try {
                        url = new URL(this.src);

                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        Bitmap logo = BitmapFactory.decodeStream(connection.getInputStream());
                        connection.disconnect();
                        // A response that is no image, such as an error page, decodes to null and
                        // leaves the icon showing no image.
                        if (logo == null) {
                            return null;
                        }
                        return Bitmap.createScaledBitmap(logo, 100, 100, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app_ativity);
        recycler_ads_6 = (RecyclerView) findViewById(R.id.recycler_ads_6);
        img_back = (ImageView) findViewById(R.id.img_back);
        card_2 = (CardView) findViewById(R.id.card_2);
        card_1 = (CardView) findViewById(R.id.card_1);
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        recycler_ads_all = (RecyclerView) findViewById(R.id.recycler_ads_all);
        apps = new ArrayList<>();
        otherApps = new ArrayList<>();
        // Reset on every create, so lists from an earlier visit do not carry over before the new
        // read.
        _list_bitmap=new ArrayList<>();
        _list_bitmap2=new ArrayList<>();
        try {

        // A null saved logo list leaves the empty list just created in place.
        if(Preferenc.getBitmapList(this)!=null)
            _list_bitmap=Preferenc.getBitmapList(this);

            Log.e("bitmapsize",_list_bitmap.size()+"..");
            // The result may be null; the check below treats null and empty alike, and then
            // changes neither the cards nor the no-data text.
            apps = Preferenc.getArrayList(this);
            if (this.apps != null && this.apps.size() > 0) {
                this.txt_nodata.setVisibility(View.GONE);
                this.card_1.setVisibility(View.VISIBLE);
                Log.e("aftradd_1",_list_bitmap.size()+"..");
                MoreAppAdapter adsAdapter = new MoreAppAdapter(this, this.apps);
                // Three columns, matching the left, center, right cycle in the adapters.
                this.recycler_ads_6.setLayoutManager(new GridLayoutManager(this, 3));
                this.recycler_ads_6.setHasFixedSize(true);
                this.recycler_ads_6.setAdapter(adsAdapter);
                // Only a list longer than six apps gets the lower grid.
                if (this.apps.size() > 6) {

                    _list_bitmap2=new ArrayList<>();
                    otherApps = new ArrayList<>();
                    // Apps beyond the first six go to the second list
                    for (int i = 6; i < this.apps.size(); i++) {
                        this.otherApps.add(this.apps.get(i));
                        // With 10 apps and 8 saved logos, apps 6 to 9 go to otherApps and logos 6
                        // and 7 go to _list_bitmap2. Lower positions 0 and 1 then use saved logos,
                        // while 2 and 3 are downloaded. Logos are copied only while the index is
                        // in range, so both lists stay aligned from position 0.
                        if (this._list_bitmap.size()>i) {
                            _list_bitmap2.add(this._list_bitmap.get(i));
                        }

                    }
                Log.e("aftradd_1",_list_bitmap2.size()+"..");
                this.card_2.setVisibility(View.VISIBLE);
                    MoreAppAdapter2 adsAdapter2 = new MoreAppAdapter2 ( MoreAppAtivity.this, this.otherApps );
                this.recycler_ads_all.setLayoutManager(new GridLayoutManager(this, 3));
                this.recycler_ads_all.setHasFixedSize(true);
                this.recycler_ads_all.setAdapter(adsAdapter2);



            } else {
                // Six or fewer apps: the lower card is hidden.
                this.card_2.setVisibility(View.GONE);
            }
        }
    } catch ( Exception e)
        {
            e.printStackTrace ();}

        // Set after the try block, so the back arrow still works when reading or building the
        // lists throws.
        this.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreAppAtivity.this.finish();
            }
        });
    }

     /**
      * Feeds the lower grid with every app from index 6 on, with no cap.
      */
     public class MoreAppAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

         public ArrayList<AppsModel> apps;
         public Context context;


         public static final String TAG = "THUMBNAILS_ADAPTER";

         public MoreAppAdapter2(Context context, ArrayList<AppsModel> apps) {
             this.context = context;
             this.apps = apps;
             // Built after the top adapter, so this reset starts the cycle again; binds from
             // either grid then share the count.
             MoreAppAtivity.this.count = 0;
         }

         @Override
         public int getItemCount() {
             return this.apps.size();
         }

         @Override
         public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
             Log.v("THUMBNAILS_ADAPTER", "On Bind View Called");

             final ThumbnailsViewHolder viewHolder = (ThumbnailsViewHolder) holder;
             // Cycle left, center and right alignment across the three grid columns
             if (position != 0) {
                 MoreAppAtivity.this.count = MoreAppAtivity.this.count + 1;
                 if (MoreAppAtivity.this.count == 2) {
                     viewHolder.lnr_main.setGravity(Gravity.CENTER);
                 } else if (MoreAppAtivity.this.count != 3) {
                     MoreAppAtivity.this.count = 1;
                     viewHolder.lnr_main.setGravity(Gravity.LEFT);
                 } else {
                     viewHolder.lnr_main.setGravity(Gravity.RIGHT);
                 }
             } else {
                 MoreAppAtivity.this.count = 1;
                 viewHolder.lnr_main.setGravity(Gravity.LEFT);
             }
             viewHolder.txt_name.setText(apps.get(position).getAppname());
             // A saved logo at this position is shown through Glide; otherwise the app's logo
             // value is treated as a URL and fetched by MyAsync.
             if (_list_bitmap2.size()>position)
             {
                 try {
                     Glide.with(context).load(_list_bitmap2.get(position).getLogo()).into(viewHolder.img_icon);
                 }catch (Exception e)
                 {
                     e.printStackTrace ();
                 }

             }
             else {
                 // The task captures this holder; a recycled holder drops what an earlier row
                 // showed or still loads, and takes the bitmap only while it shows this row.
                 Glide.with(context).clear(viewHolder.img_icon);
                 // A new task starts on every bind that finds no saved logo, so a tile scrolled
                 // back into view downloads its logo again. execute runs these tasks one at a time
                 // on AsyncTask's serial executor.
                 MyAsync myAsync = new MyAsync(apps.get(position).getLogo()) {

                     @Override
                     public void onPostExecute(Bitmap bitmap) {
                         super.onPostExecute(bitmap);

                         if (viewHolder.getAdapterPosition() == position) {
                             viewHolder.img_icon.setImageBitmap(bitmap);
                         }
                     }
                 };
                 myAsync.execute();
             }
             viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getApplink()));
                     MoreAppAtivity.this.startActivity(webIntent);

                 }
             });


         }

         @Override
         public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
             Log.v("THUMBNAILS_ADAPTER", "On Create View Holder Called");
             View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ads, parent, false);
             return new ThumbnailsViewHolder(v);
         }

         public class ThumbnailsViewHolder extends RecyclerView.ViewHolder  {

             public ProgressBar progressBar;
             public ImageView img_icon;
             public LinearLayout lnr_main;
             public TextView txt_name;

             public ThumbnailsViewHolder(View itemView) {
                 super(itemView);
                 this.img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
                 this.txt_name = (TextView) itemView.findViewById(R.id.txt_name);
                 this.lnr_main = (LinearLayout) itemView.findViewById(R.id.lnr_main);
                 this.progressBar=(ProgressBar)itemView.findViewById ( R.id.progressBar );
             }
         }

             /**
              * Fetches one logo: it opens an HTTP connection to src, decodes the response body as
              * a bitmap and scales it to 100 by 100 pixels, whatever its aspect ratio.
              */
             public class MyAsync extends AsyncTask<Void,Void,Bitmap> {

                 public String src = "";
                 public MyAsync(String url)
                 {
                     this.src=url;
                 }
                 @Override
                 public Bitmap doInBackground(Void... voids) {




                     URL url;
                     try {
                         // A malformed src throws MalformedURLException, which is an IOException,
                         // so it also ends in null.
                         url = new URL(this.src);

                         HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                         connection.setDoInput(true);
                         connection.connect();
                         // decodeStream reads the body before disconnect is called.
                         Bitmap logo = BitmapFactory.decodeStream(connection.getInputStream());
                         connection.disconnect();
                         // A response that is no image, such as an error page, decodes to null.
                         if (logo == null) {
                             return null;
                         }
                         // Passing true applies filtering, which smooths the scaled image.
                         return Bitmap.createScaledBitmap(logo, 100, 100, true);
                     } catch (IOException e) {
                         e.printStackTrace();
                     }
                     return null;
                 }
             }
     }



    @Override
    public void onBackPressed() {
        // Frees Glide's in-memory bitmaps before the screen closes; the back arrow calls finish
        // directly and skips this step.
        Glide.get(this).clearMemory();
        super.onBackPressed();
    }


}
