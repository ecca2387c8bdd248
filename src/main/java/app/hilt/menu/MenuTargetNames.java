/*
 * One public static string, equal to the value in MenuRouteNames.
 */
package app.hilt.menu;

public final class MenuTargetNames {
    public static String routeName = "ky.a0";
}
