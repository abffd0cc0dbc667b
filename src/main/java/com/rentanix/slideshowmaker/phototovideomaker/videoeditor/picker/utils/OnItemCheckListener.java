/*
 * Callback a photo list uses to report taps and selection toggles, together with the running count
 * of selected items.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils;

public interface OnItemCheckListener {
	void onItemClick(int position, Photo photo, int selectedItemCount);
	
	boolean onItemCheck(int position, Photo photo, int selectedItemCount);
}
