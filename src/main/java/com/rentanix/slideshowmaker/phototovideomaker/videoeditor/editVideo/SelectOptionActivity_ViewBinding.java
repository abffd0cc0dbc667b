/*
 * Binds the six option tiles of SelectOptionActivity's layout to that activity's RelativeLayout
 * fields, and clears those fields again when unbind is called.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

/**
 * Holds the bound activity until unbind. A null target marks the bindings as already cleared.
 */
public class SelectOptionActivity_ViewBinding implements Unbinder {
  public SelectOptionActivity target;

  /**
   * Uses the window's decor view as the search root, so the tiles are looked up across the whole
   * window content.
   */
  public SelectOptionActivity_ViewBinding(SelectOptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectOptionActivity_ViewBinding(SelectOptionActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not a RelativeLayout.
    // The quoted field name is only used in that error message.
    target.rel_video_to_audio = Utils.findRequiredViewAsType(source, R.id.rel_video_to_audio, "field 'rel_video_to_audio'", RelativeLayout.class);
    target.rel_video_cutter = Utils.findRequiredViewAsType(source, R.id.rel_video_cutter, "field 'rel_video_cutter'", RelativeLayout.class);
    target.rel_reverse_video = Utils.findRequiredViewAsType(source, R.id.rel_reverse_video, "field 'rel_reverse_video'", RelativeLayout.class);
    target.rel_merge_video = Utils.findRequiredViewAsType(source, R.id.rel_merge_video, "field 'rel_merge_video'", RelativeLayout.class);
    target.rel_change_audio = Utils.findRequiredViewAsType(source, R.id.rel_change_audio, "field 'rel_change_audio'", RelativeLayout.class);
    target.rel_gift = Utils.findRequiredViewAsType(source, R.id.rel_gift, "field 'rel_gift'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectOptionActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_video_to_audio = null;
    target.rel_video_cutter = null;
    target.rel_reverse_video = null;
    target.rel_merge_video = null;
    target.rel_change_audio = null;
    target.rel_gift = null;
  }
}
