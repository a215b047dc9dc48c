/*
 * Builds an editor where a picked photo sits under a frame, or a background is shown, and image
 * and text stickers are laid on top. onCreate reads the launch extras, sets the first frame or
 * background, and wires the menu buttons. It also resizes canvasLayout to the frame image once
 * that image is measured. The gallery, crop, mask and sticker screens all report back through
 * onActivityResult, which turns each result into the photo or into an ImageSticker on stickerView.
 * The text dialog keeps its color and shadow in fields that its seek bars and three adapter
 * callbacks update, and applyTextSticker reads them. Saving draws canvasLayout into a bitmap,
 * stores it, and opens sharing for savedUri from the interstitial's callback.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import media.MediaItem;

import stickers.ImageSticker;
import stickers.TextSticker;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.DiscreteSeekBar;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.GoodMorningFramesApplication;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.MatrixTouchListener;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ThumbAdapter;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AnimRes;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.FrameAdapter;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.BirthdayStickersFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableOne;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.CharacterStickersFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.crop.CropImage;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.gallery.GalleryActivity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableTwo;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableThree;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.LayoutIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ColorSwatchAdapter;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StorageUtils;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.IntIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StickerFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.IdArrays;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.MediaStoreUtils;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.FlowerStickersFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.SmileyStickersFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView.StickerViewString;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.BitmapLoader;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.OptionListAdapter;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StickerGalleryFragment;

/**
 * Editor screen that puts a photo or header image under a frame and lays image and text stickers
 * over it, then saves and shares the result. comingFrom picks the mode: 1 puts the photo under a
 * frame from IdArrays.frameIds, with pan and zoom and per-frame margins. Any other value shows
 * IdArrays.backgroundIds. In mode 2, picked images become stickers.
 */
public class Set_Image_In_Frame_Activity extends Activity implements FrameAdapter.OnFrameSelectedListener, OptionListAdapter.OnOptionSelectedListener, ColorSwatchAdapter.OnSwatchSelectedListener, ThumbAdapter.OnItemClickListener {

    /**
     * Request codes used by onActivityResult: 20 crop, 11 mask, 15 gallery pick, 5 sticker pick.
     * The switch writes 15 and 5 as literals, so those must stay equal to the codes passed to
     * startActivityForResult.
     */
    private final int cropRequestCode = 20;
    private final int maskRequestCode = 11;
    /**
     * Frame index from the "position" extra in mode 1; it picks the first frame, its margins, and
     * where the frame list starts and scrolls to.
     */
    private int framePosition;
    /**
     * originalUri is the photo passed in for mode 1. imageUri is the latest gallery pick, read
     * again by the crop and mask steps that follow it. savedUri is written by saveImage and read
     * by shareImage.
     */
    private Uri originalUri, imageUri, savedUri;
    /**
     * Mode read from the "comming_from" extra, 0 when the intent has no extras; the code branches
     * on 1 and 2.
     */
    int comingFrom;

    /**
     * Starting index into IdArrays.backgroundIds outside mode 1, also taken from the "position"
     * extra.
     */
    public int defaultPosition;
    /**
     * Created only in mode 1; every place that swaps the photo clears its matrixInitialized flag
     * before setting the new bitmap.
     */
    private MatrixTouchListener imageTouchHandler;
    /**
     * Built in onCreate over IdArrays.frameIds in mode 1 and IdArrays.backgroundIds otherwise;
     * frame taps come back through onFrameSelected.
     */
    private FrameAdapter frameAdapter;
    private RecyclerView frameList;



    ImageView frameImageView, photoView;
    ImageView saveButton;

    /**
     * Holds the photo area; applyFrameMargins moves it inside the frame by changing its margins.
     */
    private RelativeLayout frameContainer;
    /**
     * Receives every image and text sticker; clearStickerSelection deselects and unlocks it before
     * most user actions.
     */
    protected StickerViewString stickerView;

    /**
     * mainMenu and stickerPanel swap visibility: bgTabButton shows the panel and hides the menu,
     * and onBackPressed does the reverse.
     */
    LinearLayout mainMenu;
    /**
     * One shared params object for frameContainer, created as MATCH_PARENT in onCreate;
     * applyFrameMargins changes its margins and sets it again each time.
     */
    RelativeLayout.LayoutParams frameLayoutParams;
    LinearLayout bgTabButton, galleryButton, textButton, stickerButton;
    RelativeLayout stickerPanel;

    Animation slideInAnimation, slideOutAnimation, clickAnimation;

    /**
     * Read into a local by two StickerEventListener callbacks.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Set twice in onCreate, first from the resource display metrics and then from the default
     * display; the margins applied inside onCreate use the first pair, and later frame picks use
     * the second.
     */
    int screenHeight, screenWidth;

    /**
     * Input field of the current text dialog, replaced on every showTextDialog; the font, color
     * and shadow callbacks apply their change here, so the user sees it before applying.
     */
    private EditText textInput;
    protected Dialog textDialog;
    /**
     * Path returned by the crop screen for the last crop.
     */
    private String croppedPath;
    /**
     * pathBitmap is the decoded cropped file and uriBitmap the uncropped pick; CropImage.isCropped
     * decides which one is used. originalBitmap is the mode 1 photo from the intent.
     */
    private Bitmap pathBitmap, uriBitmap, originalBitmap;
    /**
     * The area captured on save; onCreate resizes it to the frame image's measured size.
     */
    RelativeLayout canvasLayout;


    /**
     * Resolved color given to new text stickers; reset to white for each dialog and changed by
     * onSwatchSelected.
     */
    private int textColor = Color.WHITE;


    /**
     * Built once in onCreate and shown after each mode 2 gallery pick to offer crop or mask.
     */
    private Dialog choiceDialog;
    private ProgressDialog savingDialog;


    /**
     * Shows and hides the soft keyboard as the text dialog's tabs change.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Reset with textColor in showTextDialog, so each new dialog starts from these values.
     */
    private int shadowRadius = 1, shadowDx = 1, shadowDy = 1, shadowColor = Color.BLACK;
    /**
     * Resource display metrics; adjustForKeyboard also compares against its height to measure the
     * keyboard.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Built by adjustForKeyboard with the measured keyboard height.
     */
    private LinearLayout.LayoutParams keyboardLayoutParams;
    /**
     * Weak reference to this activity, used as the context for the dialogs, the frame adapter and
     * its layout manager.
     */
    private WeakReference<Context> contextRef;

