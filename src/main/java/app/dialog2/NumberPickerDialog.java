/*
 * Shows a NumberPicker inside an AlertDialog and reports the chosen value to a
 * NumberSelectListener when OK is pressed. The dialog is its own OK listener, while Cancel has no
 * listener and just closes. The picker value is saved and restored with the dialog's instance
 * state under the key "number".
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import app.util3.AndroidUtils;

import jp.obtarel.showroom.R;

public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
  public final NumberSelectListener listener;
  public final NumberPicker picker;

  public NumberPickerDialog(Context context, NumberSelectListener selectListener, int number, int min, int max, final String title) {
    super(context);
    listener = selectListener;
    setTitle(title);
    setButton(BUTTON_POSITIVE, AndroidUtils.getLocalizedString(R.string.L_OK), this);
    setButton(BUTTON_NEGATIVE, AndroidUtils.getLocalizedString(R.string.L_CANCEL), (DialogInterface.OnClickListener) null);

    LayoutInflater ifl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View numberPicker = ifl.inflate(R.layout.number_picker_dialog, null);
    setView(numberPicker);
    picker = (NumberPicker) numberPicker.findViewById(R.id.number_picker);
    // The range is set before the value so the starting number is applied within min..max.
    picker.setMinValue(min);
    picker.setMaxValue(max);
    picker.setValue(number);
    picker.setOnLongPressUpdateInterval(100);
    // No wrapping, so with min 1 and max 10 scrolling stops at 10 instead of going round to 1.
    picker.setWrapSelectorWheel(false);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (listener != null) {
      // Clearing focus first commits a number typed into the picker's text field, so getValue
      // includes it.
      picker.clearFocus();
      listener.onNumberSelected(picker.getValue());
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    int pos = savedInstanceState.getInt("number");
    picker.setValue(pos);
  }

  @Override
  public Bundle onSaveInstanceState() {
    Bundle state = super.onSaveInstanceState();
    state.putInt("number", picker.getValue());
    return state;
  }

  public interface NumberSelectListener {
    void onNumberSelected(int number);
  }
}
