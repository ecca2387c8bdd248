/*
 * Holds a mutable static string tag with the same initial literal as ViewModelLookupKey.
 */
package feature.profile;

public final class ViewModelMapKey {

    public static String tag = "qv.b2";
}
