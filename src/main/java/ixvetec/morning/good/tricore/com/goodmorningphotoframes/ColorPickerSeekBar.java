/*
 * Progress maps to a position along the 8 gradient stops. colorAt blends the two neighbouring
 * stops linearly, and the wrapped listener reports that colour in place of the raw progress.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar drawn as a colour gradient; its progress picks the opaque colour under the thumb.
 */
public class ColorPickerSeekBar extends SeekBar {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With 8 stops there are 7 segments, so each 100 steps of progress cover one blend between
        // neighbouring stops.
        setMax(700);
        // The gradient is the background: SeekBar leaves its progress drawable undrawn at progress 0.
        setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
        // A transparent progress drawable lets the gradient background show along the whole bar.
        setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Blends the two gradient stops either side of the progress; 0 is black and max is white.
     */
    private int colorAt(int progress) {
        // Example: progress 150 gives 150 * 7 / 700 = 1.5, so i is 1 and f is 0.5, blending red
        // and yellow into rgb(255, 128, 0).
        float pos = progress * (COLORS.length - 1) / (float) getMax();
        // At max, pos is 7; capping i at 6 keeps i + 1 inside the array and gives f = 1, which is
        // the last stop.
        int i = Math.min((int) pos, COLORS.length - 2);
        float f = pos - i;
        int from = COLORS[i], to = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(from) + f * (Color.red(to) - Color.red(from))),
                Math.round(Color.green(from) + f * (Color.green(to) - Color.green(from))),
                Math.round(Color.blue(from) + f * (Color.blue(to) - Color.blue(from))));
    }

    public void setOnColorSeekbarChangeListener(final OnColorChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onColorChanged(seekBar, colorAt(progress), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public interface OnColorChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
