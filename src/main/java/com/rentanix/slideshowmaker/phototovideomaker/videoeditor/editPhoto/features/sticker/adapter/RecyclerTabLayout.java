/*
 * Links a horizontal RecyclerView of tabs to a ViewPager. setUpWithAdapter installs the adapter
 * and listens for page changes. On each change it updates the adapter's indicator position,
 * rebinds all tabs and scrolls the selected tab into view. Finally it seeds the indicator from the
 * page already showing. Adapters extend the nested Adapter, which holds the pager and the
 * indicator position.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.features.sticker.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal strip of tabs, one per page of a ViewPager; the adapter knows the page shown.
 */
public class RecyclerTabLayout extends RecyclerView {

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpWithAdapter(final Adapter<?> adapter) {
        setAdapter(adapter);
        // The pager comes from the adapter, so the adapter must be built with its ViewPager before
        // this call.
        adapter.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.setCurrentIndicatorPosition(position);
                // Rebinding every tab redraws both the old and the new indicator.
                adapter.notifyDataSetChanged();
                scrollToPosition(position);
            }
        });
        // No page-change event fires for the page already showing, so the indicator is seeded
        // here.
        adapter.setCurrentIndicatorPosition(adapter.getViewPager().getCurrentItem());
    }

    public static abstract class Adapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
        protected ViewPager mViewPager;
        /**
         * 0 until setUpWithAdapter seeds it.
         */
        protected int mIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return mViewPager;
        }

        public void setCurrentIndicatorPosition(int indicatorPosition) {
            mIndicatorPosition = indicatorPosition;
        }

        public int getCurrentIndicatorPosition() {
            return mIndicatorPosition;
        }
    }
}
