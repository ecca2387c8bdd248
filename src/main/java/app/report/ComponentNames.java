/*
 * Holds a fixed component-name string, assigned in the static initializer.
 */
package app.report;

public final class ComponentNames {
    public static String componentName;

    static {
        componentName = "ks.h";
    }
}
