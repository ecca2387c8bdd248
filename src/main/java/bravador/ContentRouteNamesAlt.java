/*
 * Holds the same public mutable string value as ContentRouteNames.
 */
package bravador;

public final class ContentRouteNamesAlt {
    public static String routeName = "kz.m";
}
