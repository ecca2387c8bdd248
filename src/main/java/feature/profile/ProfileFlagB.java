/*
 * Profile switch that always reports enabled, reading no settings.
 */
package feature.profile;

public final class ProfileFlagB {
    public static boolean isEnabled() {
        return true;
    }
}
