/*
 * When a video is set or the view's size changes, loadFrames calls BackgroundExecutor.cancelAll
 * for the "TimeLineView" tag, then queues a task that reads frames evenly along the video. The
 * task hands the list back through UiThreadExecutor, which swaps in the new strip and redraws.
 * Each frame is scaled to a square as tall as the view, with as many frames as the width needs
 * rounded up, so the last one can be cut off. Nothing loads until both a video and a non-zero size
 * exist.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videoutils.BackgroundExecutor;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videoutils.UiThreadExecutor;

import java.util.ArrayList;
import java.util.List;

/** A strip of frames taken evenly along the video, side by side over the view's width. */
public class TimeLineView extends View {
    private Uri videoUri;
    private List<Bitmap> frames = new ArrayList<>();

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri uri) {
        videoUri = uri;
        loadFrames();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loadFrames();
    }

    private void loadFrames() {
        // The size is read here on the UI thread, and the task uses these copies.
        final int width = getWidth(), height = getHeight();
        if (videoUri == null || width == 0 || height == 0) {
            return;
        }
        // The task keeps this uri, so a later setVideo does not change the source of a load
        // already queued.
        final Uri uri = videoUri;
        BackgroundExecutor.cancelAll("TimeLineView", true);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("TimeLineView", 0L, "") {
            @Override
            public void execute() {
                final List<Bitmap> strip = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(getContext(), uri);
                    // The duration comes in milliseconds and getFrameAtTime takes microseconds,
                    // hence the * 1000. A missing duration makes parseLong throw, which the catch
                    // below turns into an empty strip.
                    long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                    // Example: a 1000 x 120 view gives 8.33, rounded up to 9 frames, 1080 px in
                    // all, so the last frame is cut.
                    int count = (int) Math.ceil(width / (float) height);
                    for (int i = 0; i < count; i++) {
                        // Frame i is taken at i/count of the duration, at the nearest sync frame.
                        // Example: a 9 s video with count 9 gives frames at 0, 1, ... 8 s, never
                        // the very end.
                        Bitmap frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // A frame that cannot be read is skipped, so the strip gets shorter and
                        // the later frames shift left.
                        if (frame != null) {
                            // Frames are squeezed into height x height squares, so their aspect
                            // ratio is not kept.
                            strip.add(Bitmap.createScaledBitmap(frame, height, height, false));
                        }
                    }
                } catch (RuntimeException e) {
                    // an unreadable video leaves the strip empty
                } finally {
                    try {
                        // The retriever is released even after a failure, and any exception from
                        // release itself is ignored.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                // The swap happens on the UI thread, because onDraw reads frames there.
                UiThreadExecutor.runTask("TimeLineView", new Runnable() {
                    @Override
                    public void run() {
                        frames = strip;
                        invalidate();
                    }
                }, 0L);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Frames are drawn left to right from the left edge, each starting where the previous one
        // ends.
        int x = 0;
        for (Bitmap frame : frames) {
            canvas.drawBitmap(frame, x, 0, null);
            x += frame.getWidth();
        }
    }
}
