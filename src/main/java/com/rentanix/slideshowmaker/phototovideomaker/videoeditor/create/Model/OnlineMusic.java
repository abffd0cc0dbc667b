/*
 * Public-field holder for one music entry's duration, title, id and asset details.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model;

public class OnlineMusic {
     public String duration;
     public String title;
     public int id;
     public int assets_size;
     public  String assets;
}
