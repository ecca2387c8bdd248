/*
 * Reports the feature as switched on; isEnabled unconditionally returns true.
 */
package personalinfo;

public final class FeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
