/*
 * Holds one app listing with a name, a link, a logo, a description and a rating, all as strings.
 * The constructor and setters store values as given, without checks, and the public fields give
 * direct access as well.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

public class AppsModel {
    public  String appname;
    public  String applink;
    public  String logo;
    public  String description;
    /**
     * rating is kept as text, so any numeric use must parse it first.
     */
    public  String rating;

    public AppsModel(String appname, String applink, String logo, String description, String rating) {
        this.appname = appname;
        this.applink = applink;
        this.logo = logo;
        this.description = description;
        this.rating = rating;
    }

    public String getApplink() {
        return applink;
    }

    public String getAppname() {
        return appname;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getRating() {
        return rating;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
