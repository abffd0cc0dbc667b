/*
 * A checked text view that replaces any typeface requested through the two-argument setTypeface
 * with the regular font bundled in the app's assets.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public class CheckedTextViewC extends AppCompatCheckedTextView {

	public CheckedTextViewC(Context context) {
		super(context);
	}

	public CheckedTextViewC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckedTextViewC(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// Both tf and style are ignored; the asset font is loaded again on each call, and in the
		// layout editor's edit mode nothing is applied at all.
		if (!isInEditMode()) {
			Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/font_regular.TTF");
			super.setTypeface(typeface);
		}
	}
}
