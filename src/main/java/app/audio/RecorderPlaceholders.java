/*
 * The prepare method has an empty body, so calling it does nothing.
 */
package app.audio;

public final class RecorderPlaceholders {
  public static void prepare() {
  }
}
