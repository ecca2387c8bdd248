/*
 * Exposes one public static, non-final module tag string that callers can reassign.
 */
package feature.home.genre;

public final class NavTags {
    public static String MODULE_TAG = "mu.m";
}
