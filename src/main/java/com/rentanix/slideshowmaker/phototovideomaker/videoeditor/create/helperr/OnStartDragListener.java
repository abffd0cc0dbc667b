/*
 * Lets an adapter ask its host to start dragging the given row holder.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.helperr;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {


    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
