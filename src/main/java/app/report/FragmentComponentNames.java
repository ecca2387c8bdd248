/*
 * Holds a fixed fragment-component name, assigned once when the class loads.
 */
package app.report;

public final class FragmentComponentNames {
    public static String fragmentComponentName;

    static {
        fragmentComponentName = "ks.h";
    }
}
