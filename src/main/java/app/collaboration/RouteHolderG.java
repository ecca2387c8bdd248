/*
 * Holds a route name in a public static field that any caller may overwrite.
 */
package app.collaboration;

public final class RouteHolderG {
    public static String routeName = "qx.q";
}
