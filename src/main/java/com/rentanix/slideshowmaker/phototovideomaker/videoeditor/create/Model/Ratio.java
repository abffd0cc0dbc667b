/*
 * Holds one aspect ratio choice: an int icon, a width, a height, a label and a selection flag. The
 * constructor and setters store values without checks, and the fields are also public.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

public class Ratio {
     public boolean select;
     public int height;
     public int icon;
     public String text;
     /**
      * Width and height are kept as given and never reduced, so 32 by 18 stays distinct from 16 by
      * 9.
      */
     public int width;

    public Ratio(int icon, int width, int height, String text, boolean select) {
        this.icon = icon;
        this.width = width;
        this.height = height;
        this.text = text;
        this.select = select;
    }

    public int getHeight() {
        return this.height;
    }

    public int getIcon() {
        return this.icon;
    }

    public String getText() {
        return this.text;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
