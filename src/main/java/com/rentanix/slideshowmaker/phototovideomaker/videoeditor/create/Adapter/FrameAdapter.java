/*
 * Shows a list of bitmaps as image rows and reports a tapped row's position and bitmap back to the
 * hosting activity, which must implement FrameCallback.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    public Activity activity;
    public ArrayList<Bitmap> arrayList;
    public FrameCallback frameCallback;

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public Holder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    public interface FrameCallback {
        void FrameClick(int position, Bitmap bitmap);
    }

    /**
     * The activity is cast to FrameCallback here, so an activity that does not implement it fails
     * at construction with ClassCastException rather than on the first tap.
     */
    public FrameAdapter(Activity activity, ArrayList<Bitmap> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.frameCallback = (FrameCallback) activity;
    }

    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_frame, viewGroup, false));
    }

    public void onBindViewHolder(Holder holder, final int i) {
        // Marks the holder as not recyclable, so RecyclerView does not hand this holder to another
        // position while it is in use.
        holder.setIsRecyclable(false);
        holder.imageView.setImageBitmap(this.arrayList.get(i));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes the position captured when the row was bound, and reads the bitmap from
                // the list at that index at tap time.
                FrameAdapter.this.frameCallback.FrameClick(i, FrameAdapter.this.arrayList.get(i));
            }
        });
    }

    public int getItemCount() {
        return this.arrayList.size();
    }
}
