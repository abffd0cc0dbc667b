/*
 * Holds the albums and a Glide RequestManager. getView reuses a recycled row or inflates a new
 * one, then fills in the cover, name and count for the album at that position every time. So a
 * recycled row never keeps another album's data.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils.PhotoDirectory;

import java.util.List;

/** The album list of the folder popup: cover, name and photo count of each album. */
public class PopupDirectoryListAdapter extends BaseAdapter {
    public List<PhotoDirectory> directories;
    public RequestManager glide;

    public PopupDirectoryListAdapter(RequestManager glide, List<PhotoDirectory> directories) {
        this.directories = directories;
        this.glide = glide;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the album's hashCode, not its position.
        return directories.get(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Passing the parent with false gives the row its layout params without attaching it;
            // the list attaches it.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_directory_edit, parent, false);
        }
        // The count shows as, for example, " (12)" for an album of 12 photos.
        PhotoDirectory directory = directories.get(position);
        // thumbnail(0.1f) first shows a copy at a tenth of the size while the full cover loads.
        glide.load(directory.getCoverPath()).thumbnail(0.1f).into((ImageView) view.findViewById(R.id.iv_dir_cover));
        ((TextView) view.findViewById(R.id.tv_dir_name)).setText(directory.getName());
        ((TextView) view.findViewById(R.id.tv_dir_count)).setText(" (" + directory.getPhotos().size() + ")");
        return view;
    }
}
