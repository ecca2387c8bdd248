/*
 * Holds the same route string as RouteHolderG, in a separate mutable static field.
 */
package app.collaboration;

public final class RouteHolderH {
    public static String routeName = "qx.q";
}
