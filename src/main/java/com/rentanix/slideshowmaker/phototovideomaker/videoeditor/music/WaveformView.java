/*
 * Touch events go first to a GestureDetector, which handles only flings and reports their
 * horizontal velocity. Other events fall through to a down/move/up mapping that reports the
 * finger's x. With no listener set, touches are declined, and drawing adds nothing to View's own.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The waveform strip of the music screens. It reports draws, touches and flings to its listener;
 * with no sound file given it draws nothing.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();
    }

    private WaveformListener mListener;
    private GestureDetector mGestureDetector;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mListener != null) {
                    mListener.waveformFling(vx);
                }
                // Returning true makes onTouchEvent consume the event that ended the fling. So a
                // fling reports waveformFling and not waveformTouchEnd.
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            // Declining the down event means the view gets no further events of that gesture.
            return false;
        }
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Only these three actions are mapped; any other action, such as a cancel, is consumed
        // with no callback.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mListener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                mListener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (mListener != null) {
            // Runs after every redraw, so the listener hears of each frame.
            mListener.waveformDraw();
        }
    }
}
