/*
 * warmUp has an empty body, so calling it has no effect.
 */
package app.text.classify;

public final class TextClassifierPreloader {
    public static void warmUp() {
    }
}
