package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

/** The stored logo file of one listed app. */
public class AppsModel_list {
    public String logo;

    public AppsModel_list(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }
}
