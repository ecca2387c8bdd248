/*
 * Confirmation dialog for logging out. Yes asks the server to log out through UserHelper. On
 * success it shows a completion alert, resends the push registration id, closes itself and posts a
 * LoginChangeEvent on the app event bus. On a failed or invalid reply it logs the problem, closes
 * and shows an error to the user. No only cancels.
 */
package jp.obtarel.showroom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.user.UserBaseFragment;
import jp.obtarel.showroom.gcm.GcmManager;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.NetworkException;
import jp.obtarel.showroom.net.OnJsonResponseHandler;
import jp.obtarel.showroom.net.value.ErrorResponse;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.util.Logger;

public class LogoutDialog extends AlertDialog {

    public LogoutDialog(final Context context) {
        super(context);
        Resources resources = context.getResources();
        setMessage(resources.getString(R.string.logout_confirmation));
        setCanceledOnTouchOutside(false);
        // Created in the constructor, so it is bound to that thread's Looper; the dialog must be
        // built on a thread with a Looper, where onSuccess later runs its UI work.
        final Handler handler = new Handler();
        setButton(Dialog.BUTTON_POSITIVE, resources.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserHelper_.getInstance_(context).logoutWithServer(new OnJsonResponseHandler<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse data) {
                        // Posting runs the alert, the registration resend, cancel and the event on
                        // the handler's thread, whatever thread the response arrives on.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(context).setMessage(R.string.logout_complete).setPositiveButton(2131230986, null).show();
                                GcmManager.getSharedObject().sendRegistrationIdToBackend();
                                cancel();
                                App_.getInstance().post(new UserBaseFragment.LoginChangeEvent(true));
                            }
                        });
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        // These branches call cancel and notifyError directly, without posting.
                        // The cast requires the constructor's context to be an Activity, or a
                        // ClassCastException follows.
                        Logger.errorf(e);
                        cancel();
                        BasicHelper_.getInstance_(context).notifyError((Activity) context, context.getResources().getString(R.string.error_share_failed));
                    }

                    @Override
                    public void onInvalid(ErrorResponse errorResponse) {
                        Logger.errorf("error message:" + errorResponse.errorMessage());
                        cancel();
                        BasicHelper_.getInstance_(context).notifyError((Activity) context, context.getResources().getString(R.string.error_share_failed));
                    }
                });
            }
        });
        setButton(Dialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
            }
        });
    }
}
