/*
 * Lets the user type text, styles a live preview of it through colour, shadow, size and font
 * callbacks from two tabbed fragments, and on Done turns that preview into a cropped bitmap. The
 * text watcher copies each edit into the static currentText and the static previewText view, and
 * the fragments' listener callbacks restyle that same view. The Done button draws the preview
 * view's pixels into a bitmap, trims its fully transparent edges, stores the result in the static
 * capturedBitmap, sets RESULT_OK and finishes. previewText is assigned in onCreate, so the
 * callbacks that check it for null do nothing before then.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.FontPickerFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.LayoutIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.PhotoPagerAdapter;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableThree;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.TextStyleFragment;

public class MyTextActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, FontPickerFragment.FontSelectionListener,
        TextStyleFragment.TextStyleListener {

    /**
     * Set only by the Done button; setResult passes no intent, so this static field is the one
     * place the trimmed image is left.
     */
    public static Bitmap capturedBitmap;
    public static String currentText;
    public static TextView previewText;
    private EditText inputField;
    private ViewPager viewPager;
    private ScrollView scrollView;
    private String[] tabTitles = new String[]{"COLORS", "FONTS"};
    /**
     * Lets the text watcher update the preview from the first change on.
     */
    private boolean textEdited = true;

    /**
     * Crops to the smallest rectangle holding every pixel with nonzero alpha, or returns null when
     * there is none. It reads each pixel with getPixel, so its cost grows with width times height.
     * Example: on a 100x50 bitmap whose visible pixels span x 10..29 and y 5..14, the bounds end
     * as minX 10, maxX 29, minY 5, maxY 14, giving a 20x10 crop at (10, 5).
     */
    private Bitmap trimTransparentBorders(Bitmap source) {
        // Bounds start inverted, with each min at the size and each max at -1, so they form a
        // valid box only once a visible pixel has been seen.
        int minX = source.getWidth(), minY = source.getHeight(), maxX = -1, maxY = -1;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int; masking with 255 after the shift gives
                // 0..255 even for opaque pixels, whose ints are negative.
                int alpha = (source.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {   // pixel is not 100% transparent
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY)) {
            return null; // Bitmap is entirely transparent
        }
        // The +1 turns inclusive max coordinates into sizes: x bounds 10..29 give a width of 20.
        return Bitmap.createBitmap(source, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * The offset is used for both dx and dy, so a positive value moves the shadow down and to the
     * right; the blur radius stays at 1.5.
     */
    @Override
    public void onShadowChanged ( int offset, int color){
        if (previewText != null) {
            previewText.setShadowLayer(1.5f, offset, offset, color);
            previewText.invalidate();
        }
    }

    @Override
    public void onFontSelected (Typeface font){
        if (previewText != null) {
            previewText.setTypeface(font);
            previewText.invalidate();
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. It returns null when the
     * view is null or the bitmap cannot be made, for example when an unlaid-out view has width or
     * height 0 and createBitmap throws.
     */
    public Bitmap captureView (View view){
        Bitmap createBitmap = null;
        try {
            if (view != null) {
                createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(createBitmap));
            }
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        System.gc();
        return createBitmap;
    }

    @Override
    public void onTextSizeChanged ( int textSize){
        previewText.setTextSize(textSize);
        previewText.invalidate();
    }

    @Override
    public void onColorChanged ( int colorInt){
        if (previewText != null) {
            previewText.setTextColor(colorInt);
            previewText.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PhotoPagerAdapter viewPagerAdapter;
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle bundle = getIntent().getExtras();
        // Landscape is forced only when the extras hold my_text equal to 1; with no extras, a
        // missing key (read as 2) or any other value, the orientation is left alone.
        if (!(bundle == null || bundle.getInt("my_text", 2) != 1)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(LayoutIds.activityMyText);
        inputField = findViewById(ResourceTableThree.textInput);
        previewText = findViewById(ResourceTableThree.previewText);
        ImageButton doneButton = findViewById(ResourceTableThree.doneButton);
        scrollView = findViewById(ResourceTableThree.scrollView);

        this.inputField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged ( final CharSequence charSequence, int start, int count, int after){
            }

            // Every call records currentText and the preview follows the input.
            public void onTextChanged ( final CharSequence charSequence, int start, int before, int count){
                currentText = inputField.getText().toString();
                if (textEdited) {
                    previewText.setText(currentText);
                    previewText.invalidate();
                }
                textEdited = true;
            }

            public void afterTextChanged(Editable editable) {
                previewText.requestLayout();
                // Scrolls to the preview's bottom (the ScrollView stops at its end) so the end of a
                // growing preview stays in view.
                scrollView.scrollTo(0, previewText.getHeight());
            }
        });
        TabLayout tabLayout = findViewById(ResourceTableThree.tabLayout);
        this.viewPager = findViewById(ResourceTableThree.viewPager);
        TextStyleFragment styleFragment = new TextStyleFragment();
        FontPickerFragment pickerFragment = new FontPickerFragment();
        // Fragments are added in the same order as tabTitles: the style fragment first, then the
        // font picker.
        viewPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), 2, this.tabTitles);
        viewPagerAdapter.addFragment(styleFragment);
        viewPagerAdapter.addFragment(pickerFragment);
        this.viewPager.setAdapter(viewPagerAdapter);
        // Swiping selects the matching tab here, and onTabSelected moves the pager when a tab is
        // tapped, so the two stay in step.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(this.viewPager);
        tabLayout.addOnTabSelectedListener(this);

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty preview is refused with a toast and the activity stays open.
                if (MyTextActivity.previewText.getText().length() == 0) {
                    Toast.makeText(MyTextActivity.this.getApplicationContext(), "Please enter some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The preview view itself is captured, so the image keeps its size and styling;
                // trimming then drops the transparent margin around the glyphs.
                capturedBitmap = trimTransparentBorders(captureView(previewText));
                MyTextActivity.this.setResult(RESULT_OK);
                MyTextActivity.this.finish();
            }
        });
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab){
        this.viewPager.setCurrentItem(tab.getPosition());
    }
}
