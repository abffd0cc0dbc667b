/*
 * Draws the tab strip for a sticker ViewPager, with one tab per pager page and a fixed icon chosen
 * by page index. The page count comes from the pager's own adapter. Tapping a tab moves the pager
 * to that page. It also stores the index in a static field and rebinds all tabs. The white
 * background follows that stored index, while the icon's selected state follows the tab layout's
 * indicator position.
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

public class TopTabAdapter extends RecyclerTabLayout.Adapter<TopTabAdapter.ViewHolder> {
    /**
     * Static, so every TopTabAdapter instance shares one highlighted index, and it outlives the
     * adapter. It starts at 0, so the first tab is white until a tab is tapped.
     */
    public static int selecred;
    public PagerAdapter mAdapater;
    public Context context;

    public TopTabAdapter(ViewPager viewPager, Context context) {
        super(viewPager);
        // mViewPager is filled in by the superclass constructor, so this read must come after
        // super(). The pager must already have its adapter set, or the count below has nothing to
        // come from.
        this.mAdapater = this.mViewPager.getAdapter();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One tab per pager page, read live from the pager adapter each time.
        return this.mAdapater.getCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_tab_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The highlight follows the last tapped index, not the pager's current page. Swiping the
        // pager alone leaves the white tab where it was.
        if (selecred == position) {
            holder.frame_main.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        } else {
            holder.frame_main.setBackgroundColor(this.context.getResources().getColor(R.color.bg_main));
        }
        // Page index maps to a fixed icon. Only positions 0 to 12 are given an icon here.
        switch (position){
            case 0:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.heard));
            break;
            case 1:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.emoij));
                break;
            case 2:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.text));
                break;
            case 3:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.other));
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
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.cat));
                break;
            case 8:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.cheek));
                break;
            case 9:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.eye));
                break;
            case 10:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.diadem));
                break;
            case 11:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.muscle));
                break;
            case 12:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.tatoo));
                break;

        }
        // Driven by the tab layout's indicator position, so after a swipe this can point at a
        // different tab than the white background does.
        holder.imageView.setSelected(position == getCurrentIndicatorPosition());
        holder.frame_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this holder was bound.
                getViewPager().setCurrentItem(position);
                selecred = position;
                // Rebinds every tab, so the previously white tab returns to bg_main and the tapped
                // one turns white.
                notifyDataSetChanged();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frame_main;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views come from the top_tab_view layout inflated in onCreateViewHolder.
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.frame_main = (FrameLayout) itemView.findViewById(R.id.frame_main);
        }
    }
}
