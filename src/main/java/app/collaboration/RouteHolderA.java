/*
 * Holds a route name in a public, non-final static field that any code may reassign.
 */
package app.collaboration;

public final class RouteHolderA {
    public static String routeName = "qx.a";
}
