/*
 * Binds RecyclerView rows to the rows of a Cursor. Subclasses implement the three-argument
 * onBindViewHolder, which is called only once the cursor has moved to the row's position. A null
 * or closed cursor shows zero rows. swapCursor replaces the cursor, refreshes the whole list and
 * returns the previous one.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView adapter over the rows of a Cursor; swapCursor leaves the old cursor open. */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    private Cursor mCursor;

    public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public abstract void onBindViewHolder(VH viewHolder, Cursor cursor, int position);

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // When moveToPosition fails, the holder is left unbound and keeps whatever it showed
        // before.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            onBindViewHolder(viewHolder, mCursor, position);
        }
    }

    @Override
    public int getItemCount() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = mCursor;
        mCursor = newCursor;
        notifyDataSetChanged();
        // The returned cursor is not closed here, so the caller owns it and must close it.
        return old;
    }
}
