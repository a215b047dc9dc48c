/*
 * Shows one of four option grids in a RecyclerView, chosen by the mode string given at
 * construction: colour swatches, background swatches, shader thumbnails or font samples. The same
 * mode string drives several switches. onCreateViewHolder picks the layout to inflate, the
 * OptionViewHolder constructor picks the child views to look up, getItemCount picks the array that
 * sizes the list, and bindOption picks what to draw and which click handler to attach. All of them
 * must therefore agree on the mode names. In font mode the end of the click animation reports the
 * row position to the constructor's Context, which must implement OnOptionSelectedListener.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.OptionViewHolder> {

    /**
     * Font file names under the assets "fonts/" folder, indexed by position; in FONTS mode its
     * length is the item count.
     */
    private String[] assetNames;
    /**
     * Sample text for each font row, indexed by position; it has 20 entries, so a FONTS row past
     * index 19 throws inside bindOption's try and the catch leaves that row's text and typeface
     * unset.
     */
    private String[] labels = new String[]{"ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC"};
    private DisplayMetrics metrics;
    private int index=0;
    /**
     * Colour or drawable resource ids indexed by position; sizes the list in COLOR LIST, SHADERS
     * and BG LIST modes.
     */
    private int[] iconIds;
    private String mode;
    /**
     * One Animation per mode, each shared by every row of that mode; each click sets a new
     * listener on it, so only the most recently clicked row's listener runs when it ends.
     */
    private android.view.animation.Animation colorAnim,shaderAnim;
    android.view.animation.Animation fontAnim;
    Context context;
    private Fragment fragment;




    /**
     * Loads three separate Animation instances from the same resource so the modes never share
     * animation state, and caches the display metrics used to size shader cards.
     */
    public OptionListAdapter(Context c, String[] assetNames, String mode) {
        context = c;
        this.assetNames = assetNames;
        this.mode = mode;
        colorAnim = AnimationUtils.loadAnimation(context,AnimRes.itemClickAnim);
        fontAnim = AnimationUtils.loadAnimation(context,AnimRes.itemClickAnim);
        shaderAnim = AnimationUtils.loadAnimation(context,AnimRes.itemClickAnim);
        metrics = context.getResources().getDisplayMetrics();



    }

    /**
     * The first three blocks set a row's content by mode, then the switch attaches that mode's
     * click handler; mode must not be null, since both equals and a string switch dereference it.
     */
    public void bindOption(final OptionViewHolder holder, final int position){

        if(mode.equals("COLOR LIST") || mode.equals("BG LIST")){
            holder.swatchView.setImageResource(ResourceTableTwo.swatchShape);
            // mutate() gives this row its own drawable state, so the MULTIPLY filter tints only
            // this swatch with the colour at iconIds[position] and not every other use of the same
            // shape.
            holder.swatchView.getDrawable().mutate().setColorFilter(context.getResources().getColor(iconIds[position]), PorterDuff.Mode.MULTIPLY);
        }
        if(mode.equals("FONTS")){
            // createFromAsset throws when the font file is missing or unreadable; the catch only
            // prints the trace, and the row keeps its current typeface.
            try {
                holder.fontLabel.setText(labels[position]);
                Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/"+ assetNames[position]);
                holder.fontLabel.setTypeface(tf);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(mode.equals("SHADERS")){
            holder.shaderImage.setImageResource(iconIds[position]);
            // Square card one fifth of the screen width, e.g. a 1080 px wide screen gives 216 ×
            // 216 px.
            holder.shaderCard.setLayoutParams(new RelativeLayout.LayoutParams(metrics.widthPixels / 5, metrics.widthPixels / 5));
        }


        switch (mode){
            case "COLOR LIST":
                holder.swatchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        holder.swatchView.startAnimation(colorAnim);

                        colorAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Always ends with a NullPointerException.
                                        Objects.requireNonNull(context);
                                        throw null;
                                    }
                                }, 100);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                });
                break;
            case "SHADERS":
                holder.shaderImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        holder.shaderCard.startAnimation(shaderAnim);
                        shaderAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Always ends with a NullPointerException.
                                        Objects.requireNonNull(fragment);
                                        throw null;
                                    }
                                }, 100);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });
                break;
            case "FONTS":
                holder.fontItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The animation starts first and its listener is set right after; the end
                        // callback below does the actual selection.
                        holder.fontItem.startAnimation(fontAnim);
                        fontAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ((OnOptionSelectedListener) context).onOptionSelected(position);
                                // Rebinding the row runs bindOption again, which attaches a fresh
                                // click listener.
                                notifyItemChanged(position);


                                holder.fontItem.clearAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // Clears the row's animation 100 ms after the click whether or not it has
                        // finished.
                        new Handler().postDelayed(() -> holder.fontItem.clearAnimation(), 100);
                    }
                });
                break;
            case "BG LIST":
                holder.swatchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Always ends with a NullPointerException.
                        Objects.requireNonNull(context);
                        throw null;
                    }
                });
                break;
            default:
        }

    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // COLOR LIST and BG LIST share the swatch layout; FONTS uses the font grid item.
        View itemView = null;
        switch (mode){
            case "COLOR LIST":
                itemView = LayoutInflater.from(context).inflate(LayoutIds.swatchItemLayout, parent, false);
                break;
            case "SHADERS":
                break;
            case "FONTS":
                itemView = LayoutInflater.from(context).inflate(LayoutIds.fontGridItemLayout, parent, false);
                break;
            case "BG LIST":
                itemView = LayoutInflater.from(context).inflate(LayoutIds.swatchItemLayout, parent, false);
                break;
            default:
        }
        return new OptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        this.bindOption(holder, position);
    }


    /**
     * A mode outside the four known names yields an empty list.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        switch (mode){
            case "COLOR LIST":
                itemCount = iconIds.length;
                break;
            case "FONTS":
                itemCount = assetNames.length;
                break;
            case "SHADERS":
                itemCount = iconIds.length;
                break;
            case "BG LIST":
                itemCount = iconIds.length;
                break;
            default:
        }
        return itemCount;
    }

     /**
      * Inner (non-static) class so it can read the adapter's mode; it looks up only the views that
      * mode uses and leaves the rest null, so bindOption may touch only the views for the same
      * mode.
      */
     class OptionViewHolder extends RecyclerView.ViewHolder {

        private ImageView swatchView;
        RelativeLayout fontItem;
        private CardView shaderCard;
        private TextView fontLabel;


        private ImageView shaderImage;

         OptionViewHolder(View itemView) {
             super(itemView);
             switch (mode){
                 case "COLOR LIST":
                     swatchView = itemView.findViewById(ResourceTableThree.swatchImage);
                     break;
                 case "SHADERS":
                     break;
                 case "FONTS":
                     fontItem = itemView.findViewById(ResourceTableThree.fontItemId);
                     fontLabel = itemView.findViewById(ResourceTableThree.fontLabelId);
                     break;
                 case "BG LIST":
                     swatchView = itemView.findViewById(ResourceTableThree.swatchImage);
                     break;
                 default:
             }
         }
    }

    /**
     * Implemented by the Context passed to the adapter; receives the position of the tapped font
     * row.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }
}
