/*
 * Static factories for the sign-up screen's navigation: two action-only directions that take no
 * arguments, and a SignUpArgs builder for the nickname step.
 */
package nav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import directions.SignUpArgs;
import jp.obtarel.showroom.R;

/**
 * The login graph's ways out of the SNS sign-up screen.
 */
public class UserSignupFragmentDirections {
    @NonNull
    public static NavDirections actionSignUpIdFragment() {
        return new ActionOnlyNavDirections(R.id.signUpIdFragment);
    }

    @NonNull
    public static NavDirections actionLoginFragment() {
        return new ActionOnlyNavDirections(R.id.loginFragment);
    }

    @NonNull
    public static SignUpArgs actionNicknameFragment() {
        return SignUpArgs.builder();
    }
}
