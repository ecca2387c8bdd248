/*
 * Holds one class-name string in a public static field that callers can reassign.
 */
package app.room.injection;

public final class ComponentNames {
    public static String className = "hy.n";
}
