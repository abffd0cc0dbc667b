/*
 * A BaseAdapter that shows one background-colour swatch for each int in bgColor. Slot 0 always
 * shows the transparent-background drawable instead of a tint. Items and ids are simply positions,
 * and each getView call inflates a new row rather than reusing the recycled view.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.text;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

public class BgColorAdapter extends BaseAdapter
{

    public Activity mContext;
    public int[] bgColor;
    public LayoutInflater inflter;

    public BgColorAdapter(int[] bgColor, Activity context)
    {

        this.bgColor = bgColor;
        this.mContext = context;
        inflter = (LayoutInflater.from(mContext));

    }

    @Override
    public int getCount()
    {
        // Slot 0 is included in the count, but its colour value is never applied.
        return bgColor.length;
    }

    @Override
    public Object getItem(int position) {
        // Callers receive the index and must look up bgColor themselves.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert mInflater != null;
        // A new row is inflated on every call and the recycled view is ignored, so scrolling a
        // long list creates a view for each row shown.
        view = mInflater.inflate(R.layout.item_bgcolor, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.imgBg);

        // Index 0 stands for "no colour" and uses a fixed drawable; every other index tints the
        // image with its colour.
        if (i == 0)
            imageview.setImageResource(R.drawable.bgtrans);
        else
            imageview.setColorFilter(bgColor[i]);
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        imageview.requestLayout();
        return view;
    }

}
