/*
 * A BaseAdapter that lists font previews, one row for each asset path in listfont. Each row's text
 * is drawn in the typeface loaded from that path. Items and ids are positions, and rows are
 * inflated anew each time.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.text;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

public class FontAdapter1 extends BaseAdapter {


    public Context mContext;
    public String[] listfont;
    public LayoutInflater inflter;

    public FontAdapter1(String[] listfont, Context mContext) {

        this.listfont = listfont;
        this.mContext = mContext;
        inflter = (LayoutInflater.from(mContext));

    }

    @Override
    public int getCount() {
        return listfont.length;
    }

    @Override
    public Object getItem(int position) {
        // The position is returned; callers look up listfont to get the font path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the inflater cannot be obtained, the view passed in is returned unchanged, and that
        // may be null.
        if (mInflater != null) {
            view = mInflater.inflate(R.layout.item_font1, null);
            TextView textView = (TextView) view.findViewById(R.id.txtFont);
            // The typeface is loaded from assets on every getView call and is not cached. A path
            // that is not found in assets makes Typeface.createFromAsset throw.
            Typeface typeface = Typeface.createFromAsset(
                    mContext.getAssets(), listfont[i]);
            textView.setTypeface(typeface);
        }
        return view;
    }

}