    /**
     * Asset file names under "fonts/". onOptionSelected indexes this array directly, so its 20
     * entries must match the font list's positions and the asset names exactly, case included:
     * index 6 loads "fonts/font7.TTF".
     */
    private String[] fontNames = new String[]{

            "font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf",
            "font6.ttf", "font7.TTF", "font8.ttf", "font9.ttf", "font10.ttf",
            "font11.ttf", "LittleLordFontleroyNF.ttf", "font13.ttf", "font14.ttf",
            "font15.ttf", "font16.ttf", "font17.ttf", "font18.ttf", "font19.ttf",
            "font20.ttf"
    };

    /**
     * 140 color resource ids shared by the text color grid and the shadow color grid.
     * onSwatchSelected and onItemClick resolve an index into this array through
     * ContextCompat.getColor, so both grids depend on this order.
     */
    private int[] colorValues = new int[]{

            ResourceTableOne.palette1, ResourceTableOne.palette2, ResourceTableOne.palette3, ResourceTableOne.palette4, ResourceTableOne.palette5, ResourceTableOne.palette6, ResourceTableOne.palette7, ResourceTableOne.palette8, ResourceTableOne.palette9,
            ResourceTableOne.palette10, ResourceTableOne.palette11, ResourceTableOne.palette12, ResourceTableOne.palette13, ResourceTableOne.palette14, ResourceTableOne.palette15, ResourceTableOne.palette16, ResourceTableOne.palette17,
            ResourceTableOne.palette18, ResourceTableOne.palette19, ResourceTableOne.palette20, ResourceTableOne.palette21, ResourceTableOne.palette22, ResourceTableOne.palette23, ResourceTableOne.palette24, ResourceTableOne.palette25, ResourceTableOne.palette26,
            ResourceTableOne.palette27, ResourceTableOne.palette28, ResourceTableOne.palette29, ResourceTableOne.palette30, ResourceTableOne.palette31, ResourceTableOne.palette32, ResourceTableOne.palette33, ResourceTableOne.palette34, ResourceTableOne.palette35,
            ResourceTableOne.palette36, ResourceTableOne.palette37, ResourceTableOne.palette38, ResourceTableOne.palette39, ResourceTableOne.palette40, ResourceTableOne.palette41, ResourceTableOne.palette42,
            ResourceTableOne.palette43, ResourceTableOne.palette44, ResourceTableOne.palette45, ResourceTableOne.palette46, ResourceTableOne.palette47, ResourceTableOne.palette48, ResourceTableOne.palette49, ResourceTableOne.palette50,
            ResourceTableOne.palette51, ResourceTableOne.palette52, ResourceTableOne.palette53, ResourceTableOne.palette54, ResourceTableOne.palette55, ResourceTableOne.palette56, ResourceTableOne.palette57, ResourceTableOne.palette58,
            ResourceTableOne.palette59, ResourceTableOne.palette60, ResourceTableOne.palette61, ResourceTableOne.palette62, ResourceTableOne.palette63, ResourceTableOne.palette64, ResourceTableOne.palette65, ResourceTableOne.palette66,
            ResourceTableOne.palette67, ResourceTableOne.palette68, ResourceTableOne.palette69, ResourceTableOne.palette70, ResourceTableOne.palette71, ResourceTableOne.palette72, ResourceTableOne.palette73,
            ResourceTableOne.palette74, ResourceTableOne.palette75, ResourceTableOne.palette76, ResourceTableOne.palette77, ResourceTableOne.palette78, ResourceTableOne.palette79, ResourceTableOne.palette80, ResourceTableOne.palette81,
            ResourceTableOne.palette82, ResourceTableOne.palette83, ResourceTableOne.palette84, ResourceTableOne.palette85, ResourceTableOne.palette86, ResourceTableOne.palette87, ResourceTableOne.palette88, ResourceTableOne.palette89,
            ResourceTableOne.palette90, ResourceTableOne.palette91, ResourceTableOne.palette92, ResourceTableOne.palette93, ResourceTableOne.palette94, ResourceTableOne.palette95, ResourceTableOne.palette96, ResourceTableOne.palette97,
            ResourceTableOne.palette98, ResourceTableOne.palette99, ResourceTableOne.palette100, ResourceTableOne.palette101, ResourceTableOne.palette102, ResourceTableOne.palette103, ResourceTableOne.palette104,
            ResourceTableOne.palette105, ResourceTableOne.palette106, ResourceTableOne.palette107, ResourceTableOne.palette108, ResourceTableOne.palette109, ResourceTableOne.palette110, ResourceTableOne.palette111,
            ResourceTableOne.palette112, ResourceTableOne.palette113, ResourceTableOne.palette114, ResourceTableOne.palette115, ResourceTableOne.palette116, ResourceTableOne.palette117, ResourceTableOne.palette118,
            ResourceTableOne.palette119, ResourceTableOne.palette120, ResourceTableOne.palette121, ResourceTableOne.palette122, ResourceTableOne.palette123, ResourceTableOne.palette124,
            ResourceTableOne.palette125, ResourceTableOne.palette126, ResourceTableOne.palette127, ResourceTableOne.palette128, ResourceTableOne.palette129, ResourceTableOne.palette130, ResourceTableOne.palette131,
            ResourceTableOne.palette132, ResourceTableOne.palette133, ResourceTableOne.palette134, ResourceTableOne.palette135, ResourceTableOne.palette136, ResourceTableOne.palette137, ResourceTableOne.palette138,
            ResourceTableOne.palette139, ResourceTableOne.palette140

    };
    /**
     * Draws view into a new bitmap of the view's current size and returns it. It returns null when
     * view is null or when creating or drawing throws. A view not yet laid out has zero width or
     * height, which Bitmap.createBitmap rejects, so that also gives null.
     */
    private Bitmap captureView(View view) {
        Bitmap finalBitmap = null;
        // Stickers are deselected first, so the capture is made with no sticker selected.
        clearStickerSelection();
        if(view!=null){

            try{
                // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1350 view needs about 5.8 MB.
                finalBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(finalBitmap);
                // draw renders the view with all its children, so the frame, the photo and the
                // stickers end up in one image.
                view.draw(c);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" +  e.getMessage());
            }

        }
        // System.gc only asks for a collection; the runtime may ignore it.
        System.gc();
        return finalBitmap;
    }

