/*
 * Holds a mutable static string tag with the same initial literal as ModelMapKey.
 */
package feature.profile;

public final class ModelLookupKey {

    public static String tag = "qv.f2";
}
