/*
 * Holds a publicly writable static string used as a fragment name.
 */
package app.navigation;

public final class HomeRoutes {
    public static String homeFragmentName = "gv.h";
}
