/*
 * Shows image files, given as path strings, in a grid of image views and reports the tapped item's
 * path to an optional listener. Every row view shares the adapter itself as its click listener.
 * The bound path is stored as the view's tag, so onClick recovers which item was tapped without
 * tracking positions. If no listener is set, taps are ignored.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> implements View.OnClickListener {
    public Context context;
    public OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public ArrayList<String> stickerArrayList;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String path);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.item_sticker);
        }
    }

    public int getItemCount() {
        return this.stickerArrayList.size();
    }

    /**
     * May be called at any time, since onClick reads the field on each tap; a later listener
     * replaces an earlier one, and null turns taps off.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnItemClickListener = onRecyclerViewItemClickListener;
    }

    public GalleryAdapter(ArrayList<String> stickerArrayList, Context context) {
        this.stickerArrayList = stickerArrayList;
        this.context = context;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery, viewGroup, false);
        inflate.setOnClickListener(this);
        return new ViewHolder(inflate);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Decodes the whole file on the calling thread each time a row is bound; a file that
        // cannot be decoded gives a null bitmap, which leaves the image view empty.
        Bitmap decodeFile = BitmapFactory.decodeFile(new File(this.stickerArrayList.get(i)).getAbsolutePath());
        viewHolder.imageView.setImageBitmap(decodeFile);
        // The tag must be the path string, because onClick casts it back to String.
        viewHolder.itemView.setTag(this.stickerArrayList.get(i));
    }

    public void onClick(View view) {
        OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = this.mOnItemClickListener;
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener.onItemClick(view, (String) view.getTag());
        }
    }
}
