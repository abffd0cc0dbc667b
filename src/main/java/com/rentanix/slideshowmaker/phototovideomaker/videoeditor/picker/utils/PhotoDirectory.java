/*
 * Holds one picker album: its bucket id, name, cover path, the date of its newest photo, and a
 * mutable photo list grown through addPhoto. Equality and hashing use only id and name, which is
 * how MediaStoreHelper finds an album it has already created while walking the cursor.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils;

import java.util.ArrayList;
import java.util.List;

/** One album of the photo pickers: its bucket id and name, cover photo and photos. */
public class PhotoDirectory {
    public String id;
    public String coverPath;
    public String name;
    public long dateAdded;
    /**
     * Starts empty and is handed out directly by getPhotos, so changes made by callers show up
     * here.
     */
    public List<Photo> photos = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /** A null list is ignored. */
    public void setPhotos(List<Photo> photos) {
        if (photos == null) return;
        // The given list is kept as is, so later changes to it also change this album.
        this.photos = photos;
    }

    /** A new list of the photos' paths. */
    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    public void addPhoto(int id, String path) {
        photos.add(new Photo(id, path));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoDirectory)) return false;
        PhotoDirectory other = (PhotoDirectory) o;
        // Two distinct albums with a null id or name are never equal, even when both fields match;
        // only the same object matches itself.
        return id != null && id.equals(other.id) && name != null && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0 whatever the name, which still agrees with equals because equal
        // albums have non-null ids. For example, id "a" with a null name gives 31 × 97 = 3007.
        return id == null ? 0 : 31 * id.hashCode() + (name == null ? 0 : name.hashCode());
    }
}
