package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo view of the mask screen, declared in its layout. MaskImageActivity reads its image
 * matrix to draw the photo into the saved result exactly as shown.
 */
public class MyView extends ImageView {

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
