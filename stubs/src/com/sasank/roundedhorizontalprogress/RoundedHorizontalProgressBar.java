// Stand-in for the RoundedHorizontalProgressBar widget: a horizontal ProgressBar drawn with rounded ends.
package com.sasank.roundedhorizontalprogress;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {
    private static final int TRACK_COLOR = 0xFFD6D6D6;
    private static final int PROGRESS_COLOR = 0xFF2E7D32;

    public RoundedHorizontalProgressBar(Context context) {
        this(context, null);
    }

    /**
     * This stub fixes both colours and does not read the library's own colour attributes from
     * attrs; only the standard ProgressBar attributes apply.
     */
    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float radius = 8 * getResources().getDisplayMetrics().density;
        LayerDrawable layers = new LayerDrawable(new Drawable[]{
                rounded(TRACK_COLOR, radius),
                new ClipDrawable(rounded(PROGRESS_COLOR, radius), Gravity.START, ClipDrawable.HORIZONTAL)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        setProgressDrawable(layers);
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
