/*
 * Exposes one public static, non-final module tag string that callers can reassign.
 */
package app.dialog3;

public final class DialogTags {
    public static String MODULE_TAG = "mx.g";
}
