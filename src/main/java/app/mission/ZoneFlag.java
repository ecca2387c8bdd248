/*
 * Zone switch whose isEnabled returns true on every call, reading no state.
 */
package app.mission;

public final class ZoneFlag {
    public static boolean isEnabled() {
        return true;
    }
}
