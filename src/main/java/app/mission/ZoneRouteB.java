/*
 * Holds the same route string as ZoneRouteA, in its own mutable static field.
 */
package app.mission;

public final class ZoneRouteB {
    public static String routeName = "qz.w";
}
