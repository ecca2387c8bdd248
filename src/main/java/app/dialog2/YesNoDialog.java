/*
 * An AlertDialog with a title, a yes button that runs the given listener, and a cancel button that
 * only closes the dialog.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.util3.AndroidUtils;

import jp.obtarel.showroom.R;

public class YesNoDialog extends AlertDialog {
  public YesNoDialog(Context context, final String title, final DialogInterface.OnClickListener yesListener) {
    super(context);
    setTitle(title);
    setButton(BUTTON_POSITIVE, AndroidUtils.getLocalizedString(R.string.L_YES), yesListener);
    setButton(BUTTON_NEGATIVE, AndroidUtils.getLocalizedString(R.string.L_CANCEL), (DialogInterface.OnClickListener) null);
  }
}
