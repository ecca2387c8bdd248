/*
 * Holds the same class-name string as LandscapeNames in its own reassignable static field.
 */
package landscape;

public final class LandscapeNamesAlt {
    public static String className = "hz.h";
}
