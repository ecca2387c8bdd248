/*
 * Holds the same class-name string as ComponentNames in its own reassignable static field.
 */
package app.room.injection;

public final class ComponentNamesAlt {
    public static String className = "hy.n";
}
