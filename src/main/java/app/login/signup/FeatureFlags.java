/*
 * Provides a static check whose isEnabled method always returns true.
 */
package app.login.signup;

public final class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
