/*
 * Tests the text designer MyTextActivity by starting it directly. start clears the static
 * capturedBitmap and TextStyleFragment.resetTextPending so nothing leaks in from an earlier test,
 * then builds the activity and lets its posted work run. The helpers type into the input, read the
 * preview TextView, find a tab's page by its fragment class and click a font row. The tests check
 * that the preview follows the input, the colour, shadow and size bars and the chosen font, and
 * they check what the done button does.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.MyTextActivity;

/** Issue 9: the text designer screen, started directly. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDesignerTest {
    private MyTextActivity activity;

    @Before
    public void start() {
        MyTextActivity.capturedBitmap = null;
        TextStyleFragment.resetTextPending = false;
        activity = Robolectric.buildActivity(MyTextActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Moves the main looper clock ahead 200 ms, which also runs tasks posted with a delay up
        // to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void type(String text) {
        ((EditText) activity.findViewById(ResourceTableThree.textInput)).setText(text);
        idle();
    }

    private TextView preview() {
        return activity.findViewById(ResourceTableThree.previewText);
    }

    /**
     * Returns the view of the first fragment of that class the manager holds, or fails the test if
     * there is none.
     */
    private View page(Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private void pickFont(int row) {
        ((TabLayout) activity.findViewById(ResourceTableThree.tabLayout)).getTabAt(1).select();
        idle();
        ListView list = page(FontPickerFragment.class).findViewById(ResourceTableThree.fontListView);
        list.getChildAt(row).findViewById(ResourceTableThree.fontItemContainer).performClick();
        idle();
    }

    @Test
    public void typedText_evenOneLetter_isMirroredIntoPreview() {
        type("G");
        assertEquals("G", preview().getText().toString());
        type("Good Morning");
        assertEquals("Good Morning", preview().getText().toString());
    }

    @Test
    public void colorsTab_barsSetColourAndShadow_randomGivesEachLetterAColour() {
        type("Hello");
        View colors = page(TextStyleFragment.class);
        ((ColorPickerSeekBar) colors.findViewById(ResourceTableThree.shadowColorSeekBar)).setProgress(500);
        ((DiscreteSeekBar) colors.findViewById(ResourceTableThree.shadowOffsetSeekBar)).setProgress(50);
        assertEquals(10f, preview().getShadowDx(), 0f);
        assertEquals(10f, preview().getShadowDy(), 0f);
        assertEquals(Color.BLUE, preview().getShadowColor());

        colors.findViewById(ResourceTableThree.randomColorButton).performClick();
        // "Hello" has five letters, so random colouring has to produce five ForegroundColorSpans,
        // one per letter.
        ForegroundColorSpan[] spans = ((Spanned) preview().getText()).getSpans(0, 5, ForegroundColorSpan.class);
        assertEquals(5, spans.length);

        // The next colour pick drops the per-letter colours and colours the whole text.
        ((ColorPickerSeekBar) colors.findViewById(ResourceTableThree.textColorSeekBar)).setProgress(100);
        assertEquals(Color.RED, preview().getCurrentTextColor());
        CharSequence text = preview().getText();
        assertFalse(text instanceof Spanned && ((Spanned) text).getSpans(0, 5, ForegroundColorSpan.class).length > 0);
    }

    @Test
    public void sizeBar_maps0to65onto25to57sp() {
        DiscreteSeekBar size = page(TextStyleFragment.class).findViewById(ResourceTableThree.textSizeSeekBar);
        // Each pair is bar progress and expected size in sp: 0 gives 25, 31 gives 40 and 65 gives
        // 57. applyDimension turns the sp value into pixels with the screen's metrics for the
        // comparison.
        int[][] cases = {{0, 25}, {31, 40}, {65, 57}};
        for (int[] c : cases) {
            size.setProgress(c[0]);
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, c[1], activity.getResources().getDisplayMetrics());
            assertEquals(px, preview().getTextSize(), 0.01f);
        }
    }

    @Test
    public void fontsTab_tapOnRowSetsPreviewFace() {
        type("Good Morning");
        pickFont(2);
        FontPickerFragment fonts = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FontPickerFragment) {
                fonts = (FontPickerFragment) f;
            }
        }
        // The preview must use the very Typeface instance the picker keeps as selectedTypeface.
        assertSame(fonts.selectedTypeface, preview().getTypeface());
        ListView list = page(FontPickerFragment.class).findViewById(ResourceTableThree.fontListView);
        // The list has 20 fonts. Only the tapped row's radio button is checked, and row 0 keeps a
        // face other than the preview's.
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(ResourceTableThree.fontRadioButton)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(ResourceTableThree.fontRadioButton)).isChecked());
        TextView row0 = list.getChildAt(0).findViewById(ResourceTableThree.fontNameText);
        assertNotSame(row0.getTypeface(), preview().getTypeface());
    }

    @Test
    public void done_withEmptyText_showsToastAndStays() {
        // With nothing typed, done shows a toast, keeps the screen open and stores no bitmap.
        activity.findViewById(ResourceTableThree.doneButton).performClick();
        assertEquals("Please enter some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(MyTextActivity.capturedBitmap);
    }

    @Test
    public void done_withStyledText_leavesCroppedBitmapAndResultOk() throws Exception {
        type("Good Morning");
        ((ColorPickerSeekBar) page(TextStyleFragment.class).findViewById(ResourceTableThree.textColorSeekBar)).setProgress(350);
        pickFont(1);
        ((TabLayout) activity.findViewById(ResourceTableThree.tabLayout)).getTabAt(0).select();
        idle();
        Screens.save(activity, "my_text");
        activity.findViewById(ResourceTableThree.doneButton).performClick();
        assertNotNull(MyTextActivity.capturedBitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void capturedBitmap_isCroppedToTheTextBounds() {
        type("I");
        activity.findViewById(ResourceTableThree.doneButton).performClick();
        Bitmap bmp = MyTextActivity.capturedBitmap;
        // For the single letter "I" the crop must be no wider than the preview and strictly lower
        // than it.
        assertTrue(bmp.getWidth() <= preview().getWidth() && bmp.getHeight() < preview().getHeight());
        // Every edge of the crop touches an ink pixel.
        boolean left = false, right = false, top = false, bottom = false;
        for (int y = 0; y < bmp.getHeight(); y++) {
            // A pixel with nonzero alpha on each of the four edges shows the crop fits tight
            // around the ink.
            left |= Color.alpha(bmp.getPixel(0, y)) > 0;
            right |= Color.alpha(bmp.getPixel(bmp.getWidth() - 1, y)) > 0;
        }
        for (int x = 0; x < bmp.getWidth(); x++) {
            top |= Color.alpha(bmp.getPixel(x, 0)) > 0;
            bottom |= Color.alpha(bmp.getPixel(x, bmp.getHeight() - 1)) > 0;
        }
        assertTrue(left && right && top && bottom);
    }

    @Test
    public void myTextExtra1_makesTheScreenLandscape() {
        // The extra "my_text" set to 1 is expected to request landscape orientation.
        Intent intent = new Intent().putExtra("my_text", 1);
        Activity landscape = Robolectric.buildActivity(MyTextActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
    }
}
