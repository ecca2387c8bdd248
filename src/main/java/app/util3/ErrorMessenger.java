/*
 * Shows an error as a toast, logging a null message and replacing it with the localized generic
 * error string.
 */
package app.util3;

import android.app.Activity;

import analytics.AppLogger;
import jp.obtarel.showroom.R;

public class ErrorMessenger {
    public void showErrorMessage(Activity activity, String message) {
        if (message == null) {
            AppLogger.logObject("message is null");
            message = AndroidUtils.getLocalizedString(R.string.L_ERROR);
        }
        ToastUtils.show(message);
    }
}
