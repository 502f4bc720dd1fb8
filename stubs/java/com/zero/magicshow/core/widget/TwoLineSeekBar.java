// Replacement for the image-editing library (not served here): a seek bar over a value range that
// reports its value while dragged (a) and when let go (b).
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class TwoLineSeekBar extends SeekBar {
    public interface a {
        void a(float leftValue, float rightValue);

        void b(float leftValue, float rightValue);
    }

    private int min;
    private float step = 1;
    private a listener;

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.a(getValue(), getValue());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.b(getValue(), getValue());
                }
            }
        });
    }

    /** Clears the range before a new one is set. */
    public void w() {
        min = 0;
        step = 1;
        setProgress(0);
    }

    /** Sets the range min..max, the starting value and the step. */
    public void x(int min, int max, int start, float step) {
        this.min = min;
        this.step = step;
        setMax(Math.round((max - min) / step));
        setValue(start);
    }

    public void setValue(float value) {
        setProgress(Math.round((value - min) / step));
    }

    public float getValue() {
        return min + getProgress() * step;
    }

    public void setOnSeekChangeListener(a listener) {
        this.listener = listener;
    }
}
