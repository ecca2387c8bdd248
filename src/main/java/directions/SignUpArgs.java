/*
 * Navigation directions to the nickname sign-up screen, built fluently. Each setter writes its
 * value into one Bundle, which getArguments hands to navigation.
 */
package directions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import jp.obtarel.showroom.R;

/**
 * The login graph's way to the nickname screen, with the arguments SignUpNicknameFragmentArgs reads.
 */
public class SignUpArgs implements NavDirections {
    /**
     * The keys must match the argument names that the destination reads. An argument that was
     * never set is simply absent from the bundle.
     */
    private final Bundle arguments = new Bundle();

    @NonNull
    public static SignUpArgs builder() {
        return new SignUpArgs();
    }

    @NonNull
    public SignUpArgs setDefaultNickname(@NonNull String defaultNickname) {
        arguments.putString("defaultNickname", defaultNickname);
        return this;
    }

    @NonNull
    public SignUpArgs setFacebookAccessToken(@NonNull String facebookAccessToken) {
        arguments.putString("facebookAccessToken", facebookAccessToken);
        return this;
    }

    @Override
    public int getActionId() {
        // The action id is the destination's own id, so navigating with these directions goes
        // straight to that screen.
        return R.id.signUpNicknameFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
        return arguments;
    }
}
