/*
 * Holds one public mutable static string; MenuTargetNames holds the same value.
 */
package app.hilt.menu;

public final class MenuRouteNames {
    public static String routeName = "ky.a0";
}
