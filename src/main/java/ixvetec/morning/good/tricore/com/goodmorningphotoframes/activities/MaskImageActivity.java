/*
 * Lets the user pick a shape mask for a photo passed in by Uri, and returns the cut-out as a PNG
 * path. onCreate decodes the photo into maskView and fills the horizontal mask list. It then waits
 * for the first layout to make the container square before showMask(0) builds the white overlay
 * shown in previewImage. Picking a mask rebuilds that overlay. Pressing apply plays an animation
 * whose end calls saveResult, which combines the photo with the current overlay, so maskBitmap and
 * maskSize must already be set by that first layout pass.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AnimRes;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.BitmapLoader;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.IdArrays;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.LayoutIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.MaskAdapter;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.MyView;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableThree;

public class MaskImageActivity extends AppCompatActivity implements MaskAdapter.OnMaskSelectListener {
    private Bitmap sourceBitmap;
    /**
     * White overlay, maskSize by maskSize, with the chosen shape made transparent; it is replaced
     * on each showMask call and read by saveResult.
     */
    private Bitmap maskBitmap;
    private final ArrayList maskResIds = new ArrayList();
    /**
     * Side of the square container in pixels, zero until the first global layout sets it.
     */
    private int maskSize;
    MaskAdapter adapter;
    /**
     * Holds the index shown in the preview: 0 at start, then the last clicked position.
     */
    public static int selectedPosition;

    private ImageView previewImage;
    private ImageView applyButton;
    private MyView maskView;
    private RelativeLayout container;
    RecyclerView maskList;
    private int containerWidth;
    private Animation buttonAnimation;
    private int containerHeight;
    /**
     * Draws a drawable resource at its own intrinsic size into an ARGB_8888 bitmap, so callers can
     * later stretch it onto any target rectangle.
     */
    private static Bitmap loadMaskBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        // The drawable paints into its bounds, so they are stretched to cover the whole canvas
        // first.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void saveResult() {
        // The result takes the overlay's size, so it is maskSize square, for example 1080 by 1080
        // when the container measured 1080 by 1600.
        Bitmap result = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // maskView's image matrix holds its CENTER_CROP placement, so the photo is positioned here
        // as that matrix places it in the view.
        canvas.drawBitmap(sourceBitmap, maskView.getImageMatrix(), null);
        // Cut away the masked area from the positioned photo
        Paint paint = new Paint();
        // DST_OUT scales the photo's alpha by one minus the overlay's alpha: where the overlay is
        // opaque white the photo turns transparent, and where the shape was punched out the photo
        // is kept.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(maskBitmap, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        // The fixed name in the cache directory means each save overwrites the previous result.
        File resultFile = new File(getApplicationContext().getCacheDir(), "result3.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(resultFile);
            // PNG keeps the transparent areas; the quality value has no effect on this lossless
            // format.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            // A result that could not be written is not returned as a success: the screen stays.
            e.printStackTrace();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("final", resultFile.getAbsolutePath());
        // The caller reads the saved PNG path from the "final" extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Needs maskSize already set, so the first call comes from the layout listener and later ones
     * from onItemClick.
     */
    public void showMask(int position) {
        // position indexes maskResIds, whose first entries follow IdArrays.maskIds in the same
        // order the adapter was given.
        Bitmap maskOrigin = loadMaskBitmap(this, (int) maskResIds.get(position));
        // The mask source is stretched onto this square whatever its intrinsic aspect ratio.
        maskBitmap = Bitmap.createBitmap(maskSize, maskSize, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // White overlay with the mask shape punched out of it
        maskCanvas.drawColor(Color.WHITE);
        // DST_OUT clears the white wherever the mask drawable is opaque, leaving the shape
        // transparent and its surroundings white.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawBitmap(maskOrigin, null, new Rect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight()), maskPaint);
        previewImage.setImageBitmap(maskBitmap);
        previewImage.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(LayoutIds.maskImageActivity);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without a "path" extra, or if the Uri cannot be decoded, sourceBitmap stays null and the
        // activity closes at once.
        if (extras != null) {
            Uri path = extras.getParcelable("path");
            sourceBitmap = BitmapLoader.decodeFromUri(getApplicationContext(), path);
        }
        if (sourceBitmap == null) {
            finish();
            return;
        }
        // Adapter positions 0 up to maskIds.length minus 1 map to these entries, in the same
        // order.
        for (int maskResId : IdArrays.maskIds) {
            maskResIds.add(maskResId);
        }
        previewImage = findViewById(ResourceTableThree.previewImage);
        applyButton = findViewById(ResourceTableThree.applyButton);
        maskList = findViewById(ResourceTableThree.maskList);
        maskView = findViewById(ResourceTableThree.maskView);
        for (int i = 0; i < IdArrays.maskIds.length; i++) {
            maskResIds.add(IdArrays.maskIds[i]);
        }
        // The preview starts with mask 0, so the highlight does too.
        selectedPosition = 0;
        // The adapter receives the raw id array, so the positions it reports line up with the
        // first entries of maskResIds.
        adapter = new MaskAdapter(this, IdArrays.maskIds);
        maskList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        maskList.setAdapter(adapter);
        adapter.setOnMaskSelectListener(this);
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.buttonPress);
        // The save runs only when the press animation ends, so the animation plays out before the
        // activity finishes.
        buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                saveResult();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        container = findViewById(ResourceTableThree.container);
        // The container has no size yet during onCreate, so the squaring waits for the first
        // global layout.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerHeight = container.getHeight();
                containerWidth = container.getWidth();
                // Removing the listener first keeps the layout pass that setLayoutParams triggers
                // from running this sizing again.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The smaller side wins: a 1080 by 1600 container becomes a centred 1080 square.
                maskSize = Math.min(containerHeight, containerWidth);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(maskSize, maskSize);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                container.setLayoutParams(lp);
                container.invalidate();
                // maskSize is first nonzero here, so the initial overlay is built now rather than
                // in onCreate.
                showMask(0);
            }
        });
        maskView.setImageBitmap(sourceBitmap);
        maskView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        applyButton.setOnClickListener(v -> playButtonAnimation(v));
    }

    /**
     * The adapter calls this on a tap; refresh runs after the new overlay is already in place.
     */
    @Override
    public void onItemClick(View view, int position) {
        selectedPosition = position;
        showMask(position);
        adapter.refresh();
    }

    /**
     * A click only starts the animation; the save follows in onAnimationEnd.
     */
    private void playButtonAnimation(View view) {
        applyButton.startAnimation(buttonAnimation);
    }

}
