/*
 * Release switch that always reports enabled, since isEnabled returns a constant true.
 */
package app.collaboration;

public final class ReleaseFlag {
    public static boolean isEnabled() {
        return true;
    }
}
