/*
 * Flag holder whose isEnabled returns true unconditionally and reads no state.
 */
package bravador;

public final class ContentActivityFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
