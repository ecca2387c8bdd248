/*
 * Declares one inject method that takes a SignUpIdFragment as its only argument.
 */
package app.login.signup;

import jp.obtarel.showroom.feature.login.SignUpIdFragment;

public interface SignUpIdInjector {
    void inject(final SignUpIdFragment fragment);
}
