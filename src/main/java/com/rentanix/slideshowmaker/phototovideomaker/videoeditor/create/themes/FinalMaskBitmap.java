/*
 * Renders one frame of a transition between two photos. getMask draws the "from" photo over the
 * shared rect, then lets the chosen effect draw the "to" photo on top, with a progress value that
 * rises from 0 to 1 over ANIMATED_FRAME steps. The static rect is sized from the first photo that
 * getMask sees after the rect was emptied. reintRect empties it again, so it has to be called
 * before a pair of photos of a different size.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.themes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * The transitions between two photos of a slideshow. Each effect draws step frame of
 * ANIMATED_FRAME: frame 0 shows the "from" photo and the last frame the "to" photo.
 */
public class FinalMaskBitmap {
    /**
     * Public and mutable. Progress reaches 1 at frame ANIMATED_FRAME - 1, so with 22 frames, frame
     * 21 shows the "to" photo in full.
     */
    public static float ANIMATED_FRAME = 22.0f;
    /**
     * Target of every full-photo draw and shared by all effects; an empty rect means it is not yet
     * sized.
     */
    private static final Rect rect = new Rect();

    /** Resets the shared mask state before the next pair of photos. */
    public static void reintRect() {
        rect.setEmpty();
    }

    public enum EFFECT {
        CIRCLE_IN {
            @Override
            void drawTo(Canvas canvas, Bitmap to, float progress, int w, int h) {
                Path path = new Path();
                // The radius grows to half the diagonal, so at progress 1 the circle also covers
                // the corners. For example, 300x400 gives a radius of 250.
                path.addCircle(w / 2f, h / 2f, progress * (float) Math.hypot(w, h) / 2f, Path.Direction.CW);
                canvas.clipPath(path);
                canvas.drawBitmap(to, null, rect, null);
            }
        },
        SLIDE_LEFT {
            @Override
            void drawTo(Canvas canvas, Bitmap to, float progress, int w, int h) {
                // Enters from the right edge: with w 400 and progress 0.5, left is 200.
                int left = Math.round(w * (1f - progress));
                canvas.drawBitmap(to, null, new Rect(left, 0, left + w, h), null);
            }
        },
        SLIDE_UP {
            @Override
            void drawTo(Canvas canvas, Bitmap to, float progress, int w, int h) {
                // Enters from the bottom edge, the vertical counterpart of SLIDE_LEFT.
                int top = Math.round(h * (1f - progress));
                canvas.drawBitmap(to, null, new Rect(0, top, w, top + h), null);
            }
        },
        SQUARE_IN {
            @Override
            void drawTo(Canvas canvas, Bitmap to, float progress, int w, int h) {
                // Half-extents of a centred rectangle that grows to the full frame at progress 1.
                float dx = w * progress / 2f, dy = h * progress / 2f;
                canvas.clipRect(w / 2f - dx, h / 2f - dy, w / 2f + dx, h / 2f + dy);
                canvas.drawBitmap(to, null, rect, null);
            }
        },
        FADE {
            @Override
            void drawTo(Canvas canvas, Bitmap to, float progress, int w, int h) {
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                // Alpha scales from 0 to 255 with progress; 0.5 gives 128.
                paint.setAlpha(Math.round(255 * progress));
                canvas.drawBitmap(to, null, rect, paint);
            }
        };

        /**
         * Called only with progress in (0, 1]; w and h are the "from" photo's size, not the "to"
         * photo's.
         */
        abstract void drawTo(Canvas canvas, Bitmap to, float progress, int w, int h);

        public void initBitmaps(Bitmap from, Bitmap to) {
            // Only the "from" size is used, so "to" is stretched over the same bounds.
            rect.set(0, 0, from.getWidth(), from.getHeight());
        }

        /** A new bitmap: the transition from "from" to "to" at step frame. */
        public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
            int w = from.getWidth(), h = from.getHeight();
            // Sizing happens only on the first call after reintRect; later frames reuse the rect
            // as it is.
            if (rect.isEmpty()) {
                initBitmaps(from, to);
            }
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(from, null, rect, null);
            // For example, frame 11 of 22 gives 11/21, about 0.52; frames beyond the last are
            // clamped to 1.
            float progress = Math.min(1f, frame / (ANIMATED_FRAME - 1f));
            // Frame 0 shows the "from" photo alone, and no effect is drawn.
            if (progress > 0f) {
                drawTo(canvas, to, progress, w, h);
            }
            return result;
        }
    }
}
