/*
 * Declares one inject method that takes a LoginFragment as its only argument.
 */
package app.login.signup;

import jp.obtarel.showroom.feature.login.LoginFragment;

public interface LoginFragmentInjector {
    void inject(final LoginFragment loginFragment);
}
