/*
 * isEnabled always returns true, so every check on it takes the enabled path.
 */
package feature.home.top;

public final class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
