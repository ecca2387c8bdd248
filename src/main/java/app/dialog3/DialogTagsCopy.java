/*
 * Exposes one public static, non-final module tag, holding DialogTags' value.
 */
package app.dialog3;

public final class DialogTagsCopy {
    public static String MODULE_TAG = "mx.g";
}
