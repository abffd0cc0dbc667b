/*
 * Draws one drawable about a centre point with its own angle and scale, plus a round handle at the
 * drawable's rotated lower-right corner. A down touch picks a mode: near the handle it records the
 * start bearing, distance, scale and rotation; inside the body radius it drags; elsewhere the
 * touch is declined. Move events then shift the centre, or derive scale and angle from the
 * finger's position relative to the centre. Any other action ends the gesture.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.TextStrickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker that one finger moves by its body, and turns and scales by its handle (the push view)
 * at the lower right corner.
 */
public class ClgSingleFingerView extends View {
    private static final float HANDLE_RADIUS = 24f;
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private boolean pushVisible = true;
    /**
     * A negative centerX marks an unplaced sticker; the first draw puts it at the view's centre.
     */
    private float centerX = -1, centerY = -1, scale = 1f, angle = 0f;
    private float lastX, lastY, startAngle, startDistance, startScale, startRotation;
    /**
     * mode 0 is idle, 1 drags the body, and 2 scales and turns from the handle.
     */
    private int mode;

    public ClgSingleFingerView(Context context) {
        this(context, null);
    }

    public ClgSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlePaint.setColor(Color.parseColor("#FF4081"));
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    public void showPushView() {
        pushVisible = true;
        invalidate();
    }

    public void hidePushView() {
        pushVisible = false;
        invalidate();
    }

    /**
     * Rotates the half-size vector (dx, dy) by angle about the centre. With a 100x60 drawable at
     * scale 1 and angle 90, (50, 30) becomes (-30, 50), so the handle sits 30 left of and 50 below
     * the centre.
     */
    private float[] handle() {
        double rad = Math.toRadians(angle);
        float dx = drawable.getIntrinsicWidth() * scale / 2f, dy = drawable.getIntrinsicHeight() * scale / 2f;
        return new float[]{centerX + (float) (dx * Math.cos(rad) - dy * Math.sin(rad)), centerY + (float) (dx * Math.sin(rad) + dy * Math.cos(rad))};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        if (centerX < 0) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        }
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(angle);
        canvas.scale(scale, scale);
        // Odd sizes give the extra pixel to the right and bottom edges: a width of 5 spans -2 to
        // 3, keeping the drawable centred on the translated origin.
        drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        drawable.draw(canvas);
        canvas.restore();
        if (pushVisible) {
            float[] p = handle();
            canvas.drawCircle(p[0], p[1], HANDLE_RADIUS, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = handle();
                // The hit area is twice the drawn radius, so the handle can be grabbed up to 48
                // units from its centre. It is tested before the body, so a handle lying over the
                // body wins.
                if (pushVisible && Math.hypot(x - p[0], y - p[1]) <= HANDLE_RADIUS * 2) {
                    mode = 2;
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startScale = scale;
                    startRotation = angle;
                } else if (Math.hypot(x - centerX, y - centerY) <= Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) * scale / 2f) {
                    mode = 1;
                } else {
                    // Returning false from the down event declines the gesture, so this view gets
                    // no later events of it.
                    return false;
                }
                lastX = x;
                lastY = y;
                showPushView();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == 2 && startDistance > 0) {
                    // Scale follows the ratio of the current to the starting distance from the
                    // centre, with a floor of 0.1. Starting 100 away at scale 1 and dragging to
                    // 150 away gives 1.5. A down exactly on the centre leaves startDistance at 0,
                    // and the guard skips this step.
                    scale = Math.max(0.1f, startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance);
                    // The change in the finger's bearing around the centre is added to the
                    // rotation at down, so the sticker turns as far as the finger does.
                    angle = startRotation + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action reset mode but leave the handle shown.
                mode = 0;
                return true;
        }
    }
}
