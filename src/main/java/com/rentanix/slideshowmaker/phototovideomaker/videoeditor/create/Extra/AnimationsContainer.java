/*
 * Holds a lazily created singleton that builds FramesSequenceAnimation objects. Each animation
 * posts itself on the main thread's Handler. Each run decodes the current file into the ImageView,
 * advances the index with wraparound and posts itself again. This repeats until stop removes it.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;

/** Plays a list of image files on an ImageView, one after another in a loop. */
public class AnimationsContainer {
    private static AnimationsContainer instance;

    public static AnimationsContainer getInstance(Context context) {
        if (instance == null) {
            instance = new AnimationsContainer();
        }
        return instance;
    }

    public FramesSequenceAnimation createFrameByFrameAnimation(ImageView imageView, ArrayList<String> framePaths, int fps) {
        return new FramesSequenceAnimation(imageView, framePaths, fps);
    }

    public class FramesSequenceAnimation implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ImageView imageView;
        private final ArrayList<String> framePaths;
        private final int delay;
        /**
         * index is not reset by stop or start, so a restart resumes from the next frame rather
         * than the first.
         */
        private int index = 0;
        private boolean running = false;

        FramesSequenceAnimation(ImageView imageView, ArrayList<String> framePaths, int fps) {
            this.imageView = imageView;
            this.framePaths = framePaths;
            // This uses integer division: at 30 fps the delay is 33 ms, so playback runs slightly
            // faster than 30 fps. An fps of 0 throws ArithmeticException, and above 1000 the delay
            // is 0.
            this.delay = 1000 / fps;
        }

        /** Starts the loop; a call while it runs changes nothing. */
        public void start() {
            if (!running && !framePaths.isEmpty()) {
                running = true;
                handler.post(this);
            }
        }

        public void stop() {
            // Clearing running as well as removing callbacks stops a run that has already been
            // taken from the queue from posting itself again.
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (running) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(framePaths.get(index)));
                // With three frames the index goes 0, 1, 2, 0. Each frame is decoded from disk
                // again on every pass.
                index = (index + 1) % framePaths.size();
                handler.postDelayed(this, delay);
            }
        }
    }
}
