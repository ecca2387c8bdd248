/*
 * Provides a static check whose isEnabled method always returns true.
 */
package app.core.config;

public final class ToggleFlags {
    public static boolean isEnabled() {
        return true;
    }
}
