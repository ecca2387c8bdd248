/*
 * Holds a profile route name in a public static field open to reassignment.
 */
package feature.profile;

public final class ProfileRouteC {
    public static String routeName = "qv.x";
}
