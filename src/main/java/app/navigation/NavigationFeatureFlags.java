/*
 * Reports the feature as on: isEnabled unconditionally returns true.
 */
package app.navigation;

public final class NavigationFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
