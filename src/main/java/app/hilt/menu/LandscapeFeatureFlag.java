/*
 * Reports a flag that is hard-wired on: isEnabled always returns true.
 */
package app.hilt.menu;

public final class LandscapeFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
