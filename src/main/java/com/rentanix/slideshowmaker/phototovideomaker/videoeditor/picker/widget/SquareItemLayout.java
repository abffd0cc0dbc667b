/*
 * A RelativeLayout whose height is forced to match its measured width, so items render as squares.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {
	public SquareItemLayout(Context context) {
		super(context);
	}

	public SquareItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Zero is the fallback size, used only when the spec is UNSPECIFIED; AT_MOST and EXACTLY
		// yield the spec's size.
		setMeasuredDimension(
				getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		// Use the measured width for both dimensions to keep the item square
		int childWidthSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth(),
				MeasureSpec.EXACTLY);

		// The super call measures again, so a 300x500 offer ends as a 300x300 layout with children
		// fitted to it.
		super.onMeasure(childWidthSpec, childWidthSpec);
	}
}
