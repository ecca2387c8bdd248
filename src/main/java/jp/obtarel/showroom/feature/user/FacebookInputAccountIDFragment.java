/*
 * Handles sign-up with an account ID. onSubmit sends the entered ID through
 * facebookRequestClient.signUp while a loading dialog shows. The callback either reports an error
 * or completes the login. Completing it records the login and sends the push registration ID to
 * the backend. It then broadcasts a LoginChangeEvent, logs the sign-up and closes the host
 * activity.
 */
package jp.obtarel.showroom.feature.user;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.gcm.GcmManager;
import jp.obtarel.showroom.net.ServerConfig;
import jp.obtarel.showroom.net.value.FacebookLoginResponse;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.RegDoneLog;
import jp.obtarel.showroom.view.WebViewDialogFragment;
import jp.obtarel.showroom.view.WebViewDialogFragment_;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FacebookInputAccountIDFragment extends UserBaseFragment {

  EditText accountIdField;

  /**
   * Lets the anonymous callbacks call this fragment's methods by name.
   */
  FacebookInputAccountIDFragment self = this;

  @Override
  protected void onSubmit(View view) {
    String accountId = String.valueOf(accountIdField.getText());

    final ProgressDialog dialog = showLoadingDialog();

    facebookRequestClient.signUp(accountId, new Callback<FacebookLoginResponse>() {
      @Override
      public void success(FacebookLoginResponse res, Response response) {
        dialog.dismiss();
        // A request can succeed at the network level yet still return an error; that error is
        // shown and the login is not completed.
        if (res.hasError()) {
          self.notifyError(res.errorMessage());
        } else {
          // アプリ登録
          self.onLoginSuccessWithFacebook(res);
        }
      }

      @Override
      public void failure(RetrofitError retrofitError) {
        dialog.dismiss();
        Logger.errorf(retrofitError);

        self.notifyError(getString(R.string.error_network_failed));
      }
    });
  }

  final void onLoginSuccessWithFacebook(FacebookLoginResponse res) {
    // Login fine!
    userHelper.loggedIn(res, res.account_id, null);
    GcmManager.getSharedObject().sendRegistrationIdToBackend();
    app.post(new LoginChangeEvent(true));
    Logger.send(new RegDoneLog("", "facebook"));
    // The response may arrive after the fragment has detached, when getActivity() returns null.
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  protected void termsClicked(View view) {
    WebViewDialogFragment dialog = WebViewDialogFragment_.builder()
        .url(ServerConfig.getServerURL() + "/s/terms")
        .showArrowAsCloseButton(true)
        .build();
    dialog.show(getActivity().getSupportFragmentManager(), "WebViewDialogFragment");
  }
}
