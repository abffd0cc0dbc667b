/*
 * Draws two bars in the same percent units as RangeSeekBarView: a grey bar over the chosen range,
 * and a pink fill from the range's start up to the playing position, held inside the range. Every
 * range-bar event (creation, seek start, seek and seek stop) updates the range, with index 0
 * setting the start and any other index the end. updateProgress supplies the position. Each change
 * redraws the view.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces.OnK4LProgressVideoListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces.OnK4LRangeSeekBarListener;

/** A thin bar under the range: the chosen span, filled up to the playing position. */
public class K4LProgressBarViewK4L extends View implements OnK4LRangeSeekBarListener, OnK4LProgressVideoListener {
    private final Paint rangePaint = new Paint();
    private final Paint progressPaint = new Paint();
    /**
     * The defaults show the full range with nothing played.
     */
    private float startPercent = 0, endPercent = 100, progressPercent = 0;

    public K4LProgressBarViewK4L(Context context, AttributeSet attrs) {
        super(context, attrs);
        rangePaint.setColor(0xFF9E9E9E);
        progressPaint.setColor(0xFFFF4081);
    }

    @Override
    public void updateProgress(int time, int max, float scale) {
        // Only scale is kept, read as a percent from 0 to 100; time and max are ignored.
        progressPercent = scale;
        invalidate();
    }

    private void setRange(int index, float value) {
        if (index == 0) {
            startPercent = value;
        } else {
            endPercent = value;
        }
        invalidate();
    }

    @Override
    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setRange(index, value);
    }

    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setRange(index, value);
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setRange(index, value);
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setRange(index, value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the pixel width of one percent: on a 400 px view w is 4, so a start of 25 is
        // drawn at x 100.
        float w = getWidth() / 100f;
        canvas.drawRect(startPercent * w, 0, endPercent * w, getHeight(), rangePaint);
        // The fill is clamped into the range. With start 20 and end 60, a progress of 75 draws up
        // to 60, and a progress of 10 becomes 20, a fill of zero width.
        float progress = Math.max(startPercent, Math.min(progressPercent, endPercent));
        canvas.drawRect(startPercent * w, 0, progress * w, getHeight(), progressPaint);
    }
}
