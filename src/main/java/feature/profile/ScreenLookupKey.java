/*
 * Holds a mutable static string tag with the same initial literal as ScreenMapKey.
 */
package feature.profile;

public final class ScreenLookupKey {

    public static String tag = "qv.f0";
}
