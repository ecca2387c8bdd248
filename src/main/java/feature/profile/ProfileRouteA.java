/*
 * Holds a profile route name in a public, non-final static field.
 */
package feature.profile;

public final class ProfileRouteA {
    public static String routeName = "jp.obtarel.showroom.feature.profile.d";
}
