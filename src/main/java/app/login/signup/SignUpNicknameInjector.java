package app.login.signup;

import jp.obtarel.showroom.feature.login.SignUpNicknameFragment;

/**
 * Injects the members of the given SignUpNicknameFragment.
 */
public interface SignUpNicknameInjector {
    void inject(final SignUpNicknameFragment signUpNicknameFragment);
}
