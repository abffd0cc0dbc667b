/*
 * A BaseAdapter that shows one tinted swatch for each int in listColor. Items and ids are plain
 * positions, and every row is inflated anew with no view recycling.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

public class ColorAdapter extends BaseAdapter
{

    public Context mContext;
    public int[] listColor;
    public LayoutInflater inflter;

    public ColorAdapter(int[] listColor, Context mContext)
    {

        this.listColor = listColor;
        this.mContext = mContext;
        inflter = (LayoutInflater.from(mContext));

    }

    @Override
    public int getCount()
    {
        return listColor.length;
    }

    @Override
    public Object getItem(int position)
    {
        // The position itself is returned; callers index listColor to get the colour.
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
        // The recycled view passed in is replaced on every call.
        view = mInflater.inflate(R.layout.item_color1, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.imgColor);
        // The colour is applied as a tint on the swatch image, so the row layout supplies the
        // shape.
        imageview.setColorFilter(listColor[i]);
        return view;
    }

}
