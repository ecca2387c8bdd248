/*
 * Flag holder whose isEnabled check returns true on every call.
 */
package app.dialog3;

public final class FeatureFlagsB {
    public static boolean isEnabled() { return true; }
}
