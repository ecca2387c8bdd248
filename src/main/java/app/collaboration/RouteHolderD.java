/*
 * Holds the same route string as RouteHolderC, in a separate reassignable static field.
 */
package app.collaboration;

public final class RouteHolderD {
    public static String routeName = "qx.f";
}
