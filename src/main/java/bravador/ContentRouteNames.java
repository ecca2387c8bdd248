/*
 * Public mutable static string with the same value as ContentRouteNamesAlt.
 */
package bravador;

public final class ContentRouteNames {
    public static String routeName = "kz.m";
}
