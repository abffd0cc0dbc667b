package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils;

/**
 * Contract for tracking which photos are picked; implementations decide how a photo is matched
 * against the current selection.
 */
public interface Selectable {

    void toggleSelection(Photo photo);

    boolean isSelected(Photo photo);

    void clearSelection();

    int getSelectedItemCount();
}
