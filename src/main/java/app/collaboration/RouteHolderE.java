/*
 * Holds a route name in a public, non-final static field open to reassignment.
 */
package app.collaboration;

public final class RouteHolderE {
    public static String routeName = "qx.l";
}
