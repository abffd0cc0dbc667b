/*
 * Draws the splash or blur image into an offscreen layer sized to the image's aspect ratio. It
 * then erases parts of that layer with DST_OUT, so the content beneath the view shows through. In
 * mode 0 the sticker's mask is the eraser; in mode 1 it is the recorded brush strokes. After the
 * layer is composited, the translucent frame and the brush-size preview are drawn on top without
 * being erased. Touches either drag the mask's centre or extend the newest stroke, and the two
 * stroke lists form the undo/redo history.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.features.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.sticker.SplashSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The black-and-white or blurred layer laid over the colour photo. In shape mode (0) the sticker's
 * mask cuts a hole through it, moved by a finger; in draw mode (1) the brush strokes do.
 * The view takes the image's aspect ratio and stretches the image over itself.
 */
public class SplashView extends AppCompatImageView {
    /**
     * DST_OUT removes layer pixels in proportion to the source's alpha, so opaque mask areas
     * become fully transparent.
     */
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Drawn in order; the last element is the stroke being drawn.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Cleared whenever a new stroke starts, so redo is available only after undo and before
     * further drawing.
     */
    private final List<Stroke> undone = new ArrayList<>();
    private SplashSticker sticker;
    private int currentSplashMode;
    /**
     * In pixels; used as both the stroke width and the preview diameter.
     */
    private int brushSize = 50;
    private boolean showBrush, touching;
    /**
     * A centre of -1 means the mask has not been placed yet. lastX and lastY keep the previous
     * touch point for drag deltas.
     */
    private float centerX = -1, centerY = -1, lastX, lastY;

    private static class Stroke {
        final Path path = new Path();
        /**
         * The width is fixed when the stroke is created, so changing the brush size leaves earlier
         * strokes as they were.
         */
        final float size;

        Stroke(float size) {
            this.size = size;
        }
    }

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY fills the view, and onMeasure matches the image's aspect ratio, so the image is
        // not distorted.
        setScaleType(ScaleType.FIT_XY);
        PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        erasePaint.setXfermode(clear);
        brushPaint.setXfermode(clear);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        // 128 of 255, roughly half opacity.
        framePaint.setAlpha(128);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
            // Fit-inside scale: for a 1000x500 space and a 2000x2000 image, the scale is 0.25,
            // giving a 500x500 view.
            float scale = Math.min(w / (float) d.getIntrinsicWidth(), h / (float) d.getIntrinsicHeight());
            w = Math.round(d.getIntrinsicWidth() * scale);
            h = Math.round(d.getIntrinsicHeight() * scale);
        }
        setMeasuredDimension(w, h);
    }

    /** Shows this sticker in place of the current one, which is released. */
    public void addSticker(SplashSticker splashSticker) {
        // Passing the same sticker again does not release it, since that would recycle bitmaps
        // that are still in use.
        if (sticker != null && sticker != splashSticker) {
            sticker.release();
        }
        sticker = splashSticker;
        invalidate();
    }

    public SplashSticker getSticker() {
        return sticker;
    }

    /**
     * 0 is shape mode and 1 is draw mode; any other value draws only the layer.
     */
    public void setCurrentSplashMode(int mode) {
        currentSplashMode = mode;
        invalidate();
    }

    /** Sets the size of the next strokes and shows it while the size is being chosen. */
    public void setBrushBitmapSize(int size) {
        brushSize = size;
        showBrush = true;
        invalidate();
    }

    /** Ends the choice of size: hides the size preview. */
    public void updateBrush() {
        showBrush = false;
        invalidate();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Moves the newest stroke onto the redo stack; does nothing when there are no strokes.
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    private RectF stickerRect() {
        // The centre is set on first use, because the view's size is known only once it is laid
        // out.
        if (centerX < 0) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        }
        // The mask is half the shorter side wide and keeps its own ratio: an 800x600 view with a
        // 200x100 mask gives 300x150.
        float size = Math.min(getWidth(), getHeight()) / 2f;
        float w = size, h = size * sticker.getMask().getHeight() / sticker.getMask().getWidth();
        return new RectF(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer limits the erase to this view's own pixels, so the hole shows what lies
        // beneath the view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // Shape mode needs a sticker whose mask is still present; release sets it to null.
        boolean shape = currentSplashMode == 0 && sticker != null && sticker.getMask() != null;
        if (shape) {
            canvas.drawBitmap(sticker.getMask(), null, stickerRect(), erasePaint);
        } else if (currentSplashMode == 1) {
            for (Stroke stroke : strokes) {
                brushPaint.setStrokeWidth(stroke.size);
                canvas.drawPath(stroke.path, brushPaint);
            }
        }
        // Composites the erased layer; anything drawn after this is not erased.
        canvas.restoreToCount(count);
        // The frame shows only while a finger is down.
        if (shape && touching && sticker.getFrame() != null) {
            canvas.drawBitmap(sticker.getFrame(), null, stickerRect(), framePaint);
        }
        if (showBrush) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setAlpha(128);
            // The preview is always centred in the view, not at the touch point.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, brushSize / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (currentSplashMode == 1) {
                    Stroke stroke = new Stroke(brushSize);
                    stroke.path.moveTo(x, y);
                    strokes.add(stroke);
                    // Starting a new stroke discards the redo history.
                    undone.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSplashMode == 1 && !strokes.isEmpty()) {
                    strokes.get(strokes.size() - 1).path.lineTo(x, y);
                } else if (currentSplashMode == 0 && centerX >= 0) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                }
                break;
            default:
                // Up, cancel and any other action end the touch, which hides the frame.
                touching = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        // Consuming every event keeps move and up events arriving for the gesture.
        return true;
    }
}
