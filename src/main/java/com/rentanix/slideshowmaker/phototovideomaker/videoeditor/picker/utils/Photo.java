/*
 * Minimal photo record that pairs a numeric id with a file path and takes its identity from the id
 * alone.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.utils;

public class Photo {
    public int photoId;
    public String path;
    
    public Photo() {
        super();
    }
    
    public Photo(int id, String path) {
        this.photoId = id;
        this.path = path;
    }
    
    public int getId() {
        return this.photoId;
    }
    
    public void setId(int photoId) {
        this.photoId = photoId;
    }
    
    public String getPath() {
        return this.path;
    }
    
    public void setPath(String path) {
        this.path = path;
    }
    
    /**
     * Equality ignores path: two Photos with id 7 are equal even if their paths differ, so
     * collections such as a set of selected photos treat them as one entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Photo)) {
            return false;
        }
        
        Photo other = (Photo) obj;
        return this.photoId == other.photoId;
    }
    
    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals, since equal objects always share
        // an id.
        return this.photoId;
    }
}
