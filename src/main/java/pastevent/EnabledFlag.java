/*
 * Static isEnabled check with no inputs or state; it always returns true.
 */
package pastevent;

public final class EnabledFlag {

    public static boolean isEnabled() {
        return true;
    }
}
