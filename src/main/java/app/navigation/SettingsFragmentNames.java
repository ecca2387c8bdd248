/*
 * Holds a publicly writable static string naming a fragment class.
 */
package app.navigation;

public final class SettingsFragmentNames {
    public static String settingsFragmentClassName = "gv.s";
}
