/*
 * Holds a mutable static string tag with the same initial literal as ViewModelMapKey.
 */
package feature.profile;

public final class ViewModelLookupKey {

    public static String tag = "qv.b2";
}
