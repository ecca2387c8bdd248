package app.login.signup;

import jp.obtarel.showroom.feature.login.SignUpSnsFragment;

/**
 * Injects the members of the given SignUpSnsFragment.
 */
public interface SignUpSnsInjector {
    void inject(final SignUpSnsFragment fragment);
}
