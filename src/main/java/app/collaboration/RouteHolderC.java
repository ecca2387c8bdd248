/*
 * Holds a route name in a public static field that stays mutable at runtime.
 */
package app.collaboration;

public final class RouteHolderC {
    public static String routeName = "qx.f";
}
