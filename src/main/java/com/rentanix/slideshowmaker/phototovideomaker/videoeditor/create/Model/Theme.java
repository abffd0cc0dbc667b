package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

/** An unpacked overlay theme: its name, its thumbnail file and its folder. */
public class Theme {
    public String name;
    public String icon;
    public String zip;

    public Theme(String name, String icon, String zip) {
        this.name = name;
        this.icon = icon;
        this.zip = zip;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getZip() {
        return zip;
    }
}
