/*
 * Connects MainActivity's six buttons to its onViewClicked handler and disconnects them again.
 * ButterKnife.bind on the activity builds this object, which looks each id up under the given root
 * view. It keeps a reference to each view so that unbind can later remove that view's listener.
 * Every listener passes the clicked view on, so the handler tells the buttons apart by id.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; a null value marks the binding as already cleared.
     */
    public MainActivity target;
    public View imgGiftView;
    public View imgSettingView;
    public View relCreateView;
    public View relEditVideoView;
    public View relEditPhotoView;
    public View relCreationView;

    public MainActivity_ViewBinding(MainActivity mainActivity) {
        // Uses the window's decor view as the root, so ids anywhere in the activity's view tree
        // can be found.
        this(mainActivity, mainActivity.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View view) {
        this.target = target;
        // findRequiredView throws IllegalStateException, naming the id and the described method,
        // when the layout lacks the id, so a removed button fails at bind time rather than on
        // click.
        View imgGift = Utils.findRequiredView(view, R.id.img_gift, "method 'onViewClicked'");
        this.imgGiftView = imgGift;
        // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has
        // handled the first one, so a fast double tap runs the handler once.
        imgGift.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View imgSetting = Utils.findRequiredView(view, R.id.img_setting, "method 'onViewClicked'");
        this.imgSettingView = imgSetting;
        imgSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View relCreate = Utils.findRequiredView(view, R.id.rel_create, "method 'onViewClicked'");
        this.relCreateView = relCreate;
        relCreate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View relEditVideo = Utils.findRequiredView(view, R.id.rel_editvideo, "method 'onViewClicked'");
        this.relEditVideoView = relEditVideo;
        relEditVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View relEditPhoto = Utils.findRequiredView(view, R.id.rel_editphoto, "method 'onViewClicked'");
        this.relEditPhotoView = relEditPhoto;
        relEditPhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View relCreation = Utils.findRequiredView(view, R.id.rel_creation, "method 'onViewClicked'");
        this.relCreationView = relCreation;
        relCreation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity current = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (current != null) {
            this.target = null;
            // Each anonymous listener captures target; removing it lets the view stop referring to
            // the activity.
            this.imgGiftView.setOnClickListener(null);
            this.imgGiftView = null;
            this.imgSettingView.setOnClickListener(null);
            this.imgSettingView = null;
            this.relCreateView.setOnClickListener(null);
            this.relCreateView = null;
            this.relEditVideoView.setOnClickListener(null);
            this.relEditVideoView = null;
            this.relEditPhotoView.setOnClickListener(null);
            this.relEditPhotoView = null;
            this.relCreationView.setOnClickListener(null);
            this.relCreationView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
