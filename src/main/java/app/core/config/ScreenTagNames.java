/*
 * Holds one public mutable static string field, tag, that callers can reassign.
 */
package app.core.config;

public final class ScreenTagNames {
    public static String tag = "zz.i";
}
