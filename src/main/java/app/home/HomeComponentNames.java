/*
 * Holds a fixed name string, assigned once in the static initializer.
 */
package app.home;

public final class HomeComponentNames {
    public static String componentName;

    static {
        componentName = "jp.obtarel.showroom.feature.home.a";
    }
}
