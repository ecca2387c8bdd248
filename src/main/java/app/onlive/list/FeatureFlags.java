/*
 * Feature check whose isEnabled method returns true on every call.
 */
package app.onlive.list;

public final class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
