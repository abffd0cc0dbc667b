/*
 * Builds its list of numbered mask/frame asset pairs once, in the constructor, from the splash or
 * blur folder. Each mask is shown as a 64dp thumbnail. A tap marks that shape selected and redraws
 * the list. It then gives the listener a new SplashSticker made from freshly decoded mask and
 * frame bitmaps.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.features.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.sticker.SplashSticker;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils.AssetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shapes of the splash (splash/icons/maskN, frameN) or blur (blur/icons/blur_N_mask,
 * blur_N_shadow) series; a tap hands a new sticker of that shape to the listener.
 */
public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.ViewHolder> {
    private final Context context;
    private final SplashChangeListener splashChangeListener;
    /**
     * Each entry holds the mask path, then the frame path, in order of their number.
     */
    private final List<String[]> shapes = new ArrayList<>();
    /**
     * Position of the highlighted shape; it starts at 0, so the first shape is highlighted before
     * any tap.
     */
    private int selected;

    public interface SplashChangeListener {
        void onSelected(SplashSticker splashSticker);
    }

    public SplashAdapter(Context context, SplashChangeListener splashChangeListener, boolean isSplashView) {
        this.context = context;
        this.splashChangeListener = splashChangeListener;
        String folder = isSplashView ? "splash/icons" : "blur/icons";
        try {
            List<String> names = Arrays.asList(context.getAssets().list(folder));
            // Counts up from 1 and stops at the first missing mask, so the numbering must have no
            // gaps: with mask1, mask2 and mask4, only the first two appear. Frame files are not
            // checked here.
            for (int i = 1; ; i++) {
                String mask = isSplashView ? "mask" + i + ".webp" : "blur_" + i + "_mask.webp";
                String frame = isSplashView ? "frame" + i + ".webp" : "blur_" + i + "_shadow.webp";
                if (!names.contains(mask)) {
                    break;
                }
                shapes.add(new String[]{folder + "/" + mask, folder + "/" + frame});
            }
        } catch (IOException e) {
            // If listing fails, the list stays empty and no shapes are shown.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String[] shape = shapes.get(position);
        holder.imageView.setImageBitmap(AssetUtils.loadBitmapFromAssets(context, shape[0]));
        // Grey marks the selected shape; every other cell is transparent.
        holder.imageView.setBackgroundColor(position == selected ? Color.GRAY : Color.TRANSPARENT);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time. notifyDataSetChanged rebinds every cell,
                // which clears the old highlight.
                selected = position;
                notifyDataSetChanged();
                // Each tap decodes new bitmaps, so the receiver owns them; SplashView.addSticker
                // recycles the previous sticker's pair.
                splashChangeListener.onSelected(new SplashSticker(AssetUtils.loadBitmapFromAssets(context, shape[0]), AssetUtils.loadBitmapFromAssets(context, shape[1])));
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
