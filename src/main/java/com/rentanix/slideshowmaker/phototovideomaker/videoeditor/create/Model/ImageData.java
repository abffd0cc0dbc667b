package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

/** One picked photo: its path, whether it is selected, and how often it was picked. */
public class ImageData {
    public String imagePath;
    public int imageCount = 0;
    public boolean isSelected = false;
    public int count = 0;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSelected(Boolean selected) {
        this.isSelected = selected;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void countadd() {
        count++;
    }

    public void countremove() {
        count--;
    }
}
