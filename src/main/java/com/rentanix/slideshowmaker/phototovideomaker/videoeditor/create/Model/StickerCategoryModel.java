/*
 * Holds a sticker category's name, a path and a selected flag, set through the constructor or the
 * setters.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

public class StickerCategoryModel {
   public boolean selected;
    public String catname;
    public String path;

    /**
     * The parameters come in the order path, selected, catname, which differs from the field
     * order, so callers must pass them in this order.
     */
    public StickerCategoryModel(String path, boolean selected, String catname) {
        this.path = path;
        this.selected = selected;
        this.catname = catname;
    }

    public String getCatname() {
        return this.catname;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
