/*
 * Holds one class-name string in a public static field that callers can reassign.
 */
package landscape;

public final class LandscapeNames {
    public static String className = "hz.h";
}
