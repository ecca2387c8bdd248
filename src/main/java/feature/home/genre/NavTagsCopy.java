/*
 * Exposes one public static, non-final module tag, holding NavTags' value.
 */
package feature.home.genre;

public final class NavTagsCopy {
    public static String MODULE_TAG = "mu.m";
}
