/*
 * Selection is kept as a list of paths, so Photo objects with the same path count as one. Toggling
 * removes the path if present and otherwise appends it, so the list holds picks in order without
 * duplicates. getSelectedPhotos returns that live list, so callers see later changes.
 * getCurrentPhotos needs at least one album loaded, since an empty list would give index -1.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.Photo;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.PhotoDirectory;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.Selectable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the photo grids: the loaded albums, the album shown (index into photoDirectories) and
 * the picked paths.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Selectable {
    public List<PhotoDirectory> photoDirectories = new ArrayList<>();
    public List<String> selectedPhotos = new ArrayList<>();
    public int currentDirectoryIndex = 0;

    @Override
    public boolean isSelected(Photo photo) {
        return selectedPhotos.contains(photo.getPath());
    }

    @Override
    public void toggleSelection(Photo photo) {
        // remove returns false when the path was not picked, and only then is it added.
        if (!selectedPhotos.remove(photo.getPath())) {
            selectedPhotos.add(photo.getPath());
        }
    }

    @Override
    public void clearSelection() {
        selectedPhotos.clear();
    }

    @Override
    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

    public List<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void setCurrentDirectoryIndex(int currentDirectoryIndex) {
        this.currentDirectoryIndex = currentDirectoryIndex;
    }

    /** The photos of the album shown; an index past the end shows the last album. */
    public List<Photo> getCurrentPhotos() {
        // For example, with 3 albums and index 5, album 2 is shown.
        int index = Math.min(currentDirectoryIndex, photoDirectories.size() - 1);
        return photoDirectories.get(index).getPhotos();
    }
}
