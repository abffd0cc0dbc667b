/*
 * Fills a grid with one row per VideoModel, showing a Glide thumbnail of the model's path and a
 * minutes:seconds duration label.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.model.VideoModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoAdapter extends GenericAdapter<VideoModel> {
    public VideoAdapter(Context context, ArrayList<VideoModel> videos) {
        super(context, videos);
    }

    /**
     * Reuses a passed-in row and the ViewHolder stored in its tag, so findViewById runs only when
     * a row is first inflated.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so layout attributes on the row's root are not resolved
            // against the grid.
            view = layoutInflater.inflate(R.layout.myvideo_gridrow, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (RoundedImageView) view.findViewById(R.id.image_view_image_select);
            viewHolder.videoDuration = (TextView) view.findViewById(R.id.videoDuration);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The thumbnail is loaded first, so a duration that cannot be parsed skips only the label,
        // and the row is still returned.
        try {
            Glide.with(context).load(arrayList.get(position).path).apply(
                    new RequestOptions().placeholder(R.drawable.image_placeholder)).into(viewHolder.imageView);
            // The duration is in milliseconds and is shown as minutes:seconds within the hour. For
            // example, 3,725,000 ms is 1 h 2 m 5 s and is shown as "02:05".
            Long millis = Long.valueOf(arrayList.get(position).duration);
            String durationText = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
            );
            // When the duration cannot be parsed, setText is skipped and a reused row keeps the
            // label text it showed before.
            viewHolder.videoDuration.setText(durationText);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public static class ViewHolder {
        public RoundedImageView imageView;
        public TextView videoDuration;

        /**
         * The private constructor lets only code inside VideoAdapter create holders.
         */
        private ViewHolder() {}
    }
}
