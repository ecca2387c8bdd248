/*
 * Holds one public, non-final static string, so any code may reassign it.
 */
package app.hilt.menu;

public final class LandscapeRouteNames {
    public static String routeName = "ky.q";
}
