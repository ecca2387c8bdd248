/*
 * Holds a publicly writable static string naming a fragment class.
 */
package app.navigation;

public final class HomeFragmentNames {
    public static String homeFragmentClassName = "gv.h";
}
