/*
 * Holds a publicly writable static string used as a fragment name.
 */
package app.navigation;

public final class SettingsRoutes {
    public static String settingsFragmentName = "gv.s";
}
