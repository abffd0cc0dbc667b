package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.TextStrickers.ClgSingleFingerView;

/**
 * The editor canvas: the photo with the placed stickers over it. The view takes the photo's aspect
 * ratio, so that drawing it gives the edited picture without borders.
 */
public class PhotoEditorView extends FrameLayout {
    private final ImageView source;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        source.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        Drawable d = source.getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
            float scale = Math.min(w / (float) d.getIntrinsicWidth(), h / (float) d.getIntrinsicHeight());
            w = Math.round(d.getIntrinsicWidth() * scale);
            h = Math.round(d.getIntrinsicHeight() * scale);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    public ImageView getSource() {
        return source;
    }

    public void setImageBitmap(Bitmap bitmap) {
        source.setImageBitmap(bitmap);
        requestLayout();
    }

    public Bitmap getBitmap() {
        return ((BitmapDrawable) source.getDrawable()).getBitmap();
    }

    /** Places a sticker in the middle of the photo, where one finger moves, turns and scales it. */
    public ClgSingleFingerView addSticker(Bitmap bitmap) {
        ClgSingleFingerView sticker = new ClgSingleFingerView(getContext());
        sticker.setDrawable(new BitmapDrawable(getResources(), bitmap));
        addView(sticker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return sticker;
    }

    /** Hides the stickers' handles, so that a snapshot shows the stickers alone. */
    public void clearHelperBox() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClgSingleFingerView) {
                ((ClgSingleFingerView) child).hidePushView();
            }
        }
    }
}
