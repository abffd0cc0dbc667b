// Stand-in for the ElegantNumberButton widget: a minus button, a number and a plus button, kept within a range.
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ElegantNumberButton extends LinearLayout {
    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }

    private final TextView numberView;
    private int number;
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;
    private OnValueChangeListener listener;

    public ElegantNumberButton(Context context) {
        this(context, null);
    }

    /**
     * Only the plain LinearLayout attributes in attrs take effect in this stub; the library's own
     * XML attributes, such as its initial and final numbers, are not read, so the number starts at
     * 0 with an unbounded range until setRange is called.
     */
    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        minus.setOnClickListener(v -> step(-1));
        numberView = new TextView(context);
        numberView.setGravity(Gravity.CENTER);
        numberView.setMinEms(2);
        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(v -> step(1));
        addView(minus);
        addView(numberView);
        addView(plus);
        numberView.setText(String.valueOf(number));
    }

    // The shown number is moved into the new range without a report.
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        number = Math.max(min, Math.min(max, number));
        numberView.setText(String.valueOf(number));
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    // A step past either end of the range is ignored.
    private void step(int delta) {
        long next = (long) number + delta;
        if (next < min || next > max) {
            return;
        }
        int old = number;
        number = (int) next;
        numberView.setText(String.valueOf(number));
        if (listener != null) {
            listener.onValueChange(this, old, number);
        }
    }
}
