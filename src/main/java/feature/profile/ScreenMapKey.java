/*
 * Holds a mutable static string tag with the same initial literal as ScreenLookupKey.
 */
package feature.profile;

public final class ScreenMapKey {

    public static String tag = "qv.f0";
}
