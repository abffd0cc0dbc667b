/*
 * Keeps two Thumbs, index 0 the start and index 1 the end, each with a value in percent and a
 * pixel pos, and drags whichever handle lies nearer the touch. Values map onto the width minus one
 * thumb width at each side, so 0 sits at x = thumbWidth and 100 at width - thumbWidth. Each drag
 * step clamps the value so the handles never cross or grow more than maxWidth apart, then tells
 * every listener. A listener also gets onCreate with both values when it is added, and onSeekStart
 * and onSeekStop around each drag.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces.OnK4LRangeSeekBarListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A bar with a start and an end handle, each at a place in percent (0-100) of the bar. The handles
 * stand outside the span they mark: the start handle left of its place, the end handle right of it.
 */
public class RangeSeekBarView extends View {
    private final List<Thumb> thumbs;
    private final List<OnK4LRangeSeekBarListener> listeners = new ArrayList<>();
    private final Paint thumbPaint = new Paint();
    private final Paint shadowPaint = new Paint();
    private final int thumbWidth;
    private float maxWidth = 100;
    private Thumb dragged;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels for this screen's density.
        thumbWidth = Math.round(12 * getResources().getDisplayMetrics().density);
        thumbs = Arrays.asList(new Thumb(0, thumbWidth), new Thumb(1, thumbWidth));
        // The end handle starts at 100, so the range first covers the whole bar.
        thumbs.get(1).value = 100;
        thumbPaint.setColor(0xFFFFC107);
        shadowPaint.setColor(0xB0000000);
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }

    public void addOnRangeSeekBarListener(OnK4LRangeSeekBarListener listener) {
        listeners.add(listener);
        for (Thumb thumb : thumbs) {
            // A new listener receives both current values at once, so it starts in step without
            // waiting for a drag.
            listener.onCreate(this, thumb.index, thumb.value);
        }
    }

    private float span() {
        // The floor of 1 keeps the mapping from dividing by zero or a negative number before
        // layout, or when the view is narrower than two thumbs.
        return Math.max(1, getWidth() - 2 * thumbWidth);
    }

    public void setThumbValue(int index, float value) {
        Thumb thumb = thumbs.get(index);
        thumb.value = value;
        // Example: width 500 and thumbWidth 24 give a span of 452, so value 50 lands at pos 24 +
        // 226 = 250.
        thumb.pos = thumbWidth + value * span() / 100;
        invalidate();
    }

    /** The present distance between the handles becomes the widest range allowed. */
    public void initMaxWidth() {
        // Until this is called, maxWidth stays 100 and does not limit anything. Example: with
        // start 10 and end 40 it becomes 30, and the end can then be dragged no further than start
        // + 30.
        maxWidth = thumbs.get(1).value - thumbs.get(0).value;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // pos depends on the width, so values set before layout get their real pixel places only
        // here.
        for (Thumb thumb : thumbs) {
            setThumbValue(thumb.index, thumb.value);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This inverts the pos mapping, so touches over a handle can give values below 0 or above
        // 100.
        float value = (event.getX() - thumbWidth) * 100 / span();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Thumb start = thumbs.get(0), end = thumbs.get(1);
                // The nearer handle is chosen, and on a tie the start handle wins.
                dragged = Math.abs(value - start.value) <= Math.abs(value - end.value) ? start : end;
                for (OnK4LRangeSeekBarListener l : listeners) {
                    l.onSeekStart(this, dragged.index, dragged.value);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    Thumb other = thumbs.get(1 - dragged.index);
                    if (dragged.index == 0) {
                        // The start handle stays within max(0, end - maxWidth) and end. Example:
                        // with end 70 and maxWidth 30, a touch at 30 becomes max(40, min(30, 70))
                        // = 40.
                        value = Math.max(Math.max(0, other.value - maxWidth), Math.min(value, other.value));
                    } else {
                        // The end handle stays between start and min(100, start + maxWidth).
                        value = Math.min(Math.min(100, other.value + maxWidth), Math.max(value, other.value));
                    }
                    setThumbValue(dragged.index, value);
                    for (OnK4LRangeSeekBarListener l : listeners) {
                        l.onSeek(this, dragged.index, value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) {
                    for (OnK4LRangeSeekBarListener l : listeners) {
                        // onSeekStop reports the last value stored during the drag, not the value
                        // at the release point.
                        l.onSeekStop(this, dragged.index, dragged.value);
                    }
                    dragged = null;
                }
                return true;
        }
        // Actions other than down, move, up and cancel are not consumed.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = thumbs.get(0).pos, end = thumbs.get(1).pos;
        // These two rectangles shade the parts of the bar outside the chosen range.
        canvas.drawRect(thumbWidth, 0, start, getHeight(), shadowPaint);
        canvas.drawRect(end, 0, getWidth() - thumbWidth, getHeight(), shadowPaint);
        canvas.drawRect(start - thumbWidth, 0, start, getHeight(), thumbPaint);
        canvas.drawRect(end, 0, end + thumbWidth, getHeight(), thumbPaint);
    }
}
