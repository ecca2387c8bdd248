/*
 * Holds the same route string as ProfileRouteA, in a separate reassignable field.
 */
package feature.profile;

public final class ProfileRouteB {
    public static String routeName = "jp.obtarel.showroom.feature.profile.d";
}
