/*
 * Sends a forgot-account request for an entered email address. onSubmit shows a loading dialog and
 * calls jsonNetworkClient.forgotAccount. Each of the three outcomes dismisses the dialog first.
 * Success then shows a toast and clears the field; an invalid response or a network failure shows
 * an error message.
 */
package jp.obtarel.showroom.feature.user;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.NetworkException;
import jp.obtarel.showroom.net.OnJsonResponseHandler;
import jp.obtarel.showroom.net.value.ErrorResponse;
import jp.obtarel.showroom.net.value.LoginResponse;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

public class ForgotAccountFragment extends UserBaseFragment {

  EditText emailField;

  ForgotAccountFragment self = this;

  protected void cancelClicked(View view) {
    // Assumes the host is LoginAndSignUpActivity; any other host makes this cast throw
    // ClassCastException.
    LoginAndSignUpActivity parent = (LoginAndSignUpActivity) getActivity();
    parent.changeView("LOGIN_VIEW");
  }

  @Override
  protected void onSubmit(View view) {
    final ProgressDialog dialog = showLoadingDialog();

    String email = String.valueOf(emailField.getText());

    jsonNetworkClient.forgotAccount(email, new OnJsonResponseHandler<LoginResponse>() {
      @Override
      public void onSuccess(LoginResponse result) {
        dialog.dismiss();

        UiUtil.showToast(getActivity(), R.string.forgot_account_done);

        // 入力をクリア
        emailField.setText("");
      }

      @Override
      public void onInvalid(ErrorResponse errorResponse) {
        dialog.dismiss();

        self.notifyError(errorResponse.error);
      }

      @Override
      public void onFailure(NetworkException ne) {
        dialog.dismiss();

        // Reading the failure body can throw IOException, in which case the error is only logged
        // and no message is shown.
        try {
          self.notifyError(ne.getBody().string());
        } catch (IOException e) {
          Logger.errorf(e);
        }
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
