/*
 * Reports the home feature as enabled: isEnabled always returns true.
 */
package app.home;

public final class HomeFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
