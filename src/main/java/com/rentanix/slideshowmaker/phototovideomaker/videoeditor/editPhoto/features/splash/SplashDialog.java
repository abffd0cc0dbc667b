/*
 * Shows a full-screen dialog where a black-and-white or a blurred copy of a photo is laid over the
 * original and edited with shape stickers or a brush. A static show method stores the three
 * bitmaps, the listener and the mode on a new instance before the fragment manager displays it.
 * onCreateView then reads those fields to fill both image layers, add the starting sticker and
 * wire the controls. The shape and draw buttons switch SplashView between its two modes, and the
 * blur stepper recomputes the blurred layer on a background task. Save merges the view's rendering
 * onto the photo for the listener, and onDestroy recycles the bitmaps it was given.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.features.splash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.filters.FilterUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.sticker.SplashSticker;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils.AssetUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.utils.SharePreferenceUtil;

/**
 * Implements SplashAdapter.SplashChangeListener so that the sticker list can hand the chosen
 * sticker back through onSelected.
 */
public class SplashDialog extends DialogFragment implements SplashAdapter.SplashChangeListener {
    public static final String TAG = "SplashDialog";

    /**
     * Holds the unmodified photo, drawn behind splashView.
     */
    public ImageView backgroundView;

    public SplashView splashView;

    /**
     * blurBitmap and blackAndWhiteBitmap are the two possible top layers, and onCreateView shows
     * only the one that matches isSplashView. bitmap is the original photo, which is used for the
     * background, every blur recomputation and the saved result.
     */
    public Bitmap blurBitmap;
    public Bitmap blackAndWhiteBitmap;
    public Bitmap bitmap;

    /**
     * True selects black-and-white splash mode and false selects blur mode. It picks the layer,
     * the starting sticker, the adapter contents, the tutorial preference keys and whether the
     * blur stepper is shown.
     */
    public boolean isSplashView;

    public RecyclerView rvSplashView;

    /**
     * splashSticker is created only in splash mode and blurSticker only in blur mode, each as the
     * first sticker placed on splashView.
     */
    public SplashSticker splashSticker;

    public SplashSticker blurSticker;

    public SplashDialogListener splashDialogListener;

    public ImageView undo;

    public ImageView redo;

    public TextView shape;

    public TextView draw;

    public LinearLayout drawLayout;

    public FrameLayout frameLayout;

    public SeekBar brushIntensity;

    /**
     * Static, so it is shared by every instance. Only the seven-argument show assigns it, and the
     * six-argument show leaves whatever value was set last.
     */
    public static String rotation;
    public ElegantNumberButton blurNumber;
    public RelativeLayout loadingView;
    /**
     * Used as the parent when inflating the draw tutorial, so its layout params can be resolved
     * without attaching it.
     */
    public ViewGroup viewGroup;

    public interface SplashDialogListener {
        void onSaveSplash(Bitmap bitmap);
    }

    /**
     * Shows a modal tutorial for draw mode on a transparent window. It is called from the draw
     * button only while the first-draw preference for the current mode is still set.
     */
    public void showDrawTutorial() {
        View tutorialView = LayoutInflater.from(getContext()).inflate(R.layout.draw_splash, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // not cancelable
        builder.setCancelable(false);
        builder.setView(tutorialView);
        final AlertDialog dialog = builder.create();
        // Done clears the first-draw flag of the current mode only. For example, after Done in
        // blur mode the splash draw tutorial can still appear later.
        tutorialView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean isSplash = SplashDialog.this.isSplashView;
                Context context = SplashDialog.this.getContext();
                if (isSplash) {
                    SharePreferenceUtil.setFirstDrawSplash(context, false);
                } else {
                    SharePreferenceUtil.setFirstDrawBlur(context, false);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Creates an ARGB_8888 bitmap the size of source and draws source, then overlay, each
     * stretched to fill it. A 1000x750 view snapshot over a 2000x1500 photo is therefore scaled up
     * by 2 in each direction.
     */
    private Bitmap getBitmap(Bitmap source, String rotation, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, null, new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), null);
        canvas.drawBitmap(overlay, null, new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), null);
        return result;
    }

    /**
     * Renders the view's current drawing at its laid-out size. The view must already be laid out,
     * because Bitmap.createBitmap rejects a width or height of 0.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * All state is set before show, because onCreateView reads these fields as soon as the
     * fragment creates its view.
     */
    public static SplashDialog show(AppCompatActivity activity, Bitmap bitmap2, Bitmap blurBitmap2, Bitmap blackAndWhiteBitmap2, SplashDialogListener splashDialogListener2, boolean isSplashView) {
        SplashDialog splashDialog = new SplashDialog();
        splashDialog.setBlurBitmap(blurBitmap2);
        splashDialog.setBitmap(bitmap2);
        splashDialog.setBlackAndWhiteBitmap(blackAndWhiteBitmap2);
        splashDialog.setSplashDialogListener(splashDialogListener2);
        splashDialog.setSplashView(isSplashView);
        splashDialog.show(activity.getSupportFragmentManager(), TAG);
        return splashDialog;
    }

