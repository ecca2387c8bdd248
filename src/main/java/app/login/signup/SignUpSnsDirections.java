package app.login.signup;

import androidx.annotation.NonNull;

import ea.ActionOnlyNavDirections;
import ea.NavDirections;

import jp.obtarel.showroom.R;

public class SignUpSnsDirections {
    @NonNull
    public static NavDirections actionSignUpSnsFragment() {
        return new ActionOnlyNavDirections(R.id.action_signUpSnsFragment);
    }
}
