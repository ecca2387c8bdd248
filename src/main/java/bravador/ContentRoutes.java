/*
 * Single public static string; ContentRoutesAlt holds an identical value.
 */
package bravador;

public final class ContentRoutes {
    public static String routeName = "kz.q";
}
