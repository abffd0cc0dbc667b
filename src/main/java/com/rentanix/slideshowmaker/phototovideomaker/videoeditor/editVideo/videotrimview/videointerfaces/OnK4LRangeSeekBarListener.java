package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.RangeSeekBarView;

/** Told of range thumb moves; value is the thumb's place in percent of the bar. */
public interface OnK4LRangeSeekBarListener {
    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
