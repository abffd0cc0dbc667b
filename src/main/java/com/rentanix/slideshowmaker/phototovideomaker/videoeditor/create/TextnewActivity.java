/*
 * Lets the user type a piece of text, style it and hand the result back as a bitmap. onCreate
 * wires five tab buttons (font, color, shadow, background, opacity), loads color arrays from
 * resources and font files from assets, and fills three grids whose item clicks restyle the
 * EditText directly. Tab clicks go through onClick, which resets every tab to black with
 * method_color, highlights the chosen one and shows only its options panel. Confirming with
 * non-empty text captures ll_screenshort into the static bmap_text_new, then sets RESULT_OK and
 * finishes, either at once or after an interstitial ad is dismissed.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.text.BgColorAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.text.ColorAdapter;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.text.FontAdapter1;

import java.io.IOException;

public class TextnewActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static, so these arrays are shared by every instance and are replaced each time
     * loadFilterColors runs; the grid click handlers index into them by position.
     */
    public static int[] fontColorArray;
    public static int[] fontBgColorArray;
    public String[] listfont;
    public ImageView icShadow;

    public ImageView iv_color, iv_font;
    public TextView fontTxt, colorTxt;
    public LinearLayout rlText;
    public LinearLayout llFonts, ll_screenshort;
    public LinearLayout llTextColor;
    public LinearLayout llTextOpacity;
    public LinearLayout llShadow;
    public LinearLayout llTextBg;
    public TextView shadowTxt;
    public ImageView iv_bg, iv_opacity;
    public TextView bgTxt;
    public TextView opacityTxt;
    public GridView gridFont;
    public GridView gridTextColor;
    public GridView gridTextBg;
    public EditText edText;
    public SeekBar seekBarOpacity;
    public Button yesShadowBtn;
    public Button noShadowBtn;
    /**
     * Holds the captured text image after the activity finishes; each confirm overwrites it with a
     * new bitmap.
     */
    public static Bitmap bmap_text_new;
    public ProgressDialog pDialog;
    public Context context;
    /**
     * Mirrors the opacity SeekBar's progress (0 up to the bar's max), starting fully opaque at 255
     * to match the initial progress set in onCreate.
     */
    public int alpha_bg = 255;


    /**
     * Hides the soft keyboard only when some view has focus; with no focused view there is no
     * window token to pass, so nothing is done.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides all five option panels before showing the requested one, so exactly one panel is
     * visible whichever was open before; the panel fields must already be bound.
     */
    private void hideAndShowLayout(LinearLayout linearLayoutId) {
        llTextColor.setVisibility(View.GONE);
        llFonts.setVisibility(View.GONE);
        llTextBg.setVisibility(View.GONE);
        llTextOpacity.setVisibility(View.GONE);
        llShadow.setVisibility(View.GONE);

        linearLayoutId.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the two static color tables from typed-array resources; this must run before
     * loadTextColors and loadTextBgColors, which skip their grid setup while the arrays are null.
     */
    private void loadFilterColors() {
        TypedArray ta = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        int n = ta.length();
        fontColorArray = new int[n];
        for (int i = 0; i < n; i++) {
            // An entry that does not resolve to a color becomes 0, which is fully transparent.
            fontColorArray[i] = ta.getColor(i, 0);
        }
        // TypedArrays are pooled, so each one is recycled once its colors are copied out.
        ta.recycle();

        TypedArray ta1 = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        int n1 = ta1.length();
        fontBgColorArray = new int[n1];
        for (int i = 0; i < n1; i++) {
            fontBgColorArray[i] = ta1.getColor(i, 0);
        }
        ta1.recycle();
    }

    /**
     * Handles the five tab buttons and the confirm button; the keyboard is closed first so the
     * option panel is not covered.
     */
    @Override
    public void onClick(View v) {
        closeKeyboard();
        switch (v.getId()) {
            case R.id.txtFont:
                method_color();

                // A transparent tint leaves the icon's own colors visible, marking it as the
                // selected tab against the black icons set by method_color.
                iv_font.setColorFilter(getResources().getColor(R.color.transparent));
                fontTxt.setTextColor(getResources().getColor(R.color.blue));
                hideAndShowLayout(llFonts);
                break;
            case R.id.txtColor:
                method_color();
                iv_color.setColorFilter(getResources().getColor(R.color.transparent));
                colorTxt.setTextColor(getResources().getColor(R.color.blue));
                hideAndShowLayout(llTextColor);
                break;
            case R.id.txtShadow:
                method_color();

                icShadow.setColorFilter(getResources().getColor(R.color.transparent));
                shadowTxt.setTextColor(getResources().getColor(R.color.blue));
                hideAndShowLayout(llShadow);
                // The yes/no shadow listeners are attached only here, so those buttons do nothing
                // until the shadow tab has been opened once; reopening the tab just replaces them.
                yesShadowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Radius 3 with offset (-1, 1) draws a small black shadow down and to the
                        // left of the glyphs.
                        edText.setShadowLayer(3, -1, 1, getResources().getColor(R.color.black));

                    }
                });
                noShadowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A radius of 0 removes the shadow layer, so the offsets and color given
                        // here have no effect.
                        edText.setShadowLayer(0, 0, 0, -1);

                    }
                });
                break;
            case R.id.txtBg:
                method_color();
                iv_bg.setColorFilter(getResources().getColor(R.color.transparent));
                bgTxt.setTextColor(getResources().getColor(R.color.blue));

                hideAndShowLayout(llTextBg);
                break;
            case R.id.txtOpacity:
                method_color();

                iv_opacity.setColorFilter(getResources().getColor(R.color.transparent));
                opacityTxt.setTextColor(getResources().getColor(R.color.blue));
                hideAndShowLayout(llTextOpacity);
                break;
            case R.id.imgTextOk:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Check if no view has focus:
                View view = this.getCurrentFocus();
                if (view == null) {
                    view = new View(this);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Empty text keeps the activity open with a toast and no bitmap is made.
                if (edText.length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();

                } else {
                    // Cursor and focus are dropped before the capture so the blinking cursor is
                    // not drawn into the bitmap.
                    edText.setCursorVisible(false);
                    edText.clearFocus();

                    bmap_text_new = createBitmapFromLayout(ll_screenshort);

                    // When the ad helper returns true, the result and finish wait for the
                    // interstitial's dismissal callback; otherwise the else branch finishes
                    // immediately.
                    if (FacebookAds.showFacebookFullScreenAd(this, true)) {
                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);


                                FacebookAds.showFacebookFullScreenAd(TextnewActivity.this, false);

                                // RESULT_OK is set only after the bitmap is stored, so a caller
                                // reacting to the result can read bmap_text_new.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }


                break;

        }

    }

    /**
     * Resets every tab icon and label to black; each tab case calls this first and then recolors
     * only its own tab.
     */
    private void method_color() {
        iv_opacity.setColorFilter(getResources().getColor(R.color.black));
        icShadow.setColorFilter(getResources().getColor(R.color.black));
        iv_bg.setColorFilter(getResources().getColor(R.color.black));
        iv_color.setColorFilter(getResources().getColor(R.color.black));
        iv_font.setColorFilter(getResources().getColor(R.color.black));
        fontTxt.setTextColor(getResources().getColor(R.color.black));
        colorTxt.setTextColor(getResources().getColor(R.color.black));
        shadowTxt.setTextColor(getResources().getColor(R.color.black));
        bgTxt.setTextColor(getResources().getColor(R.color.black));
        opacityTxt.setTextColor(getResources().getColor(R.color.black));

    }

    @Override
    public void onResume() {

        super.onResume();
    }


    /**
     * Renders the given view into a new ARGB_8888 bitmap of its current size, closing the keyboard
     * first.
     */
    public android.graphics.Bitmap createBitmapFromLayout(View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Check if no view has focus:
        View views = this.getCurrentFocus();
        if (views == null) {
            views = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(views.getWindowToken(), 0);
        }

        // The view must already be laid out; Bitmap.createBitmap throws IllegalArgumentException
        // if the width or height is 0.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(
                view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);

        // draw paints the view and its children onto the bitmap as they currently appear,
        // including the text's typeface, colors, shadow and alpha.
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R.layout.activity_textnew);
        context = this;
        ImageView back = (ImageView) findViewById(R.id.ivBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        LinearLayout txtFont = (LinearLayout) findViewById(R.id.txtFont);
        txtFont.setOnClickListener(this);

        LinearLayout txtColor = (LinearLayout) findViewById(R.id.txtColor);
        txtColor.setOnClickListener(this);

        LinearLayout txtShadow = (LinearLayout) findViewById(R.id.txtShadow);
        txtShadow.setOnClickListener(this);

        LinearLayout txtBg = (LinearLayout) findViewById(R.id.txtBg);
        txtBg.setOnClickListener(this);

        LinearLayout txtOpacity = (LinearLayout) findViewById(R.id.txtOpacity);
        txtOpacity.setOnClickListener(this);

        LinearLayout txtokk = (LinearLayout) findViewById(R.id.imgTextOk);
        txtokk.setOnClickListener(this);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");


        // Color tables are loaded before loadTextColors and loadTextBgColors below, which depend
        // on them being non-null.
        loadFilterColors();

        ll_screenshort = (LinearLayout) findViewById(R.id.ll_screenshort);
        icShadow = (ImageView) findViewById(R.id.icShadow);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_opacity = (ImageView) findViewById(R.id.iv_opacity);
        iv_color = (ImageView) findViewById(R.id.iv_color);
        iv_font = (ImageView) findViewById(R.id.iv_font);
        fontTxt = (TextView) findViewById(R.id.fontTxt);
        colorTxt = (TextView) findViewById(R.id.colorTxt);
        shadowTxt = (TextView) findViewById(R.id.shadowTxt);
        bgTxt = (TextView) findViewById(R.id.bgTxt);
        opacityTxt = (TextView) findViewById(R.id.opacityTxt);


        // The font tab starts selected, matching the llFonts panel shown by hideAndShowLayout
        // further down.
        iv_font.setColorFilter(getResources().getColor(R.color.transparent));
        fontTxt.setTextColor(getResources().getColor(R.color.blue));


        rlText = (LinearLayout) findViewById(R.id.rlText);

        llFonts = (LinearLayout) findViewById(R.id.llFonts);
        llTextColor = (LinearLayout) findViewById(R.id.llTextColor);
        llTextOpacity = (LinearLayout) findViewById(R.id.llTextOpacity);
        llShadow = (LinearLayout) findViewById(R.id.llShadow);
        llTextBg = (LinearLayout) findViewById(R.id.llTextBg);
        gridFont = (GridView) findViewById(R.id.gridFont);
        gridTextColor = (GridView) findViewById(R.id.gridTextColor);
        gridTextBg = (GridView) findViewById(R.id.gridTextBg);
        edText = (EditText) findViewById(R.id.edText);
        // Focus is requested before showSoftInput, which only opens the keyboard for a focused
        // view.
        edText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edText, InputMethodManager.SHOW_IMPLICIT);
        seekBarOpacity = (SeekBar) findViewById(R.id.seekBarOpacity);
        // Starts at full opacity; this is done before the listener is attached, so alpha_bg keeps
        // its initial 255 rather than being set by a callback.
        seekBarOpacity.setProgress(255);

        loadTextFonts();
        loadTextColors();
        loadTextBgColors();
        hideAndShowLayout(llFonts);

        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a view alpha between 0 and 1, for example 255 gives 1.0 and 128
                // gives about 0.502.
                edText.setAlpha(progress / 255f);
                alpha_bg = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // These are bound at the end of onCreate; their click listeners are attached later, in the
        // shadow tab case of onClick.
        yesShadowBtn = (Button) findViewById(R.id.yesShadowBtn);
        noShadowBtn = (Button) findViewById(R.id.noShadowBtn);
    }

    /**
     * Binds the text color grid only when fontColorArray was loaded; a tap sets both the text and
     * hint color from the same entry, so the placeholder previews the choice.
     */
    private void loadTextColors() {
        if (fontColorArray != null) {
            ColorAdapter adapter = new ColorAdapter(fontColorArray, this);
            gridTextColor.setAdapter(adapter);

            gridTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    edText.setTextColor(fontColorArray[position]);
                    edText.setHintTextColor(fontColorArray[position]);
                }
            });
        }
    }

    /**
     * Lists the files in the assets fonts folder and turns each name into an asset path for the
     * grid and for Typeface loading.
     */
    private void loadTextFonts() {
        try {
            listfont = this.getAssets().list("fonts");
            if (listfont != null) {
                for (int i = 0; i < listfont.length; i++) {
                    // Names from list are relative to the folder, so the prefix is needed, for
                    // example a.ttf becomes fonts/a.ttf, the form createFromAsset expects.
                    listfont[i] = "fonts/" + listfont[i];
                }
                FontAdapter1 adapter = new FontAdapter1(listfont, this);
                gridFont.setAdapter(adapter);

                gridFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The typeface is loaded from assets again on every tap rather than
                        // cached.
                        edText.setTypeface(Typeface.createFromAsset(getAssets(), listfont[position]));
                    }
                });
            }
        } catch (IOException e) {
            // If listing fails, the font grid is left without an adapter and the other tabs still
            // work.
            e.printStackTrace();
        }

    }

    /**
     * Binds the background color grid only when fontBgColorArray was loaded.
     */
    private void loadTextBgColors() {
        if (fontBgColorArray != null) {
            BgColorAdapter adapter = new BgColorAdapter(fontBgColorArray, this);
            gridTextBg.setAdapter(adapter);

            gridTextBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The color fills the EditText's whole bounds, so the captured bitmap shows it
                    // behind the text; the opacity bar's alpha also fades this background.
                    edText.setBackgroundColor(fontBgColorArray[position]);
                }
            });
        }
    }


}
