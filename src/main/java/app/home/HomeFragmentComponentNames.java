/*
 * Holds a fixed fragment-component name string, assigned once at class load.
 */
package app.home;

public final class HomeFragmentComponentNames {
    public static String fragmentComponentName;

    static {
        fragmentComponentName = "jp.obtarel.showroom.feature.home.a";
    }
}