    /**
     * Same as the other show, except that it also sets the shared static rotation first.
     */
    public static SplashDialog show(AppCompatActivity activity, Bitmap bitmap2, Bitmap blurBitmap2, Bitmap blackAndWhiteBitmap2, SplashDialogListener splashDialogListener2, boolean isSplashView, String dialogRotation) {
        SplashDialog splashDialog = new SplashDialog();
        rotation = dialogRotation;
        splashDialog.setBlurBitmap(blurBitmap2);
        splashDialog.setBitmap(bitmap2);
        splashDialog.setBlackAndWhiteBitmap(blackAndWhiteBitmap2);
        splashDialog.setSplashDialogListener(splashDialogListener2);
        splashDialog.setSplashView(isSplashView);
        splashDialog.show(activity.getSupportFragmentManager(), TAG);
        return splashDialog;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the bitmaps and listener held in
        // fields survive without being saved to a bundle.
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.splash_layout, container, false);
        backgroundView = inflate.findViewById(R.id.backgroundView);
        splashView = inflate.findViewById(R.id.splashView);
        drawLayout = inflate.findViewById(R.id.drawLayout);
        // The brush controls stay hidden until the draw button switches on draw mode.
        drawLayout.setVisibility(View.GONE);
        frameLayout = inflate.findViewById(R.id.frameLayout);
        undo = inflate.findViewById(R.id.undo);
        undo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                splashView.undo();
            }
        });
        redo = inflate.findViewById(R.id.redo);
        redo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                splashView.redo();
            }
        });
        brushIntensity = inflate.findViewById(R.id.brushIntensity);
        brushIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shifted by 25, so the smallest brush size is 25. For example,
                // progress 0 gives 25 and progress 50 gives 75.
                splashView.setBrushBitmapSize(progress + 25);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // The brush is rebuilt only when the drag ends, not on every progress step.
                splashView.updateBrush();
            }
        });
        loadingView = inflate.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
        blurNumber = inflate.findViewById(R.id.blurNumber);
        backgroundView.setImageBitmap(bitmap);
        shape = inflate.findViewById(R.id.shape);
        draw = inflate.findViewById(R.id.draw);
        // In splash mode the blur stepper is removed, and the shape and draw buttons are moved to
        // 30% and 70% across their constraint span to fill the space.
        if (isSplashView) {
            splashView.setImageBitmap(blackAndWhiteBitmap);
            blurNumber.setVisibility(View.GONE);
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shape.getLayoutParams();
            layoutParams.horizontalBias = 0.3f;
            shape.setLayoutParams(layoutParams);
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) draw.getLayoutParams();
            layoutParams2.horizontalBias = 0.7f;
            draw.setLayoutParams(layoutParams2);
        } else {
            splashView.setImageBitmap(blurBitmap);
            // The blur stepper allows values 0 to 10, and each value is passed to LoadBlurBitmap
            // as its intensity.
            blurNumber.setRange(0, 10);
        }
        blurNumber.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                // Each step of the stepper starts its own background task.
                new LoadBlurBitmap(newValue).execute();
            }
        });
        rvSplashView = inflate.findViewById(R.id.rvSplashView);
        rvSplashView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSplashView.setHasFixedSize(true);
        // The adapter receives the mode, and it receives this dialog as the listener that gets the
        // chosen sticker.
        rvSplashView.setAdapter(new SplashAdapter(getContext(), this, isSplashView));
        // The starting sticker is built from a mask and a frame or shadow image in the assets
        // folder of the current mode.
        if (isSplashView) {
            splashSticker = new SplashSticker(AssetUtils.loadBitmapFromAssets(getContext(), "splash/icons/mask1.webp"), AssetUtils.loadBitmapFromAssets(getContext(), "splash/icons/frame1.webp"));
            splashView.addSticker(splashSticker);
        } else {
            blurSticker = new SplashSticker(AssetUtils.loadBitmapFromAssets(getContext(), "blur/icons/blur_1_mask.webp"), AssetUtils.loadBitmapFromAssets(getContext(), "blur/icons/blur_1_shadow.webp"));
            splashView.addSticker(blurSticker);
        }
        splashView.refreshDrawableState();
        // Starts with a hardware layer. The draw handler switches the view to a software layer
        // before it enters brush mode.
        splashView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        shape.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                draw.setBackgroundResource(0);
                draw.setTextColor(getResources().getColor(R.color.unselected_color));
                shape.setBackgroundResource(R.drawable.blacklibe);
                shape.setTextColor(getResources().getColor(R.color.black));
                // Mode 0 is shape mode. Switching to it shows the sticker list and hides the brush
                // controls.
                splashView.setCurrentSplashMode(0);
                drawLayout.setVisibility(View.GONE);
                rvSplashView.setVisibility(View.VISIBLE);
                splashView.refreshDrawableState();
                splashView.invalidate();
                boolean isSplash = isSplashView;
                Context context = getContext();
                // The shape tutorial runs only while the first-shape preference of the current
                // mode is still set.
                if (isSplash ? SharePreferenceUtil.isFirstShapeSplash(context) : SharePreferenceUtil.isFirstShapeBlur(context)) {
                    showShapeTutorial();
                }
            }
        });
        draw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                splashView.refreshDrawableState();
                // A software layer is set before draw mode starts.
                splashView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                shape.setBackgroundResource(0);
                shape.setTextColor(getResources().getColor(R.color.unselected_color));
                draw.setBackgroundResource(R.drawable.blacklibe);
                draw.setTextColor(getResources().getColor(R.color.black));
                // Mode 1 is draw mode. Switching to it shows the brush controls and undo/redo, and
                // hides the sticker list.
                splashView.setCurrentSplashMode(1);
                drawLayout.setVisibility(View.VISIBLE);
                rvSplashView.setVisibility(View.GONE);
                splashView.invalidate();
                boolean isSplash = isSplashView;
                Context context = getContext();
                if (isSplash ? SharePreferenceUtil.isFirstDrawSplash(context) : SharePreferenceUtil.isFirstDrawBlur(context)) {
                    showDrawTutorial();
                }
            }
        });
        inflate.findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The photo is merged with a snapshot of splashView as it is currently shown. The
                // result goes to the listener before dismiss, so the listener runs while the
                // dialog still exists.
                splashDialogListener.onSaveSplash(getBitmap(bitmap, rotation, loadBitmapFromView(splashView)));
                dismiss();
            }
        });
        inflate.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        this.viewGroup = inflate.findViewById(android.R.id.content);
        // After one second, if the dialog is still open, the shape tutorial is offered if it has
        // not been shown yet for the current mode.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSplash = isSplashView;
                Context context = getContext();
                if (context != null && (isSplash ? SharePreferenceUtil.isFirstShapeSplash(context) : SharePreferenceUtil.isFirstShapeBlur(context))) {
                    showShapeTutorial();
                }
            }
        }, 1000);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A blur still running gives the activity its touches back here, as it cannot once the
        // dialog has left the activity.
        showLoading(false);
        // Releases the sticker currently held by splashView.
        splashView.getSticker().release();
        // Recycles the bitmaps passed to show, so the caller must not draw them after the dialog
        // is destroyed.
        if (blurBitmap != null) {
            blurBitmap.recycle();
        }
        blurBitmap = null;
        if (blackAndWhiteBitmap != null) {
            blackAndWhiteBitmap.recycle();
        }
        blackAndWhiteBitmap = null;
        // The original photo is only dropped here, not recycled.
        bitmap = null;
    }

    /**
     * Called by SplashAdapter when a sticker is chosen. The sticker is handed straight to
     * splashView.
     */
    public void onSelected(SplashSticker sticker) {
        splashView.addSticker(sticker);
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog fills the screen in both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    public void showShapeTutorial() {

    }

    public void setBitmap(Bitmap bitmap2) {
        bitmap = bitmap2;
    }

    public void setBlackAndWhiteBitmap(Bitmap blackAndWhiteBitmap2) {
        blackAndWhiteBitmap = blackAndWhiteBitmap2;
    }

    public void setBlurBitmap(Bitmap blurBitmap2) {
        blurBitmap = blurBitmap2;
    }

    public void setSplashDialogListener(SplashDialogListener splashDialogListener2) {
        splashDialogListener = splashDialogListener2;
    }

    public void setSplashView(boolean isSplash) {
        isSplashView = isSplash;
    }

    /**
     * Shows or hides the loading overlay and blocks or restores touches on the activity window. It
     * needs an attached activity, because getActivity() is dereferenced on both paths.
     */
    public void showLoading(boolean show) {
        if (show) {
            // FLAG_NOT_TOUCHABLE means that while the blur is
            // recomputed the activity window ignores touches; the flag must be cleared on the
            // false path or the screen stays unresponsive.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Recomputes the blurred layer for one stepper value. The loading overlay is shown before the
     * work starts and hidden when it finishes.
     */
    public class LoadBlurBitmap extends AsyncTask<Void, Bitmap, Bitmap> {
        public float intensity;

        public LoadBlurBitmap(float intensity2) {
            intensity = intensity2;
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        /**
         * Blurs the original photo every time, so values do not stack. For example, stepping from
         * 3 to 5 gives a blur of intensity 5 on the unblurred photo.
         */
        public Bitmap doInBackground(Void... params) {
            return FilterUtils.getBlurImageFromBitmap(bitmap, intensity);
        }

        public void onPostExecute(Bitmap result) {
            // The dialog was closed meanwhile; its onDestroy has ended the loading already.
            if (getActivity() == null) {
                return;
            }
            showLoading(false);
            // The new blur goes only to splashView, and the blurBitmap field keeps the bitmap
            // passed to show.
            splashView.setImageBitmap(result);
        }
    }

}
