/*
 * Feature switch whose isEnabled check returns true with no condition.
 */
package landscape;

public final class LandscapeFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
