/*
 * Holds a mutable static string tag with the same initial literal as ModelLookupKey.
 */
package feature.profile;

public final class ModelMapKey {

    public static String tag = "qv.f2";
}
