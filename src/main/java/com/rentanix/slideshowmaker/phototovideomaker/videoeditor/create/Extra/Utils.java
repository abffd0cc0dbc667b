package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra;

import android.content.Context;
import android.graphics.Typeface;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.TextStrickers.StickerData;

import java.util.ArrayList;

/** The stickers placed on the slideshow, the selected one, and the tab font. */
public class Utils {
    public static ArrayList<StickerData> clgstickerviewsList = new ArrayList<>();
    public static int selectedPos = -1;

    public static Typeface customTypeface2(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font_regular.TTF");
    }
}
