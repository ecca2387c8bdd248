/*
 * Feature switch whose isEnabled check returns true with no condition.
 */
package app.room.injection;

public final class AlwaysEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
