/*
 * Holds a flag check that returns true on every call.
 */
package app.shop;

public final class FeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
