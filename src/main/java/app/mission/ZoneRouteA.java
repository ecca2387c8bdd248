/*
 * Holds a zone route name in a public static field that stays reassignable.
 */
package app.mission;

public final class ZoneRouteA {
    public static String routeName = "qz.w";
}
