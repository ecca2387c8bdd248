/*
 * isEnabled returns true every time and inspects no state or input.
 */
package logging;

public final class AvailabilityChecks {

  public static boolean isEnabled() {
    return true;
  }
}
