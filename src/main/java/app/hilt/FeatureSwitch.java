/*
 * Flag whose isEnabled method unconditionally returns true, with no state or input.
 */
package app.hilt;

public final class FeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
