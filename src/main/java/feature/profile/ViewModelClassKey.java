/*
 * Holds one mutable static string tag with a fixed initial literal.
 */
package feature.profile;

public final class ViewModelClassKey {

    public static String tag = "qv.x";
}