    /**
     * Sticker folders under the cached storage directory, set in onCreate; onActivityResult joins
     * one of them with a file name from the matching fragment's static list.
     */
    private String birthdayStickerDir, characterStickerDir, expressionStickerDir, flowerStickerDir, loveStickerDir, smileyStickerDir;

    /**
     * Called before most actions, so no sticker stays selected or locked while the user does
     * something else.
     */
    private void clearStickerSelection() {
        stickerView.deselectSticker();
        stickerView.setLocked(false);
    }
    /**
     * Captures canvasLayout and stores it, then shows an interstitial whose callback is
     * shareImage, so sharing starts only through that callback.
     */
    private void saveImage() {
        Bitmap finalBitmap = captureView(canvasLayout);
        // A time of 123 ms gives "123image.jpg"; the timestamp keeps the names of separate saves
        // apart.
        String name = System.currentTimeMillis() + "" + "image.jpg";

        // savedUri keeps whatever MediaStoreUtils returns; shareImage does nothing when it is
        // null.
        savedUri = MediaStoreUtils.saveBitmapToGallery(contextRef.get(), finalBitmap, name);

        GoodMorningFramesApplication.getInstance().getAdsManager().showInterstitial(this::shareImage,1);

    }
    /**
     * Wraps savedUri in a MediaItem and opens MyShareActivity with it under "media_object", with
     * "isFrom" set to false. Any exception is printed and otherwise ignored.
     */
    private void shareImage() {
        try {
            if (savedUri != null) {

                // Create MediaItem object
                MediaItem item = new MediaItem();
                item.setUri(savedUri.toString());
                // The share item's name is a fresh timestamp, separate from the file name used
                // when saving.
                item.setName(System.currentTimeMillis() + ".jpg");

                // Start share activity
                Intent in = new Intent(getApplicationContext(), MyShareActivity.class);
                Bundle bs = new Bundle();
                bs.putParcelable("media_object", item);
                in.putExtras(bs);
                in.putExtra("isFrom", false);
                startActivity(in);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new bottom-anchored dialog on each call, with an input field and tabs for keyboard,
     * font, color and shadow. Only textInput and textDialog are kept in fields, so the panels and
     * tabs found here are handed to the tab handlers as lambda arguments.
     */
    void showTextDialog() {
        // Resets the text state, so the new dialog does not inherit the previous sticker's
        // styling.
        textColor = Color.WHITE;
        shadowRadius = 1; shadowDx = 1; shadowDy = 1; shadowColor = Color.BLACK;
        textDialog = null;
        textDialog = new Dialog(contextRef.get());
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(LayoutIds.dialogText, null);
        textDialog.setContentView(inflatedView);
        // The window attributes are changed after setContentView, making the dialog full width and
        // as tall as its content.
        textDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        textDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        textDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Keeps the soft keyboard open when the dialog shows, and pans the window instead of
        // resizing it.
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setCancelable(true);
        textDialog.show();

        RelativeLayout editTextPanel = textDialog.findViewById(ResourceTableThree.editTextPanel);
        RelativeLayout keyboardTabButton = textDialog.findViewById(ResourceTableThree.keyboardTabButton);
        RelativeLayout fontTabButton = textDialog.findViewById(ResourceTableThree.fontTabButton);
        RelativeLayout colorTabButton = textDialog.findViewById(ResourceTableThree.colorTabButton);
        RelativeLayout shadowTabButton = textDialog.findViewById(ResourceTableThree.shadowTabButton);
        RelativeLayout fontPanel = textDialog.findViewById(ResourceTableThree.fontPanel);
        RelativeLayout colorPanel = textDialog.findViewById(ResourceTableThree.colorPanel);
        LinearLayout shadowPanel = textDialog.findViewById(ResourceTableThree.shadowPanel);
        RelativeLayout rootKeyboardLayout = textDialog.findViewById(ResourceTableThree.rootKeyboardLayout);
        RelativeLayout applyTextButton = textDialog.findViewById(ResourceTableThree.applyTextButton);
        RecyclerView fontOptionList = textDialog.findViewById(ResourceTableThree.fontOptionList);
        RecyclerView colorOptionList = textDialog.findViewById(ResourceTableThree.colorOptionList);
        RecyclerView shadowColorList = textDialog.findViewById(ResourceTableThree.shadowColorList);
        DiscreteSeekBar blurRadiusSeekBar = textDialog.findViewById(ResourceTableThree.blurRadiusSeekBar);
        DiscreteSeekBar shadowOffsetXSeekBar = textDialog.findViewById(ResourceTableThree.shadowOffsetXSeekBar);
        DiscreteSeekBar shadowOffsetYSeekBar = textDialog.findViewById(ResourceTableThree.shadowOffsetYSeekBar);
        textInput = textDialog.findViewById(ResourceTableThree.textDialogInput);
        // Focus goes to the input so typing can start at once.
        textInput.requestFocus();


        // Blur bar runs from 0 to 25; 0 is stored as radius 1, so the radius in use runs from 1 to
        // 25.
        blurRadiusSeekBar.setMax(25);
        blurRadiusSeekBar.setProgress(0);
        blurRadiusSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Progress 0 gives shadowRadius 1, and progress 12 gives 12.
                if (value == 0) {
                    shadowRadius = 1;
                } else {
                    shadowRadius = value;
                }

                // Each change reapplies all four shadow values to textInput; applyTextSticker
                // later reads them back from it.
                textInput.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        // Offset bar runs from 0 to 20 and starts at 10, so value - 10 turns it into an offset
        // from -10 to 10.
        shadowOffsetXSeekBar.setMax(20);
        shadowOffsetXSeekBar.setProgress(10);
        shadowOffsetXSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Value 15 gives shadowDx 5, value 3 gives -7, and value 10 gives 0.
                if (value == 10) {
                    shadowDx = 0;
                } else {
                    if (value > 10) {
                        shadowDx = value - 10;
                    } else {
                        shadowDx = value - 10;
                    }
                }

                textInput.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        // Same mapping as the X bar: 20 gives shadowDy 10 and 0 gives -10.
        shadowOffsetYSeekBar.setMax(20);
        shadowOffsetYSeekBar.setProgress(10);
        shadowOffsetYSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (value == 10) {
                    shadowDy = 0;
                } else {
                    if (value > 10) {
                        shadowDy = value - 10;
                    } else {
                        shadowDy = value - 10;
                    }
                }

                textInput.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });


        // The button's handler adds a sticker only if some text was entered.
        applyTextButton.setOnClickListener(view -> applyTextSticker(view));

        // Four fonts per row, so the 20 fonts make 5 rows.
        fontOptionList.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        fontOptionList.setAdapter(new OptionListAdapter(this, fontNames, "FONTS"));
        // Ten swatches per row, so the 140 colors take 14 rows; the text color grid and the shadow
        // grid both use colorValues.
        colorOptionList.setLayoutManager(new GridLayoutManager(this, 10, RecyclerView.VERTICAL, false));
        colorOptionList.setAdapter(new ColorSwatchAdapter(this, colorValues, "COLOR LIST"));
        shadowColorList.setLayoutManager(new GridLayoutManager(this, 10, RecyclerView.VERTICAL, false));
        // The shadow grid uses ThumbAdapter, whose listener interface this activity implements
        // through onItemClick, which sets shadowColor.
        shadowColorList.setAdapter(new ThumbAdapter(this, colorValues, "BG LIST"));
        // The keyboard tab starts highlighted, and returns the user to typing.
        keyboardTabButton.setBackgroundColor(getResources().getColor(ResourceTableOne.tabSelectedColor));
        // currentTab is always the tab that was clicked.
        keyboardTabButton.setOnClickListener(view -> showTextInput(fontPanel, fontTabButton, colorPanel, colorTabButton, shadowPanel, shadowTabButton, keyboardTabButton, view));
        // Each of the other tabs hides the keyboard and swaps in its own panel; every handler gets
        // the panels and tabs it touches as arguments.
        fontTabButton.setOnClickListener(view -> showFontPanel(rootKeyboardLayout, keyboardTabButton, colorPanel, colorTabButton, shadowPanel, shadowTabButton, fontTabButton, fontPanel, view));
        colorTabButton.setOnClickListener(view -> showColorPanel(rootKeyboardLayout, keyboardTabButton, fontPanel, fontTabButton, shadowPanel, shadowTabButton, colorTabButton, colorPanel, view));
        shadowTabButton.setOnClickListener(view -> showShadowPanel(rootKeyboardLayout, keyboardTabButton, fontPanel, fontTabButton, colorPanel, colorTabButton, shadowTabButton, shadowPanel, view));
        // The listener runs on every layout of the dialog's root, so the keyboard height can be
        // measured once the keyboard has opened.
        rootKeyboardLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustForKeyboard(rootKeyboardLayout, editTextPanel));
        // Touching the input closes any open panel through hidePanelsOnTouch, and the touch still
        // reaches the field.
        textInput.setOnTouchListener((v, event) -> hidePanelsOnTouch(fontPanel, fontTabButton, keyboardTabButton, colorPanel, colorTabButton, shadowPanel, shadowTabButton, v, event));
    }

