/*
 * A title-less, transparent, undimmed AlertDialog whose content is the app's progress spinner
 * layout.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import jp.obtarel.showroom.R;

public class ProgressSpinnerDialog extends AlertDialog {

  public ProgressSpinnerDialog(Context context) {
    super(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set, so these run ahead of
    // super.onCreate and setContentView; setFlags with 0 clears the dim flag.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sr_progress_dialog);
  }
}
