/*
 * Provides the text styling panel, whose controls change MyTextActivity.previewText directly and
 * report changes to the host activity through TextStyleListener. The text colour bar, the shadow
 * offset bar and the size bar report their values. The shadow colour bar only applies the shadow
 * to the preview, and the offset bar reuses the colour it stored. The random button gives each
 * letter its own colour and sets resetTextPending, which the next text colour pick clears after
 * restoring the plain text.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Random;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.MyTextActivity;

public class TextStyleFragment extends Fragment {
    private TextStyleListener listener;
    private int textSize;
    private int shadowColor;
    /**
     * Starts at 0, matching the offset bar's initial progress.
     */
    private int shadowOffset = 0;
    // Set after per-letter random colours; the next colour pick restores the plain text first.
    public static boolean resetTextPending;

    private int randomColor() {
        Random random = new Random();
        // Each channel is 0 to 255 and alpha is fixed at 255, so every colour is fully opaque.
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TextStyleListener, or attaching the fragment throws
        // ClassCastException.
        this.listener = (TextStyleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.colorPickerLayout, container, false);
        ((ColorPickerSeekBar) view.findViewById(ResourceTableThree.textColorSeekBar)).setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                if (TextStyleFragment.resetTextPending) {
                    // The spanned text must be replaced with currentText because
                    // ForegroundColorSpans take precedence over setTextColor for the letters they
                    // cover.
                    MyTextActivity.previewText.setText(MyTextActivity.currentText);
                    TextStyleFragment.resetTextPending = false;
                }
                MyTextActivity.previewText.setTextColor(color);
                MyTextActivity.previewText.invalidate();
                TextStyleFragment.this.listener.onColorChanged(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ((ColorPickerSeekBar) view.findViewById(ResourceTableThree.shadowColorSeekBar)).setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                TextStyleFragment.this.shadowColor = color;
                // Radius 1.5 with the same x and y offset, so the shadow sits offset pixels to the
                // right of and below the text.
                MyTextActivity.previewText.setShadowLayer(1.5f, TextStyleFragment.this.shadowOffset, TextStyleFragment.this.shadowOffset, TextStyleFragment.this.shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        DiscreteSeekBar shadowSeekbar = view.findViewById(ResourceTableThree.shadowOffsetSeekBar);
        shadowSeekbar.setMax(100);
        shadowSeekbar.setProgress(0);
        shadowSeekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Maps progress 0 to 100 onto offsets 0 to 20, truncating: 37 gives 74 / 10 = 7.4,
                // stored as 7.
                TextStyleFragment.this.shadowOffset = (int) (value * 2 / 10.0f);
                // shadowColor stays 0, which is fully transparent, until the shadow colour bar is
                // moved.
                TextStyleFragment.this.listener.onShadowChanged(TextStyleFragment.this.shadowOffset, TextStyleFragment.this.shadowColor);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        DiscreteSeekBar sizeSeekbar = view.findViewById(ResourceTableThree.textSizeSeekBar);
        sizeSeekbar.setMax(65);
        sizeSeekbar.setProgress(32);
        sizeSeekbar.setMin(0);
        // This value is used until the size bar is first moved; nothing is reported before then.
        this.textSize = 47;
        sizeSeekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Maps progress 0 to 65 onto sizes 25 to 57, truncating half steps: 33 gives 16.5,
                // so the size is 16 + 25 = 41.
                TextStyleFragment.this.textSize = (int) (value * 0.5f) + 25;
                TextStyleFragment.this.listener.onTextSizeChanged(TextStyleFragment.this.textSize);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        ((ImageButton) view.findViewById(ResourceTableThree.randomColorButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextStyleFragment.resetTextPending = true;
                SpannableString randomColorString = new SpannableString(MyTextActivity.previewText.getText());
                // Length of the preview's current text, so the loop covers every character shown.
                int length = MyTextActivity.previewText.length();
                for (int i = 0; i < length; i++) {
                    // Each character gets its own span with a fresh random colour. Empty text gets
                    // no spans. With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at a span edge does not
                    // take its colour.
                    randomColorString.setSpan(new ForegroundColorSpan(TextStyleFragment.this.randomColor()), i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // SPANNABLE keeps the per-letter spans as they were set.
                MyTextActivity.previewText.setText(randomColorString, TextView.BufferType.SPANNABLE);
            }
        });
        return view;
    }

    public interface TextStyleListener {
        void onColorChanged(int color);

        void onShadowChanged(int offset, int color);

        void onTextSizeChanged(int size);
    }
}