    /**
     * Turns the typed text into a TextSticker with the input's current shadow, typeface and
     * textColor, adds it and closes the dialog. An empty string only shows a toast and leaves the
     * dialog open.
     */
    private void applyTextSticker(View view) {
        if (textInput.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter some text", Toast.LENGTH_SHORT).show();
        } else {
            textInput.setCursorVisible(false);
            TextSticker sticker = new TextSticker(getApplicationContext());
            sticker.setText(textInput.getText());
            // Shadow values are read back from textInput, so the sticker gets exactly what the
            // last setShadowLayer call applied.
            int textShadowColor = textInput.getShadowColor();
            float shadowX = textInput.getShadowDx();
            float shadowY = textInput.getShadowDy();
            float blurRadius = textInput.getShadowRadius();
            sticker.setShadowLayer(blurRadius, shadowX, shadowY, textShadowColor);
            sticker.setTypeface(textInput.getTypeface());
            sticker.setTextColor(textColor);
            // applyChanges comes after every property is set and before the sticker is added.
            sticker.applyChanges();
            stickerView.addSticker(sticker);
            // A new StickerEventListener is set after each text sticker is added.
            stickerView.setOnStickerOperationListener(new StickerEventListener(this));
            textDialog.dismiss();
        }
    }
    @Override
    public void onSwatchSelected(int index) {
        clearStickerSelection();
        textColor = ContextCompat.getColor(getApplicationContext(), colorValues[index]);
        textInput.setTextColor(textColor);
    }

