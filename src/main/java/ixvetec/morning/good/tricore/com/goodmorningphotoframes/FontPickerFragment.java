/*
 * Lists twenty sample labels with a radio button on each row, draws each label in a font loaded
 * from the app's fonts assets, and hands the chosen Typeface to the host activity. onAttach takes
 * the host as FontSelectionListener, and onCreate then applies the first font so the host starts
 * with a default. A row tap applies that row's font and redraws the list so the checked radio
 * follows the selection.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FontPickerFragment extends Fragment {

  /**
   * Index-aligned with labels. Rows are counted from labels, so a new font needs an entry in
   * both arrays.
   */
  private static String[] fontFiles = {"AlexBrush-Regular.ttf", "actionj.ttf", "barbatrick.ttf", "BRICK.TTF",
    "BroadcastTitling.ttf", "Casper.ttf", "chant.ttf", "CHLORINR.TTF", "ChopinScript.ttf", "DancingScript-Bold.otf",
    "earwig factory rg.ttf", "Eutemia.ttf", "glazkrak.ttf", "giant tigers.ttf", "HOMOARAK.TTF", "GreatVibes-Regular.ttf",
    "If.ttf", "induction.ttf", "James Almacen.ttf", "LittleLordFontleroyNF.ttf"};
  /**
   * Holds the last font applied, which is also handed to the listener on each selection.
   */
  public Typeface selectedTypeface;
  private FontSelectionListener listener;
  private String[] labels = {"ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF",
    "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF",
    "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF",
    "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF"};

  /**
   * position indexes fontFiles, so it must lie within that array. The listener must already be
   * set, which onAttach does before onCreate calls this.
   */
  private void applyFont(int position) {
    Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFiles[position]);
    selectedTypeface = tf;
    listener.onFontSelected(tf);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement FontSelectionListener or this cast throws ClassCastException.
    listener = (FontSelectionListener) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    applyFont(0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(LayoutIds.fontListLayout, container, false);
    ListView fontListView = root.findViewById(ResourceTableThree.fontListView);
    fontListView.setAdapter(new FontListAdapter());
    return root;
  }

  public interface FontSelectionListener {
    void onFontSelected(Typeface tf);
  }

  public class FontListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    RadioButton checkedButton;
    int selectedPosition = 0;
    /**
     * The row whose radio is shown checked, updated on each tap.
     */
    int lastSelectedPosition = 0;

    FontListAdapter() {
      inflater = LayoutInflater.from(getContext());
    }

    @Override
    public int getCount() {
      return labels.length;
    }

    @Override
    public String getItem(int i) {
      return labels[i];
    }

    @Override
    public long getItemId(int i) {
      return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
      // A fresh row is inflated on every call and the recycled view is not reused, so each call
      // also loads the row's font from assets again.
      View itemView = inflater.inflate(LayoutIds.fontItemLayout, viewGroup, false);

      TextView fontNameTextView = itemView.findViewById(ResourceTableThree.fontNameText);
      final RadioButton radio = itemView.findViewById(ResourceTableThree.fontRadioButton);
      radio.setChecked(position == selectedPosition);
      radio.setTag(labels[position]);
      // This overrides the check set from selectedPosition just above, so the shown state follows
      // lastSelectedPosition alone.
      if (lastSelectedPosition == position) {
        radio.setChecked(true);
      } else {
        radio.setChecked(false);
      }
      fontNameTextView.setText(labels[position]);
      itemView.findViewById(ResourceTableThree.fontItemContainer).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

          if (checkedButton != null) {
            checkedButton.setChecked(false);
          } else {
            checkedButton = radio;
            checkedButton.setChecked(true);
          }

          lastSelectedPosition = position;
          applyFont(lastSelectedPosition);
          // Rebuilding all rows unchecks the previously tapped row and checks the new one.
          notifyDataSetChanged();
        }
      });
      fontNameTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFiles[position]));

      return itemView;
    }
  }
}
