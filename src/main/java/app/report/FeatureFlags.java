/*
 * isEnabled always returns true, so this feature is always reported enabled.
 */
package app.report;

public final class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
