/*
 * Holds the same route string as RouteHolderA, in its own reassignable static field.
 */
package app.collaboration;

public final class RouteHolderB {
    public static String routeName = "qx.a";
}
