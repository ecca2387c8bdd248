/*
 * isSupported returns true every time and checks no state or input.
 */
package app.broadcasting.trtc;

public final class SupportChecks {

  public static boolean isSupported() {
    return true;
  }
}
