/*
 * The warmUp method has an empty body, so calling it does nothing.
 */
package graphics;

public final class GraphicsPlaceholders {
    public static void warmUp() {
    }
}