    /**
     * Handler for the keyboard tab. It hides at most one open panel, the first visible one in
     * font, color, shadow order, highlights the tab, and brings the keyboard back to textInput.
     */
    private void showTextInput(RelativeLayout fontPanel, RelativeLayout fontTab, RelativeLayout colorPanel, RelativeLayout colorTab, LinearLayout shadowPanel, RelativeLayout shadowTab, RelativeLayout currentTab, View view) {
        if (fontPanel.getVisibility() == View.VISIBLE) {
            fontTab.setBackgroundColor(Color.TRANSPARENT);
            fontPanel.setVisibility(View.GONE);
        } else if (colorPanel.getVisibility() == View.VISIBLE) {
            colorTab.setBackgroundColor(Color.TRANSPARENT);
            colorPanel.setVisibility(View.GONE);
        } else if (shadowPanel.getVisibility() == View.VISIBLE) {
            shadowTab.setBackgroundColor(Color.TRANSPARENT);
            shadowPanel.setVisibility(View.GONE);
        }
        currentTab.setBackgroundColor(getResources().getColor(ResourceTableOne.tabSelectedColor));
        textInput.requestFocus();
        // SHOW_IMPLICIT makes this an implicit request for the keyboard rather than a forced one.
        inputMethodManager.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Clears focus and hides the keyboard through the root layout's window token, then shows the
     * font panel with its tab highlighted.
     */
    private void showFontPanel(RelativeLayout rootKeyboardLayout, RelativeLayout keyboardTab, RelativeLayout colorPanel, RelativeLayout colorTab, LinearLayout shadowPanel, RelativeLayout shadowTab, RelativeLayout currentTab, RelativeLayout fontPanel, View view) {
        textInput.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(rootKeyboardLayout.getWindowToken(), 0);
        keyboardTab.setBackgroundColor(Color.TRANSPARENT);
        // Only the color and shadow panels are checked, since the font panel is the one being
        // shown.
        if (colorPanel.getVisibility() == View.VISIBLE) {
            colorTab.setBackgroundColor(Color.TRANSPARENT);
            colorPanel.setVisibility(View.GONE);
        } else if (shadowPanel.getVisibility() == View.VISIBLE) {
            shadowTab.setBackgroundColor(Color.TRANSPARENT);
            shadowPanel.setVisibility(View.GONE);
        }

        currentTab.setBackgroundColor(getResources().getColor(ResourceTableOne.tabSelectedColor));
        fontPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as showFontPanel, for the color panel; here the font and shadow panels are the
     * ones that may need hiding.
     */
    private void showColorPanel(RelativeLayout rootKeyboardLayout, RelativeLayout keyboardTab, RelativeLayout fontPanel, RelativeLayout fontTab, LinearLayout shadowPanel, RelativeLayout shadowTab, RelativeLayout currentTab, RelativeLayout colorPanel, View view) {
        textInput.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(rootKeyboardLayout.getWindowToken(), 0);
        keyboardTab.setBackgroundColor(Color.TRANSPARENT);
        if (fontPanel.getVisibility() == View.VISIBLE) {
            fontTab.setBackgroundColor(Color.TRANSPARENT);
            fontPanel.setVisibility(View.GONE);
        } else if (shadowPanel.getVisibility() == View.VISIBLE) {
            shadowTab.setBackgroundColor(Color.TRANSPARENT);
            shadowPanel.setVisibility(View.GONE);
        }
        currentTab.setBackgroundColor(getResources().getColor(ResourceTableOne.tabSelectedColor));
        colorPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as showFontPanel, for the shadow panel with its seek bars and shadow color grid;
     * the font and color panels may need hiding.
     */
    private void showShadowPanel(RelativeLayout rootKeyboardLayout, RelativeLayout keyboardTab, RelativeLayout fontPanel, RelativeLayout fontTab, RelativeLayout colorPanel, RelativeLayout colorTab, RelativeLayout currentTab, LinearLayout shadowPanel, View view) {
        textInput.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(rootKeyboardLayout.getWindowToken(), 0);
        keyboardTab.setBackgroundColor(Color.TRANSPARENT);
        if (fontPanel.getVisibility() == View.VISIBLE) {
            fontTab.setBackgroundColor(Color.TRANSPARENT);
            fontPanel.setVisibility(View.GONE);
        } else if (colorPanel.getVisibility() == View.VISIBLE) {
            colorTab.setBackgroundColor(Color.TRANSPARENT);
            colorPanel.setVisibility(View.GONE);
        }
        currentTab.setBackgroundColor(getResources().getColor(ResourceTableOne.tabSelectedColor));
        shadowPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOptionSelected(int index) {
        clearStickerSelection();
        textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[index]));
    }

    /**
     * Sets editTextPanel's height to the keyboard's height and shows it. With heightPixels 2000
     * and a visible frame ending at 1200, the height is 800, above the 100-pixel threshold.
     */
    private void adjustForKeyboard(RelativeLayout rootKeyboardLayout, RelativeLayout editTextPanel) {
        Rect visibleFrame = new Rect();
        rootKeyboardLayout.getWindowVisibleDisplayFrame(visibleFrame);
        int keyboardHeight = displayMetrics.heightPixels - visibleFrame.bottom;
        // The INVISIBLE check makes this run only once, since the panel is VISIBLE afterwards;
        // smaller differences, such as 0 while the keyboard is closed, are ignored.
        if (keyboardHeight > 100 && editTextPanel.getVisibility() == View.INVISIBLE) {
            keyboardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
            editTextPanel.setLayoutParams(keyboardLayoutParams);
            editTextPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The keyboard tab is highlighted again. Returning false lets the touch continue to the text
     * field.
     */
    private boolean hidePanelsOnTouch(RelativeLayout fontPanel, RelativeLayout fontTab, RelativeLayout keyboardTab, RelativeLayout colorPanel, RelativeLayout colorTab, LinearLayout shadowPanel, RelativeLayout shadowTab, View v, MotionEvent event) {
        if (fontPanel.getVisibility() == View.VISIBLE) {
            fontTab.setBackgroundColor(Color.TRANSPARENT);
            fontPanel.setVisibility(View.GONE);
            keyboardTab.setBackgroundColor(getColor(ResourceTableOne.tabSelectedColor));
        } else if (colorPanel.getVisibility() == View.VISIBLE) {
            colorTab.setBackgroundColor(Color.TRANSPARENT);
            colorPanel.setVisibility(View.GONE);
            keyboardTab.setBackgroundColor(getColor(ResourceTableOne.tabSelectedColor));
        } else if (shadowPanel.getVisibility() == View.VISIBLE) {
            shadowTab.setBackgroundColor(Color.TRANSPARENT);
            shadowPanel.setVisibility(View.GONE);
            keyboardTab.setBackgroundColor(getColor(ResourceTableOne.tabSelectedColor));
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // When the sticker panel is showing, Back returns to the main menu instead of leaving the
        // screen.
        if (mainMenu.getVisibility() == View.INVISIBLE) {
            mainMenu.startAnimation(slideInAnimation);
            stickerPanel.startAnimation(slideOutAnimation);
            mainMenu.setVisibility(View.VISIBLE);
            stickerPanel.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens CropImage for imagePath with scaling on and both aspect values 0; its result comes
     * back under cropRequestCode.
     */
    private void startCrop(Uri imagePath) {
        Intent cropIntent = new Intent(getApplicationContext(), CropImage.class);
        cropIntent.putExtra("image-path", imagePath);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 0);
        cropIntent.putExtra("aspectY", 0);
        startActivityForResult(cropIntent, cropRequestCode);
    }

    /**
     * Only RESULT_OK results are handled. The mask case is the only one that tolerates null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                // The sticker picker returns the tab name and a position. The position indexes
                // that tab's static file list, or IdArrays.stickerIds for "stickerTab". A null tab
                // name throws in the string switch, and unknown names are ignored.
                case 5:
                    Bundle stickerMeta = data.getExtras();
                    String source = stickerMeta.getString("fromWhichTab");
                    int pos = stickerMeta.getInt("clickPosition");
                    Bitmap overlay;
                    ImageSticker sticker;
                    switch (source) {
                        case "stickerTab":
                            // stickerIds holds resource ids, decoded from the app's resources;
                            // every other tab decodes a file from its folder.
                            overlay = BitmapFactory.decodeResource(getResources(), IdArrays.stickerIds[pos]);
                            sticker = new ImageSticker(overlay);
                            stickerView.addSticker(sticker);
                            break;
                        case "CharacterStickers":
                            // Each file case joins the tab's folder with the name at pos in that
                            // fragment's static list.
                            overlay = BitmapFactory.decodeFile(characterStickerDir + "/" + CharacterStickersFragment.fileNames.get(pos));
                            sticker = new ImageSticker(overlay);
                            stickerView.addSticker(sticker);
                            break;
                        case "BirthdayStickers":
                            overlay = BitmapFactory.decodeFile(birthdayStickerDir + "/" + BirthdayStickersFragment.fileNames.get(pos));
                            sticker = new ImageSticker(overlay);
                            stickerView.addSticker(sticker);
                            break;
                        case "FlowerStickers":
                            overlay = BitmapFactory.decodeFile(flowerStickerDir + "/" + FlowerStickersFragment.stickerFiles.get(pos));
                            sticker = new ImageSticker(overlay);
                            stickerView.addSticker(sticker);
                            break;
                        case "SmileyStickers":
                            overlay = BitmapFactory.decodeFile(smileyStickerDir + "/" + SmileyStickersFragment.stickerFiles.get(pos));
                            sticker = new ImageSticker(overlay);
                            stickerView.addSticker(sticker);
                            break;
                        case "LoveStickers":
                            overlay = BitmapFactory.decodeFile(loveStickerDir + "/" + StickerGalleryFragment.stickerNames.get(pos));
                            sticker = new ImageSticker(overlay);
                            stickerView.addSticker(sticker);
                            break;
                        case "ExpressionStickers":
                            overlay = BitmapFactory.decodeFile(expressionStickerDir + "/" + StickerFragment.fileNames.get(pos));
                            sticker = new ImageSticker(overlay);
                            stickerView.addSticker(sticker);
                            break;
                        default:
                            break;
                    }
                    break;
                case cropRequestCode:

                    // The crop screen returns a path. Both the cropped file and the original
                    // imageUri are decoded before CropImage.isCropped picks one.
                    croppedPath = data.getStringExtra("path");
                    pathBitmap = BitmapLoader.decodeFromPath(croppedPath);
                    uriBitmap = BitmapLoader.decodeFromUri(getApplicationContext(), imageUri);


                    // Mode 1 shows the chosen bitmap in photoView, and mode 2 adds it as a
                    // sticker.
                    if (comingFrom == 1) {

                        if (CropImage.isCropped) {

                            // Scale type and the matrixInitialized flag are reset before the new
                            // bitmap, as onFrameSelected and onCreate also do.
                            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageTouchHandler.matrixInitialized = false;
                            photoView.setImageBitmap(pathBitmap);

                        } else {
                            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageTouchHandler.matrixInitialized = false;
                            photoView.setImageBitmap(uriBitmap);
                        }
                    } else if (comingFrom == 2) {

                        if (CropImage.isCropped) {
                            ImageSticker imageSticker = new ImageSticker(pathBitmap);
                            stickerView.addSticker(imageSticker);
                        } else {

                            ImageSticker imageSticker = new ImageSticker(uriBitmap);
                            stickerView.addSticker(imageSticker);
                        }
                    }
                    break;
                case maskRequestCode:
                    // The mask result may be null or carry no extras; then nothing is added.
                    Bundle extra = data != null ? data.getExtras() : null;
                    if (extra != null) {

                        // The "final" extra is a file path, decoded into a new sticker.
                        String finalPath = extra.getString("final");
                        Bitmap desiredBitmap = BitmapFactory.decodeFile(finalPath);
                        ImageSticker imageSticker = new ImageSticker(desiredBitmap);
                        stickerView.addSticker(imageSticker);

                    }
                    break;
                case 15:

                    // The gallery returns the picked image as the "image_uri" Parcelable; it stays
                    // in imageUri for the crop and mask steps.
                    imageUri = data.getParcelableExtra("image_uri");


                    if (comingFrom == 1) {
                        // Mode 1 always goes to cropping, while mode 2 offers the choice between
                        // crop and mask.
                        startCrop(imageUri);
                    } else if (comingFrom == 2) {
                        choiceDialog.show();
                        // Click handlers are set on every show, replacing the ones set for earlier
                        // picks on the same buttons.
                        ImageButton cropImageButton = choiceDialog.findViewById(ResourceTableThree.cropChoice);
                        cropImageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choiceDialog.dismiss();

                                startCrop(imageUri);
                            }
                        });

                        ImageButton maskImageButton = choiceDialog.findViewById(ResourceTableThree.maskChoice);
                        maskImageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choiceDialog.dismiss();
                                // The mask screen gets the Uri under "path", and its result comes
                                // back with maskRequestCode.
                                Intent maskIntent = new Intent(getApplicationContext(), MaskImageActivity.class);
                                maskIntent.putExtra("path", imageUri);
                                startActivityForResult(maskIntent, maskRequestCode);
                            }
                        });
                    }
                    break;

            }
        }
    }

    /**
     * position indexes IdArrays.frameIds in mode 1 and IdArrays.backgroundIds otherwise. Only mode 1
     * moves the photo area.
     */
    @Override
    public void onFrameSelected(int position) {
        clearStickerSelection();
        if (comingFrom == 1) {
            // The frame image is swapped first; then the photo's scale and matrix flag are reset
            // and the photo area is moved for the new frame.
            frameImageView.setImageResource(IdArrays.frameIds[position]);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageTouchHandler.matrixInitialized = false;

            applyFrameMargins(position);
        } else {
            frameImageView.setImageResource(IdArrays.backgroundIds[position]);
        }
    }

    /**
     * Places the photo area inside frame number position by giving frameContainer margins that are
     * fractions of the screen size: width for left and right, height for top and bottom. On a 1080
     * by 1920 screen, case 0 gives left 1080 / 20.9 = 51, top 1920 / 8.6 = 223, right 1080 / 1.62
     * = 666 and bottom 1920 / 45.6 = 42, which leaves an area 363 pixels wide. The cases cover
     * positions 0 to 29.
     */
    private void applyFrameMargins(int position) {
        switch (position) {
            case 0:
                // The int casts truncate, so each margin is rounded down.
                frameLayoutParams.setMargins((int) (screenWidth / 20.9), (int) (screenHeight / 8.6), (int) (screenWidth / 1.62), (int) (screenHeight / 45.6));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 1:
                frameLayoutParams.setMargins((int) (screenWidth / 1.65), (int) (screenHeight / 23.68), (int) (screenWidth / 45.5), (int) (screenHeight / 24.68));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 2:
                frameLayoutParams.setMargins((int) (screenWidth / 17.56), (int) (screenHeight / 7.9), (int) (screenWidth / 2.98), (int) (screenHeight / 54.47));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 3:
                frameLayoutParams.setMargins((int) (screenWidth / 20.31), (int) (screenHeight / 19.31), (int) (screenWidth / 1.81), (int) (screenHeight / 17.21));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 4:
                frameLayoutParams.setMargins((int) (screenWidth / 2.29), (int) (screenHeight / 9.31), (int) (screenWidth / 4.79), (int) (screenHeight / 22.31));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;

            case 5:
                frameLayoutParams.setMargins((int) (screenWidth / 21.31), (int) (screenHeight / 41.6), (int) (screenWidth / 1.89), (int) (screenHeight / 15.13));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 6:
                frameLayoutParams.setMargins((int) (screenWidth / 1.984), (int) (screenHeight / 21.31), (int) (screenWidth / 38.168), (int) (screenHeight / 28.31));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 7:
                frameLayoutParams.setMargins((int) (screenWidth / 2.05), (int) (screenHeight / 9.28), (int) (screenWidth / 15.54), (int) (screenHeight / 50.968));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 8:
                frameLayoutParams.setMargins((int) (screenWidth / 21.31), (int) (screenHeight / 10.6), (int) (screenWidth / 1.76), (int) (screenHeight / 38.6));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;

            case 9:
                frameLayoutParams.setMargins((int) (screenWidth / 2.18), (int) (screenHeight / 23.68), (int) (screenWidth / 21.4), (int) (screenHeight / 13.68));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;

            case 10:
                frameLayoutParams.setMargins((int) (screenWidth / 35.36), (int) (screenHeight / 13.6), (int) (screenWidth / 1.73), (int) (screenHeight / 59.246));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 11:
                frameLayoutParams.setMargins((int) (screenWidth / 1.82), (int) (screenHeight / 25.68), (int) (screenWidth / 25.4), (int) (screenHeight / 23.68));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 12:
                frameLayoutParams.setMargins((int) (screenWidth / 2.38), (int) (screenHeight / 8.61), (int) (screenWidth / 4.572), (int) (screenHeight / 14.31));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 13:
                frameLayoutParams.setMargins((int) (screenWidth / 59.96), (int) (screenHeight / 12.6), (int) (screenWidth / 2.18), (int) (screenHeight / 42.47));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 14:
                frameLayoutParams.setMargins((int) (screenWidth / 19.31), (int) (screenHeight / 37.6), (int) (screenWidth / 2.05), (int) (screenHeight / 10.13));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 15:
                frameLayoutParams.setMargins((int) (screenWidth / 8.99), (int) (screenHeight / 14.6), (int) (screenWidth / 48.8), (int) (screenHeight / 85.746));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 16:
                frameLayoutParams.setMargins((int) (screenWidth / 34.6), (int) (screenHeight / 10.6), (int) (screenWidth / 2.66), (int) (screenHeight / 49.73));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 17:
                frameLayoutParams.setMargins((int) (screenWidth / 3.18), (int) (screenHeight / 23.68), (int) (screenWidth / 11.46), (int) (screenHeight / 9.68));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 18:
                frameLayoutParams.setMargins((int) (screenWidth / 5.638), (int) (screenHeight / 8.6), (int) (screenWidth / 3.557), (int) (screenHeight / 22.73));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 19:
                frameLayoutParams.setMargins((int) (screenWidth / 2.61), (int) (screenHeight / 33.68), (int) (screenWidth / 11.8), (int) (screenHeight / 19.68));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 20:
                frameLayoutParams.setMargins((int) (screenWidth / 16.68), (int) (screenHeight / 29.6), (int) (screenWidth / 1.98), (int) (screenHeight / 28.2));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 21:
                frameLayoutParams.setMargins((int) (screenWidth / 2.4), (int) (screenHeight / 16.68), (int) (screenWidth / 7.4), (int) (screenHeight / 38.68));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 22:
                frameLayoutParams.setMargins((int) (screenWidth / 18.68), (int) (screenHeight / 27.99), (int) (screenWidth / 1.98), (int) (screenHeight / 29.6));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 23:
                frameLayoutParams.setMargins((int) (screenWidth / 2.1), (int) (screenHeight / 18.68), (int) (screenWidth / 6.1), (int) (screenHeight / 13.68));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 24:
                frameLayoutParams.setMargins((int) (screenWidth / 2.3), (int) (screenHeight / 17.68), (int) (screenWidth / 8.4), (int) (screenHeight / 29.68));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 25:
                frameLayoutParams.setMargins((int) (screenWidth / 1.99), (int) (screenHeight / 87.6), (int) (screenWidth / 69.4), (int) (screenHeight / 7.98));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 26:
                frameLayoutParams.setMargins((int) (screenWidth / 20.9), (int) (screenHeight / 19.6), (int) (screenWidth / 2.54), (int) (screenHeight / 14.73));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 27:
                frameLayoutParams.setMargins((int) (screenWidth / 25.46), (int) (screenHeight / 10.89), (int) (screenWidth / 2.08), (int) (screenHeight / 44.6));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 28:
                frameLayoutParams.setMargins((int) (screenWidth / 15.68), (int) (screenHeight / 19.6), (int) (screenWidth / 1.88), (int) (screenHeight / 26.6));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;
            case 29:
                frameLayoutParams.setMargins((int) (screenWidth / 5.46), (int) (screenHeight / 21.6), (int) (screenWidth / 2.09), (int) (screenHeight / 11.6));
                frameContainer.setLayoutParams(frameLayoutParams);
                break;

            // Positions above 29 change nothing, so frameContainer keeps the margins of the
            // previous frame.
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        clearStickerSelection();
        shadowColor = ContextCompat.getColor(getApplicationContext(), colorValues[position]);
        textInput.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySetImageInFrame);

        // Dialogs, adapters and the layout manager get their context through this weak reference.
        contextRef = new WeakReference<>(this);

        // Each folder is the cached storage directory, then the app folder, then a hidden folder
        // named after the sticker tab.
        birthdayStickerDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.BirthdayStickers/";
        characterStickerDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.CharacterStickers/";
        expressionStickerDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.ExpressionStickers/";
        flowerStickerDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.FlowerStickers/";
        loveStickerDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.LoveStickers/";
        smileyStickerDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.SmileyStickers/";

        // The three animations are loaded once and reused by every button.
        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slideInAnim);
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.panelSlideIn);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.panelSlideOut);


        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);


        frameImageView = findViewById(ResourceTableThree.frameImageView);
        photoView = findViewById(ResourceTableThree.photoView);

        frameContainer = findViewById(ResourceTableThree.frameContainer);

        mainMenu = findViewById(ResourceTableThree.mainMenu);
        bgTabButton = findViewById(ResourceTableThree.bgTabButton);
        galleryButton = findViewById(ResourceTableThree.galleryButton);
        stickerButton = findViewById(ResourceTableThree.stickerButton);
        textButton = findViewById(ResourceTableThree.textButton);
        canvasLayout = findViewById(ResourceTableThree.canvasLayout);

        stickerView = findViewById(ResourceTableThree.stickerView);

        stickerPanel = findViewById(ResourceTableThree.stickerPanel);
        saveButton = findViewById(ResourceTableThree.saveButton);
        frameList = findViewById(ResourceTableThree.frameList);

        displayMetrics = getResources().getDisplayMetrics();

        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;


        // MATCH_PARENT with margins, so the photo area is the screen minus the margins set by
        // applyFrameMargins.
        frameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // With no extras this block is skipped: comingFrom and defaultPosition stay 0, so the
            // frame list starts at the first background, but frameImageView gets no image here.
            comingFrom = extras.getInt("comming_from", 0);

            if (comingFrom == 1) {

                imageTouchHandler = new MatrixTouchListener();

                originalUri = extras.getParcelable("original_img");
                framePosition = extras.getInt("position", 0);
                // The mode 1 photo is decoded once from the passed Uri and shown under the chosen
                // frame.
                originalBitmap = BitmapLoader.decodeFromUri(getApplicationContext(), originalUri);


                frameImageView.setImageResource(IdArrays.frameIds[framePosition]);
                // These margins use the screen size from the resource metrics, because the default
                // display values are read only after this block.
                applyFrameMargins(framePosition);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageTouchHandler.matrixInitialized = false;
                photoView.setImageBitmap(originalBitmap);


            } else {

                defaultPosition = extras.getInt("position", 0);

                frameImageView.setImageResource(IdArrays.backgroundIds[defaultPosition]);

            }
        }

        // These values replace the ones read above and are used by every later call to
        // applyFrameMargins.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;


        canvasLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                try {
                    // The listener removes itself first so the resize happens only once; otherwise
                    // it would run on every later layout, including the one this resize causes.
                    canvasLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // canvasLayout takes the measured size of frameImageView and is centered, so
                    // the saved capture has the frame image's size.
                    int width = frameImageView.getMeasuredWidth();
                    int height = frameImageView.getMeasuredHeight();

                    RelativeLayout.LayoutParams resizedParams = new RelativeLayout.LayoutParams(width, height);

                    resizedParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    canvasLayout.setLayoutParams(resizedParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(linearLayoutManager);

        if (comingFrom == 1) {
            // Both modes use CHANGE_BGS; the array and the start position decide the content, and
            // the list scrolls to the selected item.
            frameAdapter = new FrameAdapter(contextRef.get(), IdArrays.frameIds, StorageUtils.FrameCategory.CHANGE_BGS, framePosition);
            frameList.scrollToPosition(framePosition);
        } else {
            frameAdapter = new FrameAdapter(contextRef.get(), IdArrays.backgroundIds, StorageUtils.FrameCategory.CHANGE_BGS, defaultPosition);
            frameList.scrollToPosition(defaultPosition);

        }

        frameList.setAdapter(frameAdapter);


        // imageTouchHandler is null outside mode 1, so photoView then has no touch listener.
        photoView.setOnTouchListener(imageTouchHandler);

        frameImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The touch clears the sticker selection and returns false, so the view does not
                // consume it.
                clearStickerSelection();
                return false;
            }
        });


        // Shows the sticker panel in place of the main menu; onBackPressed undoes this.
        bgTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    clearStickerSelection();

                    bgTabButton.startAnimation(clickAnimation);
                    stickerPanel.setVisibility(View.VISIBLE);
                    stickerPanel.startAnimation(slideInAnimation);
                    mainMenu.setVisibility(View.INVISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    clearStickerSelection();
                    galleryButton.startAnimation(clickAnimation);

                    Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                    // 15 must match the gallery case in onActivityResult.
                    startActivityForResult(intent, 15);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    clearStickerSelection();
                    stickerButton.startAnimation(clickAnimation);
                    Intent intent = new Intent(getApplicationContext(), StickersActivity.class);

                    // 5 is the sticker picker's request code, matched by case 5.
                    startActivityForResult(intent, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    clearStickerSelection();
                    textButton.startAnimation(clickAnimation);


                    stickerView.deselectSticker();
                    // showTextDialog builds a fresh dialog each time the button is pressed.
                    showTextDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveButton.startAnimation(clickAnimation);


                // Saving runs straight from the click, on the UI thread.
                saveImage();
            }
        });


        // Non-cancelable progress dialog, centered, with its own theme and background.
        savingDialog = new ProgressDialog(contextRef.get(), IntIds.progressDialogTheme);
        savingDialog.setMessage("Saving image...");
        savingDialog.setIndeterminate(false);
        savingDialog.getWindow().setGravity(Gravity.CENTER);
        savingDialog.getWindow().setBackgroundDrawableResource(ResourceTableTwo.savingDialogBackground);
        savingDialog.setCancelable(false);
        savingDialog.setCanceledOnTouchOutside(false);


        // The crop-or-mask dialog is built once and reused on every mode 2 gallery result, where
        // its buttons get their listeners.
        choiceDialog = new Dialog(contextRef.get());
        choiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(LayoutIds.dialogCropMask, null);
        choiceDialog.setContentView(customView);
        // getWindow can return null, so the window settings are applied only when a window exists.
        if (choiceDialog.getWindow() != null) {
            choiceDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            choiceDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            choiceDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            choiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        choiceDialog.setCancelable(true);
        choiceDialog.setCanceledOnTouchOutside(true);
    }
}
