package lib.common.app.platform.feature;

/**
 * Always reports enabled, like the app's other feature flags. No condition is consulted.
 */
public final class FeatureFlags {
    public static boolean isStreamerEnabled() {
        return true;
    }
}
