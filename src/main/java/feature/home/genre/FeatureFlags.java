/*
 * Flag holder whose isEnabled check returns true on every call.
 */
package feature.home.genre;

public final class FeatureFlags {
    public static boolean isEnabled() { return true; }
}
