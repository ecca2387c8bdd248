/*
 * Constant switch whose isEnabled returns true on every call.
 */
package bravador;

public final class ContentFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
