/*
 * Feature switch whose isEnabled method always returns true and reads no state.
 */
package app.hilt.menu;

public final class MenuFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
