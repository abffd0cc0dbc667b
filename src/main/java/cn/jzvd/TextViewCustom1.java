/*
 * A text view that, in each of its three constructors, loads the FRABK.TTF font from the app
 * assets and applies it in bold.
 */
package cn.jzvd;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewCustom1 extends AppCompatTextView {


    public TextViewCustom1(Context context) {
        super(context);
        init();
    }

    public TextViewCustom1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewCustom1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // The font is read from assets again for every new view; nothing is cached between
        // instances.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/FRABK.TTF");
        setTypeface(tf, Typeface.BOLD);
    }

}
