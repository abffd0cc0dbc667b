/*
 * Count, item and id come straight from arrayList, with the position serving as the id.
 * layoutInflater is built once from the context for subclasses' getView.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** A list adapter over an ArrayList; subclasses build the rows. */
public abstract class GenericAdapter<T> extends BaseAdapter {
    public ArrayList<T> arrayList;
    public Context context;
    public LayoutInflater layoutInflater;
    public int size;

    public GenericAdapter(Context context, ArrayList<T> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public T getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stores the size for subclasses to apply to their rows.
     */
    public void setLayoutParams(int size) {
        this.size = size;
    }

    /**
     * Afterwards getCount and getItem throw, so call this only once no list uses the adapter.
     */
    public void releaseResources() {
        arrayList = null;
        context = null;
    }
}
