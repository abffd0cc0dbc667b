/*
 * Binds each slideshow theme to a raw music resource and to an ordered list of transition effects.
 * getTheme returns that list and getThemeMusic returns the resource id.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.themes;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

import java.util.Arrays;
import java.util.List;

/** The slideshow transition themes: the effects they cycle through and their music. */
public enum THEMES {
    Shine(R.raw.theme_shine, FinalMaskBitmap.EFFECT.CIRCLE_IN, FinalMaskBitmap.EFFECT.FADE),
    Slide(R.raw.theme_slide, FinalMaskBitmap.EFFECT.SLIDE_LEFT, FinalMaskBitmap.EFFECT.SLIDE_UP),
    Square(R.raw.theme_square, FinalMaskBitmap.EFFECT.SQUARE_IN, FinalMaskBitmap.EFFECT.CIRCLE_IN),
    Fade(R.raw.theme_fade, FinalMaskBitmap.EFFECT.FADE);

    private final int music;
    private final List<FinalMaskBitmap.EFFECT> effects;

    THEMES(int music, FinalMaskBitmap.EFFECT... effects) {
        this.music = music;
        // The list is fixed-size and backed by the varargs array, so add and remove on it throw.
        this.effects = Arrays.asList(effects);
    }

    public List<FinalMaskBitmap.EFFECT> getTheme() {
        return effects;
    }

    public int getThemeMusic() {
        return music;
    }
}
