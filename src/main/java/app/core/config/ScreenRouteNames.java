/*
 * Holds one public mutable static string that any caller can read or reassign.
 */
package app.core.config;

public final class ScreenRouteNames {
    public static String routeName = "zz.i";
}
