/*
 * Shows shared UI feedback: error toasts, and a single progress dialog that is reused when
 * showLoading calls nest.
 */
package jp.obtarel.showroom.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

public class BasicHelper {

    public void notifyError(Activity activity, String message) {
        // A null message falls back to the generic network error text, so a toast is still shown.
        if(message == null) {
            Logger.errorf("message is null");
            message = CommonUtil.str(R.string.message_error_network);
        }
        UiUtil.showErrorToast(message);
    }

    /**
     * Only one dialog exists at a time. A call made while it is showing only increments
     * mLoadingStackCount, and nothing here decrements that count.
     */
    public void showLoading(Context context, boolean cancelable) {
        if (mLoadingDialog != null) {
            mLoadingStackCount++;
            return;
        }
        mLoadingDialog = ProgressDialog.show(context, null, context.getString(R.string
                .message_nowloading), false, cancelable);
        // On dismissal the count is reset to 0 and the reference is cleared, so the next
        // showLoading creates a new dialog.
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLoadingStackCount = 0;
                mLoadingDialog = null;
            }
        });
    }

    ProgressDialog mLoadingDialog;
    /**
     * Counts the extra showLoading calls made while the dialog was up.
     */
    int mLoadingStackCount;
}
