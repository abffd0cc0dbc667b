/*
 * Builds the same kind of icon tab strip for a sticker ViewPager as the plain tab adapter, with
 * one tab per pager page. Here the icons are in a different order, starting with cat, cheek and
 * diadem. Tapping a tab moves the pager, records the index in this class's own static field and
 * redraws every tab. The white background tracks that recorded index, and the icon's selected
 * state tracks the indicator position.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.features.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

public class TopTabEditAdapter extends RecyclerTabLayout.Adapter<TopTabEditAdapter.ViewHolder> {
    /**
     * Static field separate from the one in TopTabAdapter, so the two strips keep their own
     * highlighted index. It defaults to 0, so tab 0 starts white, and the value persists when a
     * new instance is created.
     */
    public static int selecred;
    public PagerAdapter mAdapater;
    public Context context;

    public TopTabEditAdapter(ViewPager viewPager, Context context) {
        super(viewPager);
        // Reads the superclass's mViewPager, which is only set after super(viewPager). The pager
        // needs an adapter attached before this constructor runs.
        this.mAdapater = this.mViewPager.getAdapter();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Tab count always equals the pager adapter's page count.
        return this.mAdapater.getCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_tab_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Compares against the last tapped index only; paging by swipe does not move this
        // highlight.
        if (selecred == position) {
            holder.frame_main.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        } else {
            holder.frame_main.setBackgroundColor(this.context.getResources().getColor(R.color.bg_main));
        }
        // Fixed mapping from page index to icon in this strip's order. Indexes above 12 get no
        // icon from this switch.
        switch (position){
            case 0:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.cat));
            break;
            case 1:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.cheek));
                break;
            case 2:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.diadem));
                break;
            case 3:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.eye));
                break;
            case 4:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.giddy));
                break;
            case 5:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.glasses));
                break;
            case 6:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.tie));
                break;
            case 7:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.heard));
                break;
            case 8:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.emoij));
                break;
            case 9:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.text));
                break;
            case 10:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.other));
                break;
            case 11:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.muscle));
                break;
            case 12:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.tatoo));
                break;

        }
        // Reflects the indicator position rather than selecred, so the two markers can disagree
        // after swiping.
        holder.imageView.setSelected(position == getCurrentIndicatorPosition());
        holder.frame_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the final position captured at bind time.
                getViewPager().setCurrentItem(position);
                selecred = position;
                // A full rebind is what clears the old white background, since each tab's color is
                // set only in onBindViewHolder.
                notifyDataSetChanged();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frame_main;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks up the ids from top_tab_view, the layout inflated for every tab.
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.frame_main = (FrameLayout) itemView.findViewById(R.id.frame_main);
        }
    }
}
