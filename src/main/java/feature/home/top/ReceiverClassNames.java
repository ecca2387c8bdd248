/*
 * Holds one class name in a public static field that is not final, so any code can reassign it.
 */
package feature.home.top;

public final class ReceiverClassNames {

    public static String className = "ru.u";
}
