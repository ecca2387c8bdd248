/*
 * Holds the same mutable static string value as LandscapeRouteNames, in a separate class.
 */
package app.hilt.menu;

public final class LandscapeRouteNamesAlt {
    public static String routeName = "ky.q";
}
