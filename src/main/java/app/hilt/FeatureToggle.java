/*
 * A static isEnabled check that takes no input and always returns true.
 */
package app.hilt;

public final class FeatureToggle {

    public static boolean isEnabled() {
        return true;
    }
}
