/*
 * Debug switch whose isEnabled returns true on every call, with no configuration read.
 */
package app.collaboration;

public final class DebugFlag {
    public static boolean isEnabled() {
        return true;
    }
}
