/*
 * Builds argument-free navigation directions for the R.id.action_signUpSnsFragment action, wrapped
 * as ActionOnlyNavDirections.
 */
package app.login.signup;

import androidx.annotation.NonNull;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.obtarel.showroom.R;

public class SignUpSnsDirections {
    @NonNull
    public static NavDirections actionSignUpSnsFragment() {
        return new ActionOnlyNavDirections(R.id.action_signUpSnsFragment);
    }
}
