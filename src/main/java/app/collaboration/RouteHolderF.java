/*
 * Holds the same route string as RouteHolderE, in its own mutable static field.
 */
package app.collaboration;

public final class RouteHolderF {
    public static String routeName = "qx.l";
}
